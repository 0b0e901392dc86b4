/*
 * Pre-draw hook that sizes the data list rows from pageTwo's measured height, and recalculates
 * only when that height changes.
 */
package com.dorrivio.airscaleble;

import android.view.ViewTreeObserver;

class ChartLayoutListener implements ViewTreeObserver.OnPreDrawListener {
    final WeighActivity activity;

    ChartLayoutListener(WeighActivity weighactivity) {
        this.activity = weighactivity;
    }

    @Override
    public boolean onPreDraw() {
        int width = activity.pageTwo.getMeasuredWidth();
        int height = activity.pageTwo.getMeasuredHeight();
        if (width != 0 && height != 0 && height != activity.pageTwoHeight) {
            activity.pageTwoHeight = height;
            if (activity.dataAdapter != null) {
                // Uses integer math: a 768 px page gives a 340 px list, so each of the five rows
                // gets 68 px.
                int listHeight = (height * 340) / 768;
                activity.dataAdapter.setItemHeight(listHeight / 5);
            }
        }
        // Returning true never cancels the current draw.
        return true;
    }
}
