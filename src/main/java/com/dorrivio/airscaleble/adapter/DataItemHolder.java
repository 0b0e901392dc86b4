/*
 * Caches the views of one HistoryAdapter row, plus the itemHeight and textSize the row was built
 * with; HistoryAdapter rebuilds a recycled row when either of these differs from its current
 * setting.
 */
package com.dorrivio.airscaleble.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class DataItemHolder {
    final HistoryAdapter adapter;
    public TextView boneView;
    public TextView dateView;
    public TextView fatView;
    public int itemHeight;
    public LinearLayout layout;
    public TextView muscleView;
    public float textSize;
    public TextView waterView;
    public TextView weightView;

    DataItemHolder(HistoryAdapter adapter) {
        this.adapter = adapter;
    }
}
