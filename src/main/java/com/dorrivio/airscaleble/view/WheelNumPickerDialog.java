/*
 * Shows a dialog with two cyclic number wheels and an OK button. setRanges gives each wheel an
 * inclusive WheelNumAdapter and a label, setCurrentValues positions both wheels, the getters read
 * back their values, and setOkListener attaches the caller's click handler.
 */
package com.dorrivio.airscaleble.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;

import com.dorrivio.airscale.R;

public class WheelNumPickerDialog extends Dialog {
	private WheelNumPickerView leftPicker;
	private WheelNumPickerView rightPicker;
	private Button okButton;
	
	public WheelNumPickerDialog(Context context, int theme) {
		super(context, theme);
		// The content must be set before findViewById can find the wheels and button.
		this.setContentView(R.layout.wheelnumpicker_dialog);
		
		okButton = (Button)this.findViewById(R.id.numpicker_dialog_btn_ok);
		leftPicker= (WheelNumPickerView)this.findViewById(R.id.numpicker_dialog_left);
		rightPicker = (WheelNumPickerView)this.findViewById(R.id.numpicker_dialog_right);
		
		leftPicker.setCyclic(true);
		rightPicker.setCyclic(true);
	}
	
	public int getLeftValue() {
		return this.leftPicker.getCurrentItemValue();
	}
	
	public int getRightValue() {
		return this.rightPicker.getCurrentItemValue();
	}
	
	public void setCurrentValues(int left, int right) {
		this.leftPicker.setCurrentItem(left);
		this.rightPicker.setCurrentItem(right);
	}
	
	/**
	 * Ranges are inclusive: a firstMin of 0 and a firstMax of 199 give the left wheel 200 items.
	 */
	public void setRanges(int firstMin, int firstMax, String firstLabel,
			              int secondMin, int secondMax, String secondLabel) {
		this.leftPicker.setAdapter(new WheelNumAdapter(firstMin, firstMax));
		this.rightPicker.setAdapter(new WheelNumAdapter(secondMin, secondMax));
		this.leftPicker.setLabel(firstLabel);
		this.rightPicker.setLabel(secondLabel);
	}
	
	public void setOkListener(android.view.View.OnClickListener listener) {
		this.okButton.setOnClickListener(listener);
	}
}
