/*
 * Selecting a row in UserControlActivity's list makes that row's profile the current one.
 */
package com.dorrivio.airscaleble;

import android.view.View;
import android.widget.AdapterView;

class UserItemClickListener implements AdapterView.OnItemClickListener {
    final UserControlActivity activity;

    UserItemClickListener(UserControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
        // The adapter's item id is the profile id, not the row position, so the application stores
        // the profile's own id; notifyDataSetChanged then redraws the rows so the check mark
        // moves.
        this.activity.app.setHeadId((int) this.activity.userAdapter.getItemId(position));
        this.activity.userAdapter.notifyDataSetChanged();
    }
}
