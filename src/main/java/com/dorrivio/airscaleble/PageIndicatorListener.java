package com.dorrivio.airscaleble;

import android.support.v4.view.bn;

import com.dorrivio.airscale.R;

/**
 * Page-change listener that moves the highlight to the current indicator dot.
 */
class PageIndicatorListener implements bn {
    final PageActivity activity;

    PageIndicatorListener(PageActivity pageactivity) {
        this.activity = pageactivity;
    }

    @Override
    public void b(int i) {
    }

    @Override
    public void a(int i, float f, int j) {
    }

    @Override
    public void a(int i) {
        // Each pass sets page i as current and resets every other dot to normal.
        for (int j = 0; j < activity.indicators.length; j++) {
            activity.indicators[i].setBackgroundResource(R.drawable.data_page_indicator_current);
            if (i != j)
                activity.indicators[j].setBackgroundResource(R.drawable.data_page_indicator_normal);
        }

    }
}
