/*
 * Supplies items for a number wheel over an inclusive integer range. For each index it gives a
 * value and a display text, which is the plain number, a String.format result or a localized month
 * name. Month names need the four-argument constructor, the only one that stores a Context and
 * sets useMonthNames.
 */
package com.dorrivio.airscaleble.view;

import android.content.Context;

import com.dorrivio.airscale.R;

public class WheelNumAdapter {

	private int minValue;
	private int maxValue;
	private String formatPattern;
	
	public WheelNumAdapter() {
		this(0, 9);
	}
	
	public WheelNumAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}
	
	public WheelNumAdapter(int minValue, int maxValue, String formatPattern) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.formatPattern = formatPattern;
	}
	
	/**
	 * The count is inclusive: 1 to 12 gives 12, and the default range of 0 to 9 gives 10.
	 */
	public int getItemCount() {
		return this.maxValue - this.minValue + 1;
	}
	
	/**
	 * Index 0 maps to minValue, so for 2000 to 2030 index 5 shows 2005. An index outside the range
	 * returns null.
	 */
	public String getItemText(int index) {
		String value = null;
		if (index >= 0 && index < getItemCount()) {
			int itemValue = this.minValue + index;
			// Month names are chosen by value, not by index. Any value outside 1 to 12 falls back
			// to the January string.
			if (this.useMonthNames) {
				switch (itemValue) {
				case 1: value = context.getString(R.string.Month_Jan); break;
				case 2: value = context.getString(R.string.Month_Feb); break;
				case 3: value = context.getString(R.string.Month_Mar); break;
				case 4: value = context.getString(R.string.Month_Apr); break;
				case 5: value = context.getString(R.string.Month_May); break;
				case 6: value = context.getString(R.string.Month_Jun); break;
				case 7: value = context.getString(R.string.Month_Jul); break;
				case 8: value = context.getString(R.string.Month_Aug); break;
				case 9: value = context.getString(R.string.Month_Sep); break;
				case 10: value = context.getString(R.string.Month_Oct); break;
				case 11: value = context.getString(R.string.Month_Nov); break;
				case 12: value = context.getString(R.string.Month_Dec); break;
				default: value = context.getString(R.string.Month_Jan); break;
				}
			} else {
				if (formatPattern != null) {
					value = String.format(formatPattern, itemValue);
				} else {
					value = Integer.toString(itemValue);
				}
			}
		}
		return value;
	}
	
	/**
	 * An out-of-range index returns 0, the same as a real 0 in a range that contains it.
	 */
	public int getItemValue(int index) {
		int value = 0;
		if (index >= 0 && index < getItemCount()) {
			value = this.minValue + index;
		}
		return value;
	}
	
	/**
	 * Returns twice the longest text length, with one extra character added first when the range
	 * has negatives: 0 to 9 gives 2, and -5 to 5 gives (2+1)*2 = 6.
	 */
	public int getTextWidth() {
		int textWidth = this.getItemText(0).length();
		for (int i = 0; i < this.getItemCount(); i++) {
			int len = this.getItemText(i).length();
			if (len > textWidth) {
				textWidth = len;
			}
		}
		if(this.minValue<0)textWidth += 1;
		return textWidth*2;
	}
	
	private boolean useMonthNames = false;
	private Context context;
	
	public WheelNumAdapter(Context context, int minValue, int maxValue, boolean useMonthNames) {
		this(minValue, maxValue, null);
		this.context = context;
		this.useMonthNames = useMonthNames;
	}
}
