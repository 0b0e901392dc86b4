/*
 * Keeps PageActivity's page dots in step with the pager: when page i is selected, dot i gets the
 * current drawable and every other dot gets the normal one, while scroll callbacks do nothing.
 */
package com.dorrivio.airscaleble;

import android.support.v4.view.ViewPager;

import com.dorrivio.airscale.R;

class PageIndicatorListener implements ViewPager.OnPageChangeListener {
    final PageActivity activity;

    PageIndicatorListener(PageActivity pageactivity) {
        this.activity = pageactivity;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float f, int j) {
    }

    @Override
    public void onPageSelected(int i) {
        for (int j = 0; j < activity.indicators.length; j++) {
            // i must be below indicators.length, or this array access throws.
            activity.indicators[i].setBackgroundResource(R.drawable.data_page_indicator_current);
            if (i != j)
                activity.indicators[j].setBackgroundResource(R.drawable.data_page_indicator_normal);
        }

    }
}
