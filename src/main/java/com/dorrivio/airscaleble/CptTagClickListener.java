/*
 * Opens a picker for the tapped row of the standard-weight form, chosen by the row's Integer tag:
 * 0 shows the year picker, 1 shows the height picker, and other tags do nothing.
 */
package com.dorrivio.airscaleble;

import android.view.View;

class CptTagClickListener implements android.view.View.OnClickListener {
    final CptStandarWeightActivity activity;

    CptTagClickListener(CptStandarWeightActivity cptstandarweightactivity) {
        this.activity = cptstandarweightactivity;
    }

    @Override
    public void onClick(View view) {
        switch ((Integer) view.getTag()) {
            case 0: // '\0'
                activity.showYearPicker();
                break;

            case 1: // '\001'
                activity.showHeightPicker();
                break;
        }
    }
}
