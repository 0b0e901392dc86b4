/*
 * Moves the displayed measurement period by one step per title-bar tap. After each change it
 * recomputes measureDate from dayOffset with DateUtils.getDateOffset and refreshes the title.
 */
package com.dorrivio.airscaleble;

import android.view.View;

import com.dorrivio.airscaleble.util.DateUtils;
import com.dorrivio.airscaleble.view.TitleBarActionListener;

/**
 * Title-bar arrows that step the period offset held in dayOffset.
 */
class WeightStepListener implements TitleBarActionListener {
    final WeighActivity activity;

    WeightStepListener(WeighActivity weighactivity) {
        this.activity = weighactivity;
    }

    @Override
    public void onPrimaryClick(View view) {
        // The primary arrow stops at 0, so from -2 it steps to -1, then 0, and further taps do
        // nothing.
        if (activity.dayOffset == 0) {
            return;
        } else {
            activity.dayOffset++;
            activity.measureDate = DateUtils.getDateOffset(activity, activity.dayOffset);
            activity.updateTitle();
            return;
        }
    }

    @Override
    public void onSecondaryClick(View view) {
        // The secondary arrow has no lower bound and can lower dayOffset on every tap.
        activity.dayOffset--;
        activity.measureDate = DateUtils.getDateOffset(activity, activity.dayOffset);
        activity.updateTitle();
    }
}
