/*
 * Runs on the UI thread each timer tick: an even blinkCount hides the weight text, an odd one
 * shows it, and the fourth tick resets the count and stops blinking.
 */
package com.dorrivio.airscaleble.view;

import android.view.View;

class BlinkRunnable implements Runnable {
    final BlinkTask task;

    BlinkRunnable(BlinkTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (WeightDisplay.blinkCount % 2 == 0) {
            task.owner.weightText.setVisibility(View.INVISIBLE);
        } else {
            task.owner.weightText.setVisibility(View.VISIBLE);
        }
        WeightDisplay.blinkCount++;
        if (WeightDisplay.blinkCount == 4) {
            WeightDisplay.blinkCount = 0;
            task.owner.stopBlink();
        }
    }
}
