package com.dorrivio.airscaleble.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Keeps a Bluetooth LE scale connected while the weigh screen runs: scans for a scale by name,
 * opens it and broadcasts "bluetoothble_receiver" intents with the connection state
 * ("bt_connect_state") and each checked frame ("bt_buffer_recved").
 */
public class BtFourConnectionService extends Service {
	/**
	 * Read by PollThread and the weigh screen on other threads, so kept volatile.
	 */
	public static volatile boolean connected;
	static final ScaleNameList scaleNames = new ScaleNameList();

	BleUtility utility;
	UtilCallback utilCallback;
	BlePort currentPort;
	Context context;
	/**
	 * 5 connected, 6 closed (as in ScaleConnectThread)
	 */
	int state;
	volatile boolean scanning;
	PollThread pollThread;
	ShutdownReceiver shutdownReceiver;
	AdapterStateReceiver adapterStateReceiver;

	public boolean isConnected() {
		return connected;
	}

	/**
	 * The flag is static, so every instance and every reader share it.
	 */
	public void setConnected(boolean connected) {
		BtFourConnectionService.connected = connected;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		utilCallback = new UtilEventListener(this);
		utility = new BleUtility(this, utilCallback);
		// The service reference is set before start, so the thread never sees it unset.
		pollThread = new PollThread();
		pollThread.service = this;
		pollThread.start();
		shutdownReceiver = new ShutdownReceiver(this);
		registerReceiver(shutdownReceiver, new IntentFilter("action_finish"));
		adapterStateReceiver = new AdapterStateReceiver(this);
		registerReceiver(adapterStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Started, not bound: there is nothing to bind to.
		return null;
	}

	/**
	 * A stop from the weigh screen runs the shutdown teardown; after "action_finish" it has run
	 * already (pollThread cleared, both receivers unregistered).
	 */
	@Override
	public void onDestroy() {
		// The check stops the teardown from running twice. Unregistering a receiver a second time
		// throws IllegalArgumentException.
		if (pollThread != null)
			shutdownReceiver.onReceive(this, new Intent("action_finish"));
		super.onDestroy();
	}
}
