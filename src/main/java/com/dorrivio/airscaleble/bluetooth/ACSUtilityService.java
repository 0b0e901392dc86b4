package com.dorrivio.airscaleble.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Talks GATT with the scale's serial module: one service with a command line and a data line.
 * GattCallback reports to handler: 1 connected, 2 disconnected, 4 notifications on, 5 data under
 * "EXTRA_DATA", 7 heartbeat, 8/9 send done/failed, 10 failure.
 */
public class ACSUtilityService extends Service {
	/**
	 * The module's GATT service
	 */
	public static final UUID serviceUuid = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
	/**
	 * Command line: heartbeats, and the write that ends notification setup
	 */
	public static final UUID cmdLineUuid = UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb");
	/**
	 * Data line: the scale's frames, and the data SendThread writes
	 */
	public static final UUID dataLineUuid = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
	/**
	 * Client characteristic configuration, written to turn notifications on
	 */
	public static final UUID clientConfigUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	/**
	 * Set by the bound BleUtility, which passes the messages on to its UtilCallback.
	 */
	Handler handler;
	BluetoothGatt bluetoothGatt;
	boolean enablingNotification;
	SendThread workerThread;
	int writeAckCount;
	int connectionState;
	BluetoothDevice currentDevice;
	int pendingDataCount;
	ArrayList dataList = new ArrayList();

	@Override
	public IBinder onBind(Intent intent) {
		return new ServiceBinder(this);
	}

	/**
	 * Connects GATT to the device through a GattCallback, closing any earlier connection first.
	 */
	void connect(BluetoothDevice device) {
		// Closing first stops a second connect from leaving the earlier GATT client open.
		closeGatt();
		currentDevice = device;
		// autoConnect is false, so this connects directly now instead of waiting for the device to
		// appear.
		bluetoothGatt = device.connectGatt(this, false, new GattCallback(this));
	}

	void closeGatt() {
		if (bluetoothGatt != null) {
			bluetoothGatt.close();
			bluetoothGatt = null;
		}
	}

	/**
	 * Turns on notifications of one line by writing its configuration descriptor; GattCallback
	 * hears the result. A device without the line fails with message 10.
	 */
	void enableNotification(UUID uuid) {
		// Needs a connected bluetoothGatt whose services were discovered. Before discovery,
		// getService returns null and this ends in message 10.
		BluetoothGattService service = bluetoothGatt.getService(serviceUuid);
		BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(uuid);
		if (characteristic == null || !bluetoothGatt.setCharacteristicNotification(characteristic, true)) {
			handler.obtainMessage(10).sendToTarget();
			return;
		}
		enablingNotification = true;
		BluetoothGattDescriptor descriptor = characteristic.getDescriptor(clientConfigUuid);
		descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
		bluetoothGatt.writeDescriptor(descriptor);
	}

	/**
	 * Writes one package to the data line; GattCallback hands the ack to workerThread.
	 */
	void writeData(byte[] data) {
		// Call only after the port opened. A missing service or data line throws
		// NullPointerException here.
		BluetoothGattCharacteristic characteristic = bluetoothGatt.getService(serviceUuid).getCharacteristic(dataLineUuid);
		characteristic.setValue(data);
		// Only one GATT request runs at a time. Send the next package after the ack of this one,
		// not before.
		bluetoothGatt.writeCharacteristic(characteristic);
	}
}
