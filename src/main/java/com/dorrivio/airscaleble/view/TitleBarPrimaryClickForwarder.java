/*
 * Passes clicks on a title bar's primary button to that bar's action listener, which is looked up
 * at click time.
 */
package com.dorrivio.airscaleble.view;

import android.view.View;

/**
 * 
 * 
 * 响应主按钮点击事件
 * 
 */
class TitleBarPrimaryClickForwarder implements View.OnClickListener {
    TitleBarPrimaryClickForwarder(final TitleBar tb) {
        this.titleBar = tb;
    }

    @Override
    public void onClick(final View view) {
        // If no listener is set, the click is dropped.
        if (this.titleBar.actionListener != null)
            this.titleBar.actionListener.onPrimaryClick(view);
    }

    final TitleBar titleBar;
}
