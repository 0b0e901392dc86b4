/*
 * For the row tagged 0, starts a mail composer addressed to emailAddress through a SENDTO mailto:
 * intent. When no app handles that, it tries to view a mailbox through a content URI instead, and
 * other tags are ignored.
 */
package com.dorrivio.airscaleble;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class EmailContactListener implements android.view.View.OnClickListener {
    final ContactUsActivity activity;

    EmailContactListener(ContactUsActivity contactusactivity) {
        activity = contactusactivity;
    }

    @Override
    public void onClick(View view) {
        switch ((Integer) view.getTag()) {
            case 0: // '\0'
                try {
                    Uri uri = Uri.parse((new StringBuilder()).append("mailto:").append(activity.emailAddress).toString());
                    // SENDTO with a mailto: URI is matched only by apps that handle email, so
                    // startActivity throws ActivityNotFoundException when none is installed.
                    Intent intent = new Intent("android.intent.action.SENDTO", uri);
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException activitynotfoundexception) {
                    Uri mailboxUri = Uri.parse("content://ui.email.android.com/view/mailbox");
                    Intent mailboxIntent = new Intent(Intent.ACTION_VIEW, mailboxUri);
                    try {
                        activity.startActivity(mailboxIntent);
                    } catch (ActivityNotFoundException noMailApp) {
                        // Without any mail app the tap does nothing.
                    }
                }
                break;

            default:
                break;
        }
    }
}
