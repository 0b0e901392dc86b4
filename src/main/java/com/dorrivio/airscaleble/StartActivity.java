/*
 * Full-screen splash screen. It switches Bluetooth on when an adapter exists but is off, turns on
 * the system auto-rotation setting, shows the start layout and starts a SplashThread given this
 * activity. The back key is ignored while it shows.
 */
package com.dorrivio.airscaleble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.dorrivio.airscale.R;

public class StartActivity extends Activity {

	private void startSplashThread() {
		SplashThread sthread = new SplashThread(StartActivity.this);
		sthread.start();
	}

	int splashDelay = 2500;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
		                     WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		if (BluetoothAdapter.getDefaultAdapter() != null && !BluetoothAdapter.getDefaultAdapter().isEnabled()) {
			BluetoothAdapter.getDefaultAdapter().enable();
		}
		setContentView(R.layout.activity_start);
		Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
		startSplashThread();
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns false without calling super, so it goes unhandled here.
		return keyCode == KeyEvent.KEYCODE_BACK ? false : super.onKeyDown(keyCode, event);
	}

}
