/*
 * Pre-draw hook that reruns GraphPanelView.adjustLayout only when both measured dimensions are
 * non-zero and the width differs from the last one used.
 */
package com.dorrivio.airscaleble.view;

import android.view.ViewTreeObserver;

class PreDrawLayoutListener implements ViewTreeObserver.OnPreDrawListener {
	final GraphPanelView owner;

	PreDrawLayoutListener(GraphPanelView panel) {
		owner = panel;
	}

	public boolean onPreDraw() {
		int width = owner.getMeasuredWidth();
		int height = owner.getMeasuredHeight();
		if (width != 0 && height != 0 && width != owner.lastWidth) {
			owner.lastWidth = width;
			owner.adjustLayout(width, height);
		}
		// Returning true lets the pending draw go ahead; a change in height alone does not rerun
		// adjustLayout.
		return true;
	}
}
