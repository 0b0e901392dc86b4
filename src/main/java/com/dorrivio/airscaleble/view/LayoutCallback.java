package com.dorrivio.airscaleble.view;

/**
 * 动画结束回调接口
 */
public interface LayoutCallback 
{
    /**
     * 当动画结束时调用
     */
    void onAnimationEnd();
}
