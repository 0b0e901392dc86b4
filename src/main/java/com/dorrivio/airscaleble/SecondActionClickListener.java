/*
 * Any click, from whichever view, starts WeighActivity's animateToResult.
 */
package com.dorrivio.airscaleble;

import android.view.View;

class SecondActionClickListener implements android.view.View.OnClickListener {
    final WeighActivity activity;

    SecondActionClickListener(WeighActivity weighactivity) {
        this.activity = weighactivity;
    }

    @Override
    public void onClick(View view) {
        activity.animateToResult();
    }
}
