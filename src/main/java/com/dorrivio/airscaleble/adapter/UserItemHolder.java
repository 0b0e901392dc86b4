/*
 * Caches one UserListAdapter row's views.
 */
package com.dorrivio.airscaleble.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class UserItemHolder {
    final UserListAdapter adapter;
    /**
     * The application's head id when this row was last bound; UserListAdapter inflates a new row
     * when the current head id differs.
     */
    public int cachedId;
    public ImageView chooseView;
    public Button deleteButton;
    public ImageView headView;
    public TextView nameView;

    public UserItemHolder(UserListAdapter adapter) {
        this.adapter = adapter;
    }
}
