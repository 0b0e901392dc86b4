package com.dorrivio.airscaleble;

import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import com.dorrivio.airscale.R;
import com.dorrivio.airscaleble.view.MenuDialog2;

class UserItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final UserControlActivity activity;

    UserItemLongClickListener(UserControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int pendingIndex, long rowId) {
        // The first entry cannot be deleted
        if (pendingIndex == 0) {
            return true;
        }
        this.activity.pendingIndex = pendingIndex;
        this.activity.userPicker = new MenuDialog2(this.activity, R.style.MenuDialogStyle);
        this.activity.userPicker.setButtonListeners(this.activity.addUserClick);
        Window updWindow = this.activity.userPicker.getWindow();
        // Gravity 80 is Gravity.BOTTOM, so the menu slides up from the screen's bottom edge.
        updWindow.setGravity(80);
        updWindow.setWindowAnimations(R.style.MenuDialogAnim);
        // Stretches the dialog to the full display width.
        updWindow.getAttributes().width = this.activity.getWindowManager().getDefaultDisplay().getWidth();
        this.activity.userPicker.show();
        // Consumes the long press, so no item click follows it on release.
        return true;
    }
}
