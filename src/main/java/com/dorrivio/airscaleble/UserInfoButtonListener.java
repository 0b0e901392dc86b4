/*
 * Title-bar actions for UserInfoActivity. The primary button copies the two name fields into the
 * activity's profile and checks that all required values are set. It then saves the profile
 * through the application and closes the screen, while the secondary button closes the screen
 * without saving.
 */
package com.dorrivio.airscaleble;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dorrivio.airscale.R;
import com.dorrivio.airscaleble.view.TitleBarActionListener;

class UserInfoButtonListener implements TitleBarActionListener {
    final UserInfoActivity activity;

    UserInfoButtonListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrimaryClick(View view) {
        // Rows 0 and 1 of the name list hold the last and first name fields.
        this.activity.profile.setFirstName(((EditText) this.activity.nameAdapter.getCachedView(1).findViewById(R.id.item_userinfo_righttext)).getText().toString());
        this.activity.profile.setLastName(((EditText) this.activity.nameAdapter.getCachedView(0).findViewById(R.id.item_userinfo_righttext)).getText().toString());
        // Every field is required; a height or goal weight of 0 counts as unset.
        if (this.activity.profile.getFirstName().equals("") || this.activity.profile.getLastName().equals("") || this.activity.profile.getHeight() == 0.0f || this.activity.profile.getGoalWeight() == 0.0f) {
            // On a blank field the toast shows and the screen stays open, with the names already
            // copied into the profile.
            Toast.makeText(this.activity, this.activity.getString(R.string.UserInfoViewController_InfoBlank_Alert_Message), Toast.LENGTH_SHORT).show();
            return;
        }
        // Saving comes only after the check, so saveHead never receives an empty name or a zero
        // height or goal weight from here.
        this.activity.app.saveHead(this.activity.profile);
        this.activity.finish();
    }

    @Override
    public void onSecondaryClick(View view) {
        this.activity.finish();
    }
}
