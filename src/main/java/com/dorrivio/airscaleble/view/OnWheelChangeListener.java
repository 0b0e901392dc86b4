package com.dorrivio.airscaleble.view;

/**
 * Numeric wheel view change listener interface
 */
public interface OnWheelChangeListener {
	/**
	 * Called with the old and new item of the wheel that changed.
	 */
	public void onChanged(WheelNumPickerView picker, int oldItem, int newItem);
}
