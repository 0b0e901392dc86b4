/*
 * Backs the user screen's profile list with the application's profile list, read fresh on every
 * call so that additions and deletions appear after notifyDataSetChanged. Each row shows the
 * profile's picture and name, and a check mark on the profile whose id equals the application's
 * head id.
 */
package com.dorrivio.airscaleble.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrivio.airscale.R;
import com.dorrivio.airscaleble.AirscaleApplication;
import com.dorrivio.airscaleble.model.UserProfile;

public class UserListAdapter extends BaseAdapter {
    AirscaleApplication app;
    private LayoutInflater inflater;

    public UserListAdapter(Context context, AirscaleApplication app2) {
        this.app = app2;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.app.getHeads().size();
    }

    @Override
    public Object getItem(int position) {
        return this.app.getHeads().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the profile's id rather than the row position; UserItemClickListener passes this
        // id to setHeadId.
        return (long) ((UserProfile) getItem(position)).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        UserProfile user = (UserProfile) this.app.getHeads().get(position);
        UserItemHolder holder = null;
        // A recycled row is rebuilt when the selected head id has changed since the row was bound,
        // compared against the cachedId stored below.
        if (convertView == null || ((UserItemHolder) convertView.getTag()).cachedId != this.app.getHeadId()) {
            UserItemHolder holder2 = new UserItemHolder(this);
            convertView = this.inflater.inflate(R.layout.item_usercontrol_list, (ViewGroup) null);
            holder2.headView = (ImageView) convertView.findViewById(R.id.item_usercontrol_head);
            holder2.nameView = (TextView) convertView.findViewById(R.id.item_usercontrol_firstname);
            holder2.chooseView = (ImageView) convertView.findViewById(R.id.item_usercontrol_choose);
            holder2.deleteButton = (Button) convertView.findViewById(R.id.item_usercontrol_del);
            convertView.setTag(holder2);
            holder = holder2;
        } else {
            holder = (UserItemHolder) convertView.getTag();
        }
        // The delete button is hidden in both branches; rows after the first also get a listener
        // that deletes their own profile.
        if (position == 0) {
            holder.deleteButton.setVisibility(View.GONE);
        } else {
            holder.deleteButton.setVisibility(View.GONE);
            holder.deleteButton.setOnClickListener(new UserDeleteClickListener(this, user));
        }
        if (user.getHeadImage() == null) {
            holder.headView.setImageBitmap(null);
        } else {
            holder.headView.setImageBitmap(user.getHeadImage());
        }
        // The name view is filled from getLastName.
        holder.nameView.setText(user.getLastName());
        holder.cachedId = this.app.getHeadId();
        // Only the row whose id matches the head id gets the check image; other rows are cleared
        // because a recycled row may still show it.
        if (user.getId() == this.app.getHeadId()) {
            holder.chooseView.setImageResource(R.drawable.usercontrol_choose);
        } else {
            holder.chooseView.setImageBitmap(null);
        }
        return convertView;
    }
}
