/*
 * Shows a dialog with three cyclic number wheels for month, day and year. Callers install the
 * month and year adapters with setYearRange, position the wheels with setSelectedDate and read the
 * choice with the getters. A DateChangeListener on the month and year wheels calls updateDayRange
 * whenever either one turns.
 */
package com.dorrivio.airscaleble.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;

import com.dorrivio.airscale.R;
import com.dorrivio.airscaleble.AirscaleApplication;
import com.dorrivio.airscaleble.util.DateUtils;

/**
 * Three-wheel date dialog: monthPicker holds the month names 1..12, yearPicker holds the year
 * range, and dayPicker holds the days.
 */
public class WheelDatePickerDialog extends Dialog {

	private Context context;
	
	private WheelNumPickerView monthPicker;
	private WheelNumPickerView dayPicker;
	private WheelNumPickerView yearPicker;
	private Button okButton;
	
	private OnWheelChangeListener changeListener;
	
	public WheelDatePickerDialog(Context context, AirscaleApplication application, int theme) {
		super(context, theme);
		
		this.context = context;
		
		this.changeListener = new DateChangeListener(this);
		
		// The layout must be inflated before findViewById can return the wheels and button below.
		this.setContentView(R.layout.wheeldatepicker_dialog);
		
		okButton = (Button)this.findViewById(R.id.numpicker_dialog_btn_ok);
		monthPicker = (WheelNumPickerView)this.findViewById(R.id.numpicker_dialog_year);
		dayPicker = (WheelNumPickerView)this.findViewById(R.id.numpicker_dialog_month);
		yearPicker = (WheelNumPickerView)this.findViewById(R.id.numpicker_dialog_day);
		
		monthPicker.setCyclic(true);
		dayPicker.setCyclic(true);
		yearPicker.setCyclic(true);
		
		// Only month and year decide how many days exist, so the day wheel gets no listener.
		monthPicker.addChangingListener(changeListener);
		yearPicker.addChangingListener(changeListener);
	}
	
	/**
	 * Rebuilds the day wheel as 1 to days for the current year and month values. A day reading of
	 * 0 is replaced with the day from DateUtils.getDateOffset(context, 0), and a day past the end
	 * is clamped: a reading of 31 when daysInMonth returns 30 becomes 30, and item index 29 is
	 * selected.
	 */
	final void updateDayRange(){
		
		int days = DateUtils.daysInMonth(yearPicker.getCurrentItemValue(),
				monthPicker.getCurrentItemValue());
		
		int currentDay = dayPicker.getCurrentItemValue();

		if(currentDay == 0){
			currentDay = 
					DateUtils.getDateOffset(context, 0).getDay();
		}
		else if (currentDay > days) {
			currentDay = days;
		}
		dayPicker.setAdapter(new WheelNumAdapter(1,
				days));
		
		//setting the day values give a 0 index to days so
		// we have to subtract one from the current day
		dayPicker.setCurrentItem(currentDay - 1);
		
	}
	
	public int getSelectedYear() {
		return this.yearPicker.getCurrentItemValue();
	}
	
	/**
	 * The year range is inclusive, so 2000 to 2030 gives 31 items.
	 */
	public void setYearRange(int minYear, int maxYear) {
		monthPicker.setAdapter(new WheelNumAdapter(context, 1, 12, true));
		yearPicker.setAdapter(new WheelNumAdapter(minYear, maxYear));
	}
	
	public int getSelectedMonth() {
		return this.monthPicker.getCurrentItemValue();
	}
	
	/**
	 * Passes year and month to the wheels' setCurrentItem first, because updateDayRange reads both
	 * wheels.
	 */
	public void setSelectedDate(int year, int month){
	
		this.yearPicker.setCurrentItem(year);
		this.monthPicker.setCurrentItem(month);
	
		this.updateDayRange();//sync day selector range
	}
	
	public void setOkListener(android.view.View.OnClickListener listener) {
		this.okButton.setOnClickListener(listener);
	}
}
