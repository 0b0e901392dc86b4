/*
 * Handles the photo-source dialog's choices: "choose" starts image picking and "capture" opens the
 * camera on the user-info screen. The dialog is dismissed after every click, including clicks on
 * any other id.
 */
package com.dorrivio.airscaleble;

import android.view.View;

import com.dorrivio.airscale.R;

class UserInfoPhotoMenuListener implements View.OnClickListener {
    final UserInfoActivity activity;

    UserInfoPhotoMenuListener(UserInfoActivity userinfoactivity) {
        activity = userinfoactivity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_dialog_choose:
                activity.pickImage();
                break;
            case R.id.menu_dialog_capture:
                activity.openCamera();
                break;
        }
        activity.photoSourceDialog.dismiss();
    }
}
