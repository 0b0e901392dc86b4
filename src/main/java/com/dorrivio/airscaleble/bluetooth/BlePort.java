package com.dorrivio.airscaleble.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * A device found by the LE scan, which BleUtility can open.
 */
class BlePort {
	/**
	 * The scanned device that openPort passes to the service's connect.
	 */
	final BluetoothDevice device;

	BlePort(BluetoothDevice device) {
		this.device = device;
	}
}
