/*
 * List adapter that turns each Map in items into a row inflated from layoutId, copying the value
 * for keys[i] into the child with id viewIds[i]. getView builds a fresh row on every call, picks a
 * background from the row's place in the list, and stores the row in viewCache by position.
 * getItem returns that cached row rather than the map, and null for a position not yet built.
 */
package com.dorrivio.airscaleble.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrivio.airscale.R;
import com.dorrivio.airscaleble.util.ScaleUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimpleMapAdapter extends BaseAdapter {
	/**
	 * Each element must be a Map, since getView casts it.
	 */
	public List items;

	private LayoutInflater inflater;
	private int[] viewIds;
	private int layoutId;
	@SuppressWarnings("rawtypes")
	private Map viewCache = new HashMap();
	/**
	 * Parallel to viewIds; it needs at least as many entries, or getView reads past its end.
	 */
	private String[] keys;

	private Context context;

	@SuppressWarnings("unchecked")
	public SimpleMapAdapter(Context context, List data,
			int resource, String[] from, int[] to) {
		this.context = context;
		this.items = data;
		this.layoutId = resource;
		this.keys = from;
		this.viewIds = to;
		this.inflater = LayoutInflater
				.from(context);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void bindView(View view, Map data, String key) {
		Object value = data.get(key);
		if (view instanceof TextView) {
			TextView textView = (TextView) view;
			String text = (value == null) ? "" : value
					.toString();
			textView.setText(text);
		} else if (view instanceof EditText) {
			EditText editText = (EditText) view;
			String text = value == null ? "" : value
					.toString();
			editText.setText(text);
		} else if (view instanceof ImageView) {
			if ((value != null)
					&& (!value.equals(""))
					&& (value instanceof Integer)) {
				((ImageView) view)
						.setImageResource(((Integer) value)
								.intValue());
			}
		} else {
			StringBuilder messageBuilder = new StringBuilder(
					view.getClass().getName());
			String suffix = " is not a view that can be bounds by this SimpleAdapter";
			String message = messageBuilder.append(suffix).toString();
			throw new IllegalStateException(message);
		}
	}

	public View getCachedView(int position) {
		return (View) this.viewCache.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getCachedView(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View localView = this.inflater.inflate(this.layoutId, null);
		ViewGroup.LayoutParams localLayoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ScaleUtils.dpToPx(context, 45.0F));
		localView.setLayoutParams(localLayoutParams);
		@SuppressWarnings("rawtypes")
		Map rowData = (Map) this.items.get(position);
		int count = this.viewIds.length;
		// Example: with three items, rows 0, 1 and 2 get the top, middle and bottom backgrounds; a
		// list of one gets the single background.
		if (items.size() == 1) {
			localView.setBackgroundResource(R.drawable.mylist_item_bg_single);
		} else if (position == 0) {
			localView.setBackgroundResource(R.drawable.mylist_item_bg_top);
		} else if (position == this.items.size() - 1) {
			localView.setBackgroundResource(R.drawable.mylist_item_bg_bottom);
		} else {
			localView.setBackgroundResource(R.drawable.mylist_item_bg_middle);
		}

		int index = 0;
		View child;
		String key;
		while (index < count) {
			child = localView.findViewById(this.viewIds[index]);
			key = this.keys[index];
			bindView(child, rowData, key);
			++index;
		}
		// Tag and cache are both keyed by position, so getCachedView returns the last row built
		// for that position.
		localView.setTag(Integer.valueOf(position));
		this.viewCache.put(position, localView);
		return localView;
	}

}
