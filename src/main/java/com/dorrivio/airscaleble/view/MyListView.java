/*
 * Builds every child of a LinearLayout from a BaseAdapter once, without recycling. setAdapter
 * removes the old children and then calls populateViews, which gives each item the stored click
 * listener. setOnClickListener only stores the listener, so it must be called before setAdapter to
 * reach the items.
 */
package com.dorrivio.airscaleble.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class MyListView extends LinearLayout {
	private BaseAdapter adapter;
	private OnClickListener clickListener = null;

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void populateViews() {
		for (int i = 0; i < adapter.getCount(); i++) {
			View v = adapter.getView(i, null, null);
			v.setOnClickListener(clickListener);
			addView(v, i);
		}
	}

	public BaseAdapter getAdapter() {
		return adapter;
	}

	public OnClickListener getOnClickListener() {
		return clickListener;
	}

	public void setAdapter(BaseAdapter adapter) {
		removeAllViews();
		this.adapter = adapter;
		populateViews();
	}

	@Override
	public void setOnClickListener(OnClickListener listener) {
		clickListener = listener;
	}
}
