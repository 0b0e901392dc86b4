/*
 * Handler whose every message, whatever its content, only clears MainActivity's resumed flag after
 * the default handling.
 */
package com.dorrivio.airscaleble;

import android.os.Handler;
import android.os.Message;

class MainDelayHandler extends Handler {
    final MainActivity activity;

    MainDelayHandler(MainActivity mainactivity) {
        this.activity = mainactivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        activity.resumed = false;
    }
}
