/*
 * Title-bar actions for UserControlActivity. Both buttons open UserInfoActivity and differ only in
 * the "action" extra, which is 0 for the primary button and 1 for the secondary one.
 */
package com.dorrivio.airscaleble;

import android.content.Intent;
import android.view.View;

import com.dorrivio.airscaleble.view.TitleBarActionListener;

class UserControlButtonListener implements TitleBarActionListener {
    final UserControlActivity activity;

    UserControlButtonListener(UserControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrimaryClick(View view) {
        Intent intent = new Intent(this.activity, UserInfoActivity.class);
        intent.putExtra("action", 0);
        this.activity.startActivity(intent);
    }

    @Override
    public void onSecondaryClick(View view) {
        Intent intent = new Intent(this.activity, UserInfoActivity.class);
        intent.putExtra("action", 1);
        this.activity.startActivity(intent);
    }
}
