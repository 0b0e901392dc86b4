/*
 * Turns taps on the male and female buttons into a gender selection on the user-info screen: male
 * passes 0 and female passes 1 to setGenderSelected, and taps on any other view id are ignored.
 */
package com.dorrivio.airscaleble;

import android.view.View;

import com.dorrivio.airscale.R;

class UserInfoGenderListener implements View.OnClickListener {
    final UserInfoActivity activity;

    UserInfoGenderListener(UserInfoActivity userinfoactivity) {
        activity = userinfoactivity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.userinfo_btn_male:
                activity.setGenderSelected(0);
                break;
            case R.id.userinfo_btn_female:
                activity.setGenderSelected(1);
                break;
        }
    }
}
