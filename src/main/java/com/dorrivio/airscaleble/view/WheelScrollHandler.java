/*
 * Drives a wheel's fling one message at a time. Each message advances the Scroller, scrolls the
 * wheel by the change since the last step and reposts itself until the scroll ends; it then either
 * justifies the wheel or finishes scrolling.
 */
package com.dorrivio.airscaleble.view;

import android.os.Handler;
import android.os.Message;

class WheelScrollHandler extends Handler {
	final WheelNumPickerView view;

	WheelScrollHandler(WheelNumPickerView view){
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		this.view.scroller.computeScrollOffset();
		int currY = this.view.scroller.getCurrY();
		// The delta is the previous position minus the current one, so a Scroller moving from 130
		// to 100 scrolls the wheel by 30.
		int delta = this.view.lastScrollY - currY;
		this.view.lastScrollY = currY;
		if (delta != 0) {
			this.view.doScroll(delta);
		}
		
		// scrolling is not finished when it comes to final Y
		// so, finish it manually 
	    if (Math.abs(currY - this.view.scroller.getFinalY()) < 1) {
	    	currY = this.view.scroller.getFinalY();
	        this.view.scroller.forceFinished(true);
	    }
		if (!this.view.scroller.isFinished()) {
			this.view.animationHandler.sendEmptyMessage(msg.what);
		} else if (msg.what == 0) {
			this.view.justify();
		} else {
			this.view.finishScrolling();
		}
	}
}
