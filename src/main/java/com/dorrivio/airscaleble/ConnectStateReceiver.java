/*
 * Turns broadcast intents from the scale's Bluetooth layer into status text on TestActivity's
 * receivedText view. A connection-state extra picks one of three string resources. A raw byte
 * buffer is parsed by ScaleUtils.parseBodyData into a BodyData, and that object's type code picks
 * the message. The receiver writes the activity's lastWeight and lastImpedance fields so that
 * later messages can repeat the last weight.
 */
package com.dorrivio.airscaleble;

import android.content.Intent;

import com.dorrivio.airscale.R;
import com.dorrivio.airscaleble.bluetooth.IntentReceiver;
import com.dorrivio.airscaleble.model.BodyData;
import com.dorrivio.airscaleble.util.ScaleUtils;

class ConnectStateReceiver extends IntentReceiver {
    final TestActivity activity;

    ConnectStateReceiver(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleIntent(Intent intent) {
        // -1 is the fallback when the extra is absent, so an intent carrying only a buffer skips
        // the state switch; state values other than 0, 1 and 2 change nothing.
        int state = intent.getIntExtra("bt_connect_state", -1);
        if (state != -1) {
            switch (state) {
                case 0:
                    this.activity.receivedText.setText(activity.getString(R.string.RootViewController_Wait_Connect));
                    break;
                case 1:
                    this.activity.receivedText.setText(activity.getString(R.string.RootViewController_Have_Connected));
                    break;
                case 2:
                    this.activity.receivedText.setText(activity.getString(R.string.RootViewController_Not_Connected));
                    break;
            }
        }
        // Both extras are checked in the same call, so when an intent carries both, the buffer's
        // message replaces the state text set just above.
        byte[] dataByte = intent.getByteArrayExtra("bt_buffer_recved");
        if (dataByte != null && dataByte.length != 0) {
            BodyData bodyData = ScaleUtils.parseBodyData(dataByte);
            if (bodyData.getType() == 1) {
                this.activity.receivedText.setText("【电子秤连接中】");
            } else if (bodyData.getType() == 2) {
                // Kept on the activity so that the type 3 and type 4 messages, which read no
                // weight of their own, can still print it.
                this.activity.lastWeight = bodyData.getWeight();
                this.activity.receivedText.setText("【正在称重】\n" + "体重：" + this.activity.lastWeight);
            } else if (bodyData.getType() == 3) {
                this.activity.lastImpedance = bodyData.getImpedance();
                this.activity.receivedText.setText("【电子秤已锁定，测量完成】\n" + "体重：" + this.activity.lastWeight + "kg" + "\n内阻：" + this.activity.lastImpedance);
            } else if (bodyData.getType() == 4) {
                this.activity.receivedText.setText(activity.getString(R.string.RootViewController_FatScale_Connecting) + "\n" + "体重：" + this.activity.lastWeight);
            } else if (bodyData.getType() == 5) {
                this.activity.receivedText.setText(activity.getString(R.string.RootViewController_Error_Over_Weight_kg));
            } else if (bodyData.getType() == 6) {
                this.activity.receivedText.setText(activity.getString(R.string.RootViewController_Error_Low_Power));
            } else if (bodyData.getType() == 7) {
                this.activity.receivedText.setText(activity.getString(R.string.RootViewController_Error_UnStable));
            } else if (bodyData.getType() == 8) {
                this.activity.receivedText.setText("【电子秤已关机】");
            } else if (bodyData.getType() == 9) {
                this.activity.receivedText.setText("【电子秤已更改单位】");
            }
        }
    }
}
