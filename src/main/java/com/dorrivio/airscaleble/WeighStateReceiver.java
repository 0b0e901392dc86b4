/*
 * Drives WeighActivity's readout from scale broadcasts. A single intent may carry a connection
 * state, a received byte buffer, or both. The state resets the display colour and status line, and
 * the buffer is parsed into BodyData whose type picks a status, an error or a reading. The static
 * WeighActivity.weightLocked flag links the cases, so a lock or first reading is shown once until
 * a type 2 packet clears it.
 */
package com.dorrivio.airscaleble;

import android.content.Intent;

import com.dorrivio.airscale.R;
import com.dorrivio.airscaleble.model.BodyData;
import com.dorrivio.airscaleble.bluetooth.IntentReceiver;
import com.dorrivio.airscaleble.util.ScaleUtils;

class WeighStateReceiver extends IntentReceiver {
    final WeighActivity activity;

    WeighStateReceiver(WeighActivity weighactivity) {
        this.activity = weighactivity;
    }

    @Override
    public void handleIntent(Intent intent) {
        // -1 marks an absent extra. States 0 and 2 use light blue with waiting or not-connected
        // text, and state 1 uses white with connected text.
        int state = intent.getIntExtra("bt_connect_state", -1);
        if( state != -1 ){
            switch (state) {
                case 0:
                    activity.resetDisplay(activity.getResources().getColor(R.color.blue_light));
                    activity.showStatus(R.string.RootViewController_Wait_Connect);
                    break;

                case 1:
                    activity.resetDisplay(activity.getResources().getColor(R.color.white));
                    activity.showStatus(R.string.RootViewController_Have_Connected);
                    break;

                case 2:
                    activity.resetDisplay(activity.getResources().getColor(R.color.blue_light));
                    activity.showStatus(R.string.RootViewController_Not_Connected);
                    break;

                default:
                    break;
            }
        }

        byte[] buffer = intent.getByteArrayExtra("bt_buffer_recved");
        if( buffer == null || buffer.length == 0 ){
            return;
        }

        BodyData bodyData = ScaleUtils.parseBodyData(buffer);
        // A null parse result is dropped with no display change.
        if ( bodyData == null ){
            return;
        }

        switch (bodyData.getType()) {
            case 3: // 锁定
                // Scale type 0 shows the locked reading, while other types turn the text white and
                // show the fat-scale connecting status on every lock packet.
                if (bodyData.getScaleType() == 0) {
                    // The static weightLocked flag makes only the first locked reading be shown
                    // and start the blink timer; repeats are ignored until a type 2 reading clears
                    // the flag.
                    if (!WeighActivity.weightLocked) {
                        activity.showReading(bodyData);
                        WeighActivity.weightLocked = true;
                        activity.startTimer();
                        return;
                    }
                } else {
                    activity.weightText.setTextColor(activity.getResources().getColor(R.color.white));
                    activity.showStatus(R.string.RootViewController_FatScale_Connecting);
                }
                break;

            case 4: // 显示体重
                // Here scale type 0 means the scale is still connecting, and any other type shows
                // the first reading once.
                if (bodyData.getScaleType() == 0) {
                    activity.showStatus(R.string.RootViewController_Connecting);
                } else if (!WeighActivity.weightLocked) {
                    activity.showReading(bodyData);
                    WeighActivity.weightLocked = true;
                    return;
                }
                break;

            case 5: // 超重
                // A weightUnit of 1 picks the kilogram wording of the over-weight error, and any
                // other value picks pounds.
                if (activity.weightUnit == 1)
                    activity.showError(R.string.RootViewController_Error_Over_Weight_kg);
                else
                    activity.showError(R.string.RootViewController_Error_Over_Weight_lb);
                break;

            case 6: // 电量低
                activity.showError(R.string.RootViewController_Error_Low_Power);
                break;

            case 7: // 称重不稳定
                activity.showError(R.string.RootViewController_Error_UnStable);
                break;

            case 2: // 显示称重数据
                // A live reading clears both the error flag and the lock, so the next lock or type
                // 4 packet is shown again.
                activity.error = false;
                WeighActivity.weightLocked = false;
                activity.handleReading(bodyData);
                break;

            case 8:
                activity.resetDisplay(activity.getResources().getColor(R.color.white));
                // With no break, this case runs on into default, which only breaks.
                activity.showStatus(R.string.RootViewController_Connecting);

            default:
                break;
        }

    }
}
