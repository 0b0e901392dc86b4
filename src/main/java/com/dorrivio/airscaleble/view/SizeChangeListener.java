/*
 * Before each draw, calls updateLayout with the measured size when both sides are nonzero and the
 * width differs from lastWidth; a height-only change is ignored, and drawing proceeds.
 */
package com.dorrivio.airscaleble.view;

import android.view.ViewTreeObserver;

class SizeChangeListener implements ViewTreeObserver.OnPreDrawListener {
    final WeightDisplay view;

    SizeChangeListener(WeightDisplay view) {
        this.view = view;
    }

    @Override
    public boolean onPreDraw() {
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        if ((width == 0 || height == 0) || (width == view.lastWidth)) {
            //NOP
        } else {
            view.lastWidth = width;

            view.updateLayout(width, height);
        }

        return true;
    }
}
