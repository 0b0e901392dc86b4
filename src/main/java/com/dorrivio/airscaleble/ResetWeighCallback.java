/*
 * Undoes the result view when the back animation ends: it restores the default page-two
 * background, disables the turn button, drops page two's click handler, shows page one and brings
 * back MainActivity's tab bar.
 */
package com.dorrivio.airscaleble;

import com.dorrivio.airscale.R;
import com.dorrivio.airscaleble.view.LayoutCallback;

class ResetWeighCallback implements LayoutCallback {
    final WeighActivity activity;

    ResetWeighCallback(WeighActivity weighactivity) {
        this.activity = weighactivity;
    }

    @Override
    public void onAnimationEnd() {
        activity.pageTwoBg.setImageResource(R.drawable.weigh_page2_bg);
        activity.turnPageButton.setEnabled(false);
        activity.pageTwo.setOnClickListener(null);
        activity.showPageOne();
        MainActivity.showTabWidget();
    }
}
