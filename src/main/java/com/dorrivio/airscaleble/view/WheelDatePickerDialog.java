package com.dorrivio.airscaleble.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;

import com.dorrivio.airscale.R;
import com.dorrivio.airscaleble.AirscaleApplication;
import com.dorrivio.airscaleble.util.DateUtils;

/**
 * Three-wheel date dialog. The field names do not match the wheels' roles: yearPicker holds the
 * month names 1..12, dayPicker holds the year range, and monthPicker holds the days.
 */
public class WheelDatePickerDialog extends Dialog {

	private Context context;
	
	private WheelNumPickerView yearPicker;
	private WheelNumPickerView monthPicker;
	private WheelNumPickerView dayPicker;
	private Button okButton;
	
	private OnWheelChangeListener changeListener;
	
	public WheelDatePickerDialog(Context context, AirscaleApplication application, int theme) {
		super(context, theme);
		
		this.context = context;
		
		this.changeListener = new DateChangeListener(this);
		
		this.setContentView(R.layout.wheeldatepicker_dialog);
		
		okButton = (Button)this.findViewById(R.id.numpicker_dialog_btn_ok);
		yearPicker = (WheelNumPickerView)this.findViewById(R.id.numpicker_dialog_year);
		monthPicker = (WheelNumPickerView)this.findViewById(R.id.numpicker_dialog_month);
		dayPicker = (WheelNumPickerView)this.findViewById(R.id.numpicker_dialog_day);
		
		yearPicker.setCyclic(true);
		monthPicker.setCyclic(true);
		dayPicker.setCyclic(true);
		
		yearPicker.addChangingListener(changeListener);
		// Only the month-name and year wheels trigger updateDayRange; scrolling the day wheel does
		// not.
		dayPicker.addChangingListener(changeListener);
	}
	
	/**
	 * Rebuilds the day wheel to 1..days-in-month for the chosen year and month, and clamps the
	 * chosen day so it stays within the month.
	 */
	final void updateDayRange(){
		
		int days = DateUtils.daysInMonth(dayPicker.getCurrentItemValue(),
				yearPicker.getCurrentItemValue());
		
		int currentMonth = monthPicker.getCurrentItemValue();

		// A value of 0 means no day is chosen yet; today's day from DateUtils is used instead.
		if(currentMonth == 0){
			currentMonth = 
					DateUtils.getDateOffset(context, 0).getDay();
		}
		else if (currentMonth > days) {
			currentMonth = days;
		}
		monthPicker.setAdapter(new WheelNumAdapter(1,
				days));
		
		//setting the day values give a 0 index to months so
		// we have to subtract one from the current month
		monthPicker.setCurrentItem(currentMonth - 1);
		
	}
	
	public int getSelectedDay() {
		return this.dayPicker.getCurrentItemValue();
	}
	
	/**
	 * Sets the month-name wheel to 1..12 and the year wheel to the given inclusive range.
	 */
	public void setDayRange(int death_day, int birth_day) {
		yearPicker.setAdapter(new WheelNumAdapter(context, 1, 12, true));
		dayPicker.setAdapter(new WheelNumAdapter(death_day, birth_day));
	}
	
	public int getSelectedYear() {
		return this.yearPicker.getCurrentItemValue();
	}
	
	/**
	 * Both values are wheel indexes, not calendar values; the day range is re-synced afterwards.
	 */
	public void setSelectedDate(int year, int month){
	
		this.dayPicker.setCurrentItem(year);
		this.yearPicker.setCurrentItem(month);
	
		this.updateDayRange();//sync month selector range
	}
	
	public void setOkListener(android.view.View.OnClickListener listener) {
		this.okButton.setOnClickListener(listener);
	}
}
