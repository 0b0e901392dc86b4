package com.dorrivio.airscaleble.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

/**
 * Scans for LE devices and opens one as a port through the bound ACSUtilityService; every event
 * reaches the UtilCallback on the main thread.
 */
class BleUtility implements ServiceConnection, Handler.Callback, BluetoothAdapter.LeScanCallback {
	/**
	 * Handler message that ends a scan; the service's messages are 1 to 10.
	 */
	private static final int SCAN_OVER = 0;

	private final Context context;
	private final UtilCallback callback;
	private final BluetoothAdapter adapter;
	private final Handler handler;
	private ACSUtilityService service;
	private BlePort port;

	BleUtility(Context context, UtilCallback callback) {
		this.context = context;
		this.callback = callback;
		adapter = BluetoothAdapter.getDefaultAdapter();
		// Runs on the main looper, so scan ends and service messages reach the callback on the
		// main thread.
		handler = new Handler(context.getMainLooper(), this);
		// Binding is asynchronous. service stays null until onServiceConnected, so no port may be
		// opened before utilReadyForUse.
		context.bindService(new Intent(context, ACSUtilityService.class), this, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		service = ((ServiceBinder) binder).getService();
		// The handler is handed over before utilReadyForUse, so the service's first messages
		// already reach it.
		service.handler = handler;
		callback.utilReadyForUse();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		service = null;
	}

	/**
	 * Scans for the given seconds, reporting every device found; a running scan starts over.
	 */
	void enumeratePorts(float seconds) {
		// Drops a pending end of an earlier scan, which would otherwise end this one early.
		handler.removeMessages(SCAN_OVER);
		// A device without Bluetooth has no adapter and nothing to scan.
		if (adapter == null)
			return;
		adapter.stopLeScan(this);
		adapter.startLeScan(this);
		// Seconds to milliseconds, e.g. 2.5 gives 2500. Fractions of a millisecond are cut off.
		handler.sendEmptyMessageDelayed(SCAN_OVER, (long) (seconds * 1000));
	}

	void stopEnumeratePorts() {
		handler.removeMessages(SCAN_OVER);
		if (adapter != null)
			adapter.stopLeScan(this);
	}

	@Override
	public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
		// Called for each advertisement heard, so one device may be reported more than once.
		callback.didFoundPort(new BlePort(device));
	}

	void openPort(BlePort port) {
		this.port = port;
		service.connect(port.device);
	}

	/**
	 * Disconnects the open port, if any; the service then reports message 2.
	 */
	void closePort() {
		if (service != null && service.bluetoothGatt != null)
			service.bluetoothGatt.disconnect();
	}

	/**
	 * Drops the events not yet delivered and the connection, and unbinds the service.
	 */
	void closeUtility() {
		// null removes every message, including a pending scan end.
		handler.removeCallbacksAndMessages(null);
		if (service != null) {
			service.closeGatt();
			service = null;
			context.unbindService(this);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case SCAN_OVER:
			adapter.stopLeScan(this);
			callback.didFinishedEnumPorts();
			break;
		case 2:
			callback.didClosePort(port);
			break;
		case 4:
			callback.didOpenPort(port, true);
			break;
		case 5:
			callback.didPackageReceived(port, msg.getData().getByteArray("EXTRA_DATA"));
			break;
		case 8:
			callback.didPackageSended(false);
			break;
		case 9:
			callback.didPackageSended(true);
			break;
		case 10:
			callback.didOpenPort(port, false);
			break;
		default:
			// 1 connected (the port opens with message 4) and 7 heartbeat
			callback.onOtherEvent();
			break;
		}
		return true;
	}
}
