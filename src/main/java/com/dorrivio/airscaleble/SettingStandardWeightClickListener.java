/*
 * Opens CptStandarWeightActivity for the settings row tagged 0 and ignores other tags. The view's
 * tag must be a non-null Integer, or the cast or unboxing throws.
 */
package com.dorrivio.airscaleble;

import android.content.Intent;
import android.view.View;

class SettingStandardWeightClickListener implements android.view.View.OnClickListener {
    final SettingActivity activity;

    SettingStandardWeightClickListener(SettingActivity settingactivity) {
        this.activity = settingactivity;
    }

    @Override
    public void onClick(View view) {
        switch ((Integer) view.getTag()) {
            case 0: // '\0'
                Intent intent = new Intent();
                intent.setClass(activity, com.dorrivio.airscaleble.CptStandarWeightActivity.class);
                activity.startActivity(intent);
                break;
        }
    }
}
