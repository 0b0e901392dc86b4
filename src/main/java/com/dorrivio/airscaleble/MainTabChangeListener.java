package com.dorrivio.airscaleble;

import android.widget.TabHost;

/**
 * Only tab1 follows the sensor for rotation (4); every other tab is held in portrait (1).
 */
class MainTabChangeListener implements TabHost.OnTabChangeListener {
    final MainActivity activity;

    MainTabChangeListener(MainActivity mainactivity) {
        this.activity = mainactivity;
    }

    @Override
    public void onTabChanged(String s) {
        activity.updateTabColors();
        if (s.equals("tab1")) {
            activity.setRequestedOrientation(4);
            return;
        } else {
            activity.setRequestedOrientation(1);
            return;
        }
    }
}
