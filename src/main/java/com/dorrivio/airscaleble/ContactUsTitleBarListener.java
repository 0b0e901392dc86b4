/*
 * Handles title-bar actions for the contact screen: the secondary action closes the activity
 * through finish(), and the primary action does nothing.
 */
package com.dorrivio.airscaleble;

import android.view.View;

import com.dorrivio.airscaleble.view.TitleBarActionListener;

class ContactUsTitleBarListener implements TitleBarActionListener {
    final ContactUsActivity activity;

    ContactUsTitleBarListener(ContactUsActivity contactusactivity) {
        activity = contactusactivity;
    }

    @Override
    public void onPrimaryClick(View view) {
    }

    @Override
    public void onSecondaryClick(View view) {
        activity.finish();
    }
}
