/*
 * Any click, from whichever view, runs WeighActivity's animateBack.
 */
package com.dorrivio.airscaleble;

import android.view.View;

class WeighActionClickListener implements android.view.View.OnClickListener {
    final WeighActivity activity;

    WeighActionClickListener(WeighActivity weighactivity) {
        this.activity = weighactivity;
    }

    @Override
    public void onClick(View view) {
        activity.animateBack();
    }
}
