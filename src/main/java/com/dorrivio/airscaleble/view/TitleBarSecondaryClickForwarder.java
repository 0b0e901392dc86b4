/*
 * Passes clicks on a title bar's second button to that bar's action listener, which is looked up
 * at click time.
 */
package com.dorrivio.airscaleble.view;

import android.view.View;

/**
 * 
 * 
 * 响应第二按钮点击事件
 * 
 */
class TitleBarSecondaryClickForwarder implements View.OnClickListener {
    TitleBarSecondaryClickForwarder(final TitleBar tb) {
        this.titleBar = tb;
    }

    @Override
    public void onClick(final View view) {
        // If no listener is set, the click is dropped.
        if (this.titleBar.actionListener != null)
            this.titleBar.actionListener.onSecondaryClick(view);
    }

    final TitleBar titleBar;
}
