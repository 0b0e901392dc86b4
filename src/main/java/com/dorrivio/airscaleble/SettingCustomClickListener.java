package com.dorrivio.airscaleble;

import android.content.Intent;
import android.view.View;

/**
 * The rows tagged 0 to 3 open SubSettingActivity with the tag as its "action": 0 unit, 1 language,
 * 2 music, 3 weighing mode.
 */
class SettingCustomClickListener implements android.view.View.OnClickListener {
    final SettingActivity activity;

    SettingCustomClickListener(SettingActivity settingactivity) {
        this.activity = settingactivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(activity, SubSettingActivity.class);
        // The tag must be an Integer. Any other tag throws ClassCastException, and a missing tag
        // throws NullPointerException.
        intent.putExtra("action", ((Integer) view.getTag()).intValue());
        activity.startActivity(intent);
    }
}
