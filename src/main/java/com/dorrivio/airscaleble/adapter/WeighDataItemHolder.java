/*
 * Caches one WeighDataAdapter row's three text views and the itemHeight they were sized for, which
 * the adapter compares to decide whether to reuse the row.
 */
package com.dorrivio.airscaleble.adapter;

import android.widget.TextView;

public final class WeighDataItemHolder {
    final WeighDataAdapter adapter;
    int itemHeight;
    TextView numView;
    TextView paramView;
    TextView toView;

    public WeighDataItemHolder(WeighDataAdapter adapter) {
        this.adapter = adapter;
    }
}
