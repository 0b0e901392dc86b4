/*
 * Handles button clicks in UserControlActivity's delete menu: the delete button removes the
 * profile at the activity's pendingIndex, and every click then closes the menu.
 */
package com.dorrivio.airscaleble;

import android.view.View;

import com.dorrivio.airscale.R;
import com.dorrivio.airscaleble.model.UserProfile;

class DeleteMenuClickListener implements View.OnClickListener {
    final UserControlActivity activity;

    DeleteMenuClickListener(UserControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_dialog_delete:
                // The long-click handler sets pendingIndex before it shows this menu and returns
                // early for row 0, so the first profile is never offered here.
                this.activity.app.deleteHead(((UserProfile) this.activity.app.getHeads().get(this.activity.pendingIndex)).getId());
                this.activity.userAdapter.notifyDataSetChanged();
                break;
        }
        // Runs for any button id, so a click on any other button only closes the menu.
        if (this.activity.deleteMenu != null && this.activity.deleteMenu.isShowing()) {
            this.activity.deleteMenu.dismiss();
        }
    }
}
