/*
 * Test screen that starts a ScaleConnectThread on the application context and listens for the
 * "bluetoothble_receiver" broadcast through ConnectStateReceiver. It has a TextView for received
 * data and fields for the last impedance and weight.
 */
package com.dorrivio.airscaleble;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.dorrivio.airscale.R;
import com.dorrivio.airscaleble.bluetooth.IntentReceiver;
import com.dorrivio.airscaleble.bluetooth.ScaleConnectThread;

public class TestActivity extends Activity {

	TextView receivedText;

	ScaleConnectThread bleManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		receivedText = (TextView) findViewById(R.id.test_txt_recv);
		registerReceiver(bleReceiver, new IntentFilter("bluetoothble_receiver"));
		bleManager = new ScaleConnectThread(getApplicationContext());
		bleManager.start();
	}


	int lastImpedance;
	float lastWeight;

	private IntentReceiver bleReceiver = new ConnectStateReceiver(this);
	/**
	 * Created during construction on the main thread, so posts to it run on the UI thread.
	 */
	private Handler uiHandler = new Handler();
	
	@Override
	protected void onDestroy() {
		bleManager.stopped = false;
		// Unregistered here to pair with the registration in onCreate.
		unregisterReceiver(bleReceiver);
		super.onDestroy();
	}

	private DialogInterface.OnDismissListener dismissListener = new DialogDismissListener(this);

}
