/*
 * Flips weightText visibility once per run, driven by the timerCount shared on WeighActivity, and
 * stops the activity's timer once four flips have run.
 */
package com.dorrivio.airscaleble;

class BlinkRunnable implements Runnable {

    final BlinkTimerTask task;

    BlinkRunnable(BlinkTimerTask blinktimertask) {
        this.task = blinktimertask;
    }

    @Override
    public void run() {
        // Counts 0 and 2 hide the text and 1 and 3 show it, so four runs give two blinks that end
        // with the text visible.
        if (task.activity.timerCount % 2 == 0)
            task.activity.weightText.setVisibility(android.view.View.INVISIBLE);
        else
            task.activity.weightText.setVisibility(android.view.View.VISIBLE);
        task.activity.timerCount++;
        if (task.activity.timerCount == 4)
            task.activity.stopTimer();
    }
}
