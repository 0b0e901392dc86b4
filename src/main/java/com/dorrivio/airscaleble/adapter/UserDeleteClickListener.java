/*
 * Deletes the one profile bound to a user-list row through the application's deleteHead, then
 * refreshes the adapter so the list, whose count is read from the application, shrinks.
 */
package com.dorrivio.airscaleble.adapter;

import android.view.View;

import com.dorrivio.airscaleble.model.UserProfile;

class UserDeleteClickListener implements View.OnClickListener {
    final UserListAdapter adapter;
    final UserProfile user;

    UserDeleteClickListener(UserListAdapter adapter, UserProfile userProfile) {
        this.adapter = adapter;
        this.user = userProfile;
    }

    @Override
    public void onClick(View view) {
        this.adapter.app.deleteHead(this.user.getId());
        this.adapter.notifyDataSetChanged();
    }
}
