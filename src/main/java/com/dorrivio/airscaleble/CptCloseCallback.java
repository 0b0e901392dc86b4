/*
 * Title-bar callbacks for CptStandarWeightActivity: the primary action does nothing and the
 * secondary action finishes the activity, which closes the screen.
 */
package com.dorrivio.airscaleble;

import android.view.View;

import com.dorrivio.airscaleble.view.TitleBarActionListener;

class CptCloseCallback implements TitleBarActionListener {
    final CptStandarWeightActivity activity;

    CptCloseCallback(CptStandarWeightActivity cptstandarweightactivity) {
        this.activity = cptstandarweightactivity;
    }

    @Override
    public void onPrimaryClick(View view) {
    }

    @Override
    public void onSecondaryClick(View view) {
        activity.finish();
    }
}
