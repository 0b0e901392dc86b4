/*
 * For the row tagged 0, opens the dialer with the activity's phoneNumber filled in as a tel: URI,
 * and ignores other tags.
 */
package com.dorrivio.airscaleble;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class DialContactListener implements android.view.View.OnClickListener {
    final ContactUsActivity activity;

    DialContactListener(ContactUsActivity contactusactivity) {
        activity = contactusactivity;
    }

    @Override
    public void onClick(View view) {
        switch ((Integer) view.getTag()) {
            case 0: // '\0'
                Uri uri = Uri.parse((new StringBuilder()).append("tel:").append(activity.phoneNumber).toString());
                // ACTION_DIAL only shows the number in the dialer and does not place the call, so
                // no call permission is needed.
                Intent intent = new Intent("android.intent.action.DIAL", uri);
                activity.startActivity(intent);
                break;

            default:
                break;
        }
    }
}
