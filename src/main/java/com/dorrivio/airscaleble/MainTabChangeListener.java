/*
 * On each tab switch it recolours the tabs, then lets the tab with id "tab1" follow the sensor
 * orientation and locks every other tab to portrait.
 */
package com.dorrivio.airscaleble;

import android.content.pm.ActivityInfo;
import android.widget.TabHost;

class MainTabChangeListener implements TabHost.OnTabChangeListener {
    final MainActivity activity;

    MainTabChangeListener(MainActivity mainactivity) {
        this.activity = mainactivity;
    }

    @Override
    public void onTabChanged(String tabId) {
        activity.updateTabColors();
        // The comparison is exact and case-sensitive.
        if (tabId.equals("tab1")) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            return;
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
    }
}
