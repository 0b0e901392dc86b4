/*
 * Opens the user-info screen's photo-source dialog whenever the view it is attached to is clicked.
 */
package com.dorrivio.airscaleble;

import android.view.View;

class UserInfoPhotoDialogListener implements View.OnClickListener {
    final UserInfoActivity activity;

    UserInfoPhotoDialogListener(UserInfoActivity userinfoactivity) {
        activity = userinfoactivity;
    }

    @Override
    public void onClick(View view) {
        activity.photoSourceDialog.show();
    }
}
