package com.dorrivio.airscaleble.view;

import android.view.ViewTreeObserver;

class PreDrawLayoutListener implements ViewTreeObserver.OnPreDrawListener {
	final GraphPanelView owner;

	PreDrawLayoutListener(GraphPanelView panel) {
		owner = panel;
	}

	/**
	 * Only re-lays out on a new non-zero width; height-only changes are ignored. Always returns
	 * true so the draw goes ahead.
	 */
	public boolean onPreDraw() {
		int i = owner.getMeasuredWidth();
		int j = owner.getMeasuredHeight();
		if (i != 0 && j != 0 && i != owner.lastWidth) {
			owner.lastWidth = i;
			owner.adjustLayout(i, j);
		}
		return true;
	}
}
