/*
 * Opens one of three pickers on the user-info screen, chosen by the clicked view's Integer tag: 0
 * for birthday, 1 for height, 2 for weight. Any other tag value does nothing, and the tag must be
 * an Integer.
 */
package com.dorrivio.airscaleble;

import android.view.View;

class UserInfoPickerListener implements View.OnClickListener {
    final UserInfoActivity activity;

    UserInfoPickerListener(UserInfoActivity userinfoactivity) {
        activity = userinfoactivity;
    }

    @Override
    public void onClick(View view) {
        switch ((Integer) view.getTag()) {
            case 0:
                activity.showBirthdayPicker();
                break;
            case 1:
                activity.showHeightPicker();
                break;
            case 2:
                activity.showWeightPicker();
                break;
        }
    }
}
