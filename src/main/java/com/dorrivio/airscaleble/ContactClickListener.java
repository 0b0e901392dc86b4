/*
 * Click handler for ContactUsActivity rows that switches on the view's Integer tag, where no tag
 * value, 0 included, leads to any action.
 */
package com.dorrivio.airscaleble;

import android.view.View;

class ContactClickListener implements android.view.View.OnClickListener {
    final ContactUsActivity activity;

    ContactClickListener(ContactUsActivity contactusactivity) {
        activity = contactusactivity;
    }

    @Override
    public void onClick(View view) {
        // The tag must be a non-null Integer, or the cast or unboxing throws.
        switch ((Integer) view.getTag()) {
            case 0: // '\0'
            default:
                break;
        }
    }
}
