/*
 * Turns a tapped option's zero-based Integer tag into a one-based choice for SubSettingActivity,
 * so the row tagged 0 selects option 1.
 */
package com.dorrivio.airscaleble;

import android.view.View;

class SubSettingTagClickListener implements android.view.View.OnClickListener {
    final SubSettingActivity activity;

    SubSettingTagClickListener(SubSettingActivity subsettingactivity) {
        this.activity = subsettingactivity;
    }

    @Override
    public void onClick(View view) {
        int position = ((Integer) view.getTag()).intValue();
        activity.onOptionSelected(position + 1);
    }
}
