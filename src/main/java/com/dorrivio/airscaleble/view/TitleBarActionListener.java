/*
 * Callbacks a title bar calls when its two buttons are clicked.
 */
package com.dorrivio.airscaleble.view;

import android.view.View;

/**
 * 
 * 
 * 按钮事件接口
 * 
 */
public interface TitleBarActionListener {
    void onPrimaryClick(View view);

    void onSecondaryClick(View view);
}
