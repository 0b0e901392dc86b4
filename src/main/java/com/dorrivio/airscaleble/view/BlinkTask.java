/*
 * Each timer tick posts a BlinkRunnable to the UI thread, so the owner's context must be an
 * Activity.
 */
package com.dorrivio.airscaleble.view;

import android.app.Activity;

import java.util.TimerTask;

class BlinkTask extends TimerTask {
    final WeightDisplay owner;

    BlinkTask(WeightDisplay display) {
        this.owner = display;
    }

    @Override
    public void run() {
        ((Activity) owner.context).runOnUiThread(new BlinkRunnable(this));
    }
}
