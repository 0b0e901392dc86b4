/*
 * Opens PageActivity for a tapped list item and passes the page index and the current scale state
 * as extras.
 */
package com.dorrivio.airscaleble;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class PageItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final WeighActivity activity;

    PageItemClickListener(WeighActivity weighactivity) {
        this.activity = weighactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int position, long id) {
        // Maps the zero-based position to a one-based index capped at 3, so positions 0 and 1 give
        // 1 and 2, and position 2 or any later one gives 3.
        int index = position + 1;
        if (index > 3)
            index = 3;
        Intent intent = new Intent();
        intent.setClass(activity, com.dorrivio.airscaleble.PageActivity.class);
        intent.putExtra("backenable", true);
        intent.putExtra("index", index);
        intent.putExtra("connected", activity.isBluetoothConnected());
        // Weight and lock state are sent only for a positive reading, so PageActivity gets no
        // weight extra when nothing has been weighed.
        if (activity.weight > 0.0F) {
            intent.putExtra("weight", activity.weight);
            intent.putExtra("weightlocked", WeighActivity.weightLocked);
        }
        intent.putExtra("error", activity.error);
        activity.startActivity(intent);
    }
}
