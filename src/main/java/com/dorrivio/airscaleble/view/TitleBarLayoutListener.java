package com.dorrivio.airscaleble.view;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * 
 * 
 * 动态识别主标题
 * 
 */
class TitleBarLayoutListener implements ViewTreeObserver.OnPreDrawListener {
    TitleBarLayoutListener(final TitleBar tb) {
        this.titleBar = tb;
    }

    @Override
    public boolean onPreDraw() {
        // 获取控件宽度
        final int width = this.titleBar.getWidth();

        // 宽度为0或者重复，不做处理
        if (width != 0 && width != this.titleBar.lastWidth) {
            titleBar.lastWidth = width; // 更新控件宽度
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleBar.titleView
                    .getLayoutParams(); // 获取主标题布局参数

            // Space left on each side if the title were centred, e.g. width 400 and title 200 give
            // 100.
            int sideSpace = (width - titleBar.titleView.getMeasuredWidth()) / 2; // 获取两边可用空间

            // Without a right button background, the title may overlap that side and is only
            // pushed right when it would collide with the back button.
            if (titleBar.rightButton.getBackground() == null
                    && titleBar.titleView.getMeasuredWidth() >= (width
                            - titleBar.backButton.getMeasuredWidth() - titleBar.rightButton
                            .getMeasuredWidth())) {
                // 第二按钮无背景并且主标题宽度不小于剩余空间
                if (sideSpace < titleBar.backButton
                        .getMeasuredWidth()) {
                    // 主标题布局起始位置在第一图标（返回按钮）后
                    layoutParams.addRule(RelativeLayout.RIGHT_OF, 1);
                }
            } else {
                // 主标题位于第一按钮右侧、第二按钮左侧
                layoutParams.addRule(RelativeLayout.RIGHT_OF, 1);
                layoutParams.addRule(RelativeLayout.LEFT_OF, 3);
            }
        }

        // Returning true lets the current draw continue.
        return true;
    }

    final TitleBar titleBar;
}
