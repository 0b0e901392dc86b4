/*
 * Dialog showing a fixed layout with three buttons, which are looked up once in the constructor.
 * setButtonListener gives all three the same listener, so that listener must tell them apart by
 * view id.
 */
package com.dorrivio.airscaleble.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.dorrivio.airscale.R;

public class MenuDialog extends Dialog {
	private Button chooseButton;
	private Button captureButton;
	private Button backButton;

	public MenuDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.menu_dialog);
		chooseButton = (Button) this.findViewById(R.id.menu_dialog_choose);
		captureButton = (Button) this.findViewById(R.id.menu_dialog_capture);
		backButton = (Button) this.findViewById(R.id.menu_dialog_back);
	}

	public void setButtonListener(View.OnClickListener listener) {
		chooseButton.setOnClickListener(listener);
		captureButton.setOnClickListener(listener);
		backButton.setOnClickListener(listener);
	}
}
