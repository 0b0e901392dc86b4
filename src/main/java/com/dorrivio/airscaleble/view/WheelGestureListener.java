/*
 * Turns touch gestures on a WheelNumPickerView into scrolling. A touch stops a running scroll, a
 * drag moves the wheel directly, and a fling starts the view's Scroller and its message loop.
 */
package com.dorrivio.airscaleble.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class WheelGestureListener extends
		GestureDetector.SimpleOnGestureListener {
	final WheelNumPickerView view;

	WheelGestureListener(WheelNumPickerView view){
		this.view = view;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		if (this.view.isScrollingPerformed) {
			// finish scrolling immediately if user touched the view while scrolling
			this.view.scroller.forceFinished(true);
			this.view.clearMessages();
			return true;
		}
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Absolute scroll position: item 3 with 40 pixel items and a 10 pixel offset gives 130.
		// Cyclic wheels get bounds of plus and minus Integer.MAX_VALUE; other wheels get 0 to
		// itemCount times itemHeight.
		this.view.lastScrollY = this.view.currentItem * this.view.getItemHeight() + this.view.scrollingOffset;
		int maxY = (this.view.isCyclic ? Integer.MAX_VALUE : this.view.adapter.getItemCount() * this.view.getItemHeight());
		int minY = (this.view.isCyclic ? -maxY : 0);
		// The cast applies before the division, so a velocityY of 3001 gives -3001/2 = -1500.
		this.view.scroller.fling(0, this.view.lastScrollY, 0, (int) -velocityY / 2, 0, 0, minY, maxY);
		// Message code 0 makes WheelScrollHandler justify the wheel once the fling ends.
		this.view.setNextMessage(0);
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		this.view.startScrolling();
		// distanceY is the previous position minus the current one, so negating it moves the wheel
		// with the finger.
		this.view.doScroll((int) -distanceY);
		return true;
	}
}
