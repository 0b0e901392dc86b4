package com.dorrivio.airscaleble.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager of the landscape data pages; it does not page while scrollEnabled is false.
 */
public class MyPagerView extends ViewPager {
	/** Cleared by a graph during a long press so the finger drags its marker, not the pages */
	public static boolean scrollEnabled = true;
	/** Set when PageActivity is destroyed */
	public static boolean activityDestroyed = false;

	public MyPagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Checked before super, so while scrolling is off the pager neither takes the gesture from
		// its children nor pages.
		return scrollEnabled && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return scrollEnabled && super.onTouchEvent(event);
	}

	/**
	 * Same as setCurrentItem.
	 */
	public void setCurrentPage(int page, boolean smoothScroll) {
		setCurrentItem(page, smoothScroll);
	}
}
