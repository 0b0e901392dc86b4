/*
 * Title-bar callbacks for SubSettingActivity where only the secondary action does anything: it
 * finishes the activity and so closes the screen.
 */
package com.dorrivio.airscaleble;

import android.view.View;

import com.dorrivio.airscaleble.view.TitleBarActionListener;

class SubSettingCloseCallback implements TitleBarActionListener {
    final SubSettingActivity activity;

    SubSettingCloseCallback(SubSettingActivity subsettingactivity) {
        this.activity = subsettingactivity;
    }

    @Override
    public void onPrimaryClick(View view) {
    }

    @Override
    public void onSecondaryClick(View view) {
        activity.finish();
    }
}
