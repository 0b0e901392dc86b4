package com.dorrivio.airscaleble;

import android.view.Gravity;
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
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long rowId) {
        // The first entry cannot be deleted
        if (position == 0) {
            return true;
        }
        this.activity.pendingIndex = position;
        this.activity.deleteMenu = new MenuDialog2(this.activity, R.style.MenuDialogStyle);
        this.activity.deleteMenu.setButtonListeners(this.activity.deleteMenuClick);
        Window menuWindow = this.activity.deleteMenu.getWindow();
        // Gravity.BOTTOM makes the menu slide up from the screen's bottom edge.
        menuWindow.setGravity(Gravity.BOTTOM);
        menuWindow.setWindowAnimations(R.style.MenuDialogAnim);
        // Stretches the dialog to the full display width.
        menuWindow.getAttributes().width = this.activity.getWindowManager().getDefaultDisplay().getWidth();
        this.activity.deleteMenu.show();
        // Consumes the long press, so no item click follows it on release.
        return true;
    }
}
