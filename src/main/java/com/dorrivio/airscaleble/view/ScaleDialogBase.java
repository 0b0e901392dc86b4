/*
 * Dialog base class that holds a title string, read through getTitle. Its protected constructor
 * limits creation to subclasses and this package.
 */
package com.dorrivio.airscaleble.view;

import android.app.Dialog;
import android.content.Context;

public class ScaleDialogBase extends Dialog {
	
	public String getTitle() {
		return title;
	}
	

	private String title;

	protected ScaleDialogBase(Context context) {
		super(context);
		
	}
}
