/*
 * Feeds scale broadcasts into PageActivity's first page. One intent may carry a connection state,
 * a received byte buffer, or both. The state switches the WeightDisplay between its normal and
 * highlighted looks, and the buffer is parsed into BodyData whose type picks a blink, an error or
 * a new weight. The weightLocked and errorShown flags on the activity make the lock blink and the
 * weight-range error fire once, until a type 2 packet clears them.
 */
package com.dorrivio.airscaleble;

import android.content.Intent;

import com.dorrivio.airscaleble.model.BodyData;
import com.dorrivio.airscaleble.bluetooth.IntentReceiver;
import com.dorrivio.airscaleble.util.BodyCalculator;
import com.dorrivio.airscaleble.util.ScaleUtils;
import com.dorrivio.airscaleble.view.WeightDisplay;

class PageReceiver extends IntentReceiver {
    final PageActivity activity;

    PageReceiver(PageActivity pageactivity) {
        this.activity = pageactivity;
    }

    @Override
    public void handleIntent(Intent intent) {
        int state = intent.getIntExtra("bt_connect_state", -1);
        // An absent extra reads as -1 and is skipped; states 0 and 2 both give the normal look and
        // state 1 the highlight.
        if( state != -1 ){
            switch (state) {
                case 0:
                    ((WeightDisplay) activity.firstPage).showNormalState();
                    break;

                case 1:
                    ((WeightDisplay) activity.firstPage).showHighlightState();
                    break;

                case 2:
                    ((WeightDisplay) activity.firstPage).showNormalState();
                    break;

                default:
                    break;
            }
        }

        byte[] buffer = intent.getByteArrayExtra("bt_buffer_recved");
        if( buffer ==null || buffer.length == 0 ){
            return;
        }

        BodyData bodyData = ScaleUtils.parseBodyData(buffer);
        float weight = 0.0F;
        switch (bodyData.getType()) {
            case 3: // 锁定
                if (!activity.weightLocked) {
                    ((WeightDisplay) activity.firstPage).startBlink();
                    activity.weightLocked = true;
                }
                break;

            case 4: // 显示体重
                // Only for scale type 1, an impedance of zero or less or a weight outside 2 to 150
                // counts as an error, so 1.5 or 151 triggers it once.
                if (!activity.errorShown && bodyData.getScaleType() == 1)
                    if (bodyData.getImpedance() <= 0 || bodyData.getWeight() < 2.0F || bodyData.getWeight() > 150F) {
                        ((WeightDisplay) activity.firstPage).showError();
                        activity.errorShown = true;
                    }
                break;

            case 5: // 超重
                ((WeightDisplay) activity.firstPage).showError();
                break;

            case 6: // 电量低
                ((WeightDisplay) activity.firstPage).showError();
                break;

            case 7: // 称重不稳定
                ((WeightDisplay) activity.firstPage).showError();
                break;

            case 2: // 显示称重数据
                activity.weightLocked = false;
                activity.errorShown = false;
                weight = bodyData.getWeight();
                if (activity.app.getWeighingMode() == 2) {
                    // Weighing mode 2 shows the weight 0.1 lower, so 60.0 becomes 59.9, and any
                    // result below zero is clamped to 0.
                    weight = BodyCalculator.roundOneDecimal(weight - 0.1);
                    if (weight < 0.0F)
                        weight = 0.0F;
                }
                ((WeightDisplay) activity.firstPage).showWeightValue(weight, activity.app.getCurrentHead().getHeight());
                break;

            default:
                break;
        }
    }
}
