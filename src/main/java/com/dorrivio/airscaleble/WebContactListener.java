/*
 * For the row tagged 0, opens websiteUrl with an ACTION_VIEW intent, which the system hands to an
 * app able to show that URI; other tags do nothing.
 */
package com.dorrivio.airscaleble;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class WebContactListener implements android.view.View.OnClickListener {
    final ContactUsActivity activity;

    WebContactListener(ContactUsActivity contactusactivity) {
        activity = contactusactivity;
    }

    @Override
    public void onClick(View view) {
        switch ((Integer) view.getTag()) {
            case 0: // '\0'
                Uri uri = Uri.parse(activity.websiteUrl);
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                activity.startActivity(intent);
                break;

            default:
                break;
        }
    }
}
