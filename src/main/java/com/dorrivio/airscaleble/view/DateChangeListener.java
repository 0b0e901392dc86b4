/*
 * Relays a change on a wheel to its WheelDatePickerDialog, which then rebuilds the day wheel for
 * the selected year and month.
 */
package com.dorrivio.airscaleble.view;

class DateChangeListener implements OnWheelChangeListener {
	final WheelDatePickerDialog dialog;

	DateChangeListener(WheelDatePickerDialog dialog){
		this.dialog = dialog;
	}


	@Override
	public void onChanged(WheelNumPickerView picker, int oldVal, int newVal) {
		this.dialog.updateDayRange();
	}
}
