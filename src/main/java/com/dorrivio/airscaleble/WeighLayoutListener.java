/*
 * Pre-draw hook that scales the weight readout to pageOne's measured height, resizing the weight
 * box and both text sizes whenever that height changes.
 */
package com.dorrivio.airscaleble;

import android.util.TypedValue;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.dorrivio.airscaleble.util.ScaleUtils;

class WeighLayoutListener implements ViewTreeObserver.OnPreDrawListener {
    final WeighActivity activity;

    WeighLayoutListener(WeighActivity weighactivity) {
        this.activity = weighactivity;
    }

    @Override
    public boolean onPreDraw() {
        int width = activity.pageOne.getMeasuredWidth();
        int height = activity.pageOne.getMeasuredHeight();
        // Skips passes before measuring (0 size) and repeat passes with the same height; pageOneHeight
        // only caches the last height.
        if (width != 0 && height != 0 && height != activity.pageOneHeight) {
            activity.pageOneHeight = height;
            LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams) activity.weightLayout.getLayoutParams();
            // With integer math, a 768 px page and a 50 dp gap of 100 px at density 2 give a 155
            // px box, which then sets the weight text to 108 px and the unit text to 25 px.
            layoutparams.height = (height * 255) / 768 - ScaleUtils.dpToPx(activity, 50F);
            activity.weightLayout.setLayoutParams(layoutparams);
            activity.weightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (layoutparams.height * 7) / 10);
            activity.unitText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (layoutparams.height * 1) / 6);
        }
        // Returning true never cancels the current draw.
        return true;
    }
}
