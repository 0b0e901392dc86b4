/*
 * Intent receiver that logs an error-level message and finishes the WeighActivity whenever any
 * intent reaches it, without reading the intent's contents.
 */
package com.dorrivio.airscaleble;

import android.content.Intent;
import android.util.Log;

import com.dorrivio.airscaleble.bluetooth.IntentReceiver;

class CloseReceiver extends IntentReceiver {
    final WeighActivity activity;

    CloseReceiver(WeighActivity weighactivity) {
        this.activity = weighactivity;
    }

    @Override
    public void handleIntent(Intent intent) {
        Log.e("TAG", "我关闭了！");
        activity.finish();
    }
}
