/*
 * Opens ContactUsActivity when the settings row tagged 0 is tapped, and other tags do nothing. The
 * tag must be a non-null Integer, or the cast or unboxing throws.
 */
package com.dorrivio.airscaleble;

import android.content.Intent;
import android.view.View;

class SettingContactClickListener implements android.view.View.OnClickListener {
    final SettingActivity activity;

    SettingContactClickListener(SettingActivity settingactivity) {
        this.activity = settingactivity;
    }

    @Override
    public void onClick(View view) {
        switch ((Integer) view.getTag()) {
            case 0: // '\0'
                Intent intent = new Intent();
                intent.setClass(activity, com.dorrivio.airscaleble.ContactUsActivity.class);
                activity.startActivity(intent);
                break;
        }
    }
}
