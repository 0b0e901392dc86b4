/*
 * Before each draw of the table's content layout, calls layoutForSize with the DataTableView's
 * measured size, but only when both sides are non-zero and the width differs from the last width
 * laid out.
 */
package com.dorrivio.airscaleble.view;

import android.view.ViewTreeObserver;

class PreDrawListener implements
ViewTreeObserver.OnPreDrawListener{
	final DataTableView view;

	PreDrawListener(DataTableView view){
		this.view = view;
	}
	

	@Override
	public boolean onPreDraw() {
		// Get the layout dimensions
		final int width = this.view.getMeasuredWidth();
		final int height = this.view.getMeasuredHeight();

		if (width != 0 && height != 0 && width != this.view.lastWidth) {
			this.view.lastWidth = width;
			// Layout
			this.view.layoutForSize(width, height);
		}

		// Returning true lets the current draw go ahead.
		return true;
	}
}
