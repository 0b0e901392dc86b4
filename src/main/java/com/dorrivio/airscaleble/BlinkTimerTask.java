/*
 * Timer task that hands each tick to a BlinkRunnable on the activity's UI thread, because Timer
 * callbacks run on a background thread where views must not be touched.
 */
package com.dorrivio.airscaleble;

import java.util.TimerTask;

class BlinkTimerTask extends TimerTask {
    final WeighActivity activity;

    BlinkTimerTask(WeighActivity weighactivity) {
        this.activity = weighactivity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new BlinkRunnable(this));
    }
}
