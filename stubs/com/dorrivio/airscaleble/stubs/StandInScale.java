/*
 * Stand-in for the bathroom scale, a device: a Bluetooth LE scale whose serial module offers a
 * command line and a data line, played through Robolectric's Bluetooth shadows. It answers the
 * app's LE scan under a scale name, accepts the GATT connection, offers both lines, acknowledges
 * the notification setup and notifies frames 0x55 0xAA code weight impedance checksum.
 * As a classic (SPP) scale it is found by discovery under a name of bluetooth.KnownScaleNames and
 * sends the same frames over the RFCOMM socket the app opens (with InsecureRfcommDevice as shadow).
 */
package com.dorrivio.airscaleble.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.dorrivio.airscaleble.bluetooth.ACSUtilityService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.locks.LockSupport;

import org.robolectric.shadows.ShadowBluetoothDevice;

public class StandInScale implements ShadowBluetoothDevice.BluetoothGattConnectionInterceptor {
	/** Frame codes: final data, locked, weight shown, over weight, low power, unstable. */
	public static final int FINAL = 2, LOCKED = 3, SHOWN = 4, OVER_WEIGHT = 5, LOW_POWER = 6, UNSTABLE = 7;

	private final boolean fatScale;
	private final BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:1A:7D:DA:71:13");
	private final BluetoothGattService service = new BluetoothGattService(ACSUtilityService.serviceUuid,
			BluetoothGattService.SERVICE_TYPE_PRIMARY);
	private final BluetoothGattCharacteristic cmdLine = line(ACSUtilityService.cmdLineUuid);
	private final BluetoothGattCharacteristic dataLine = line(ACSUtilityService.dataLineUuid);
	private BluetoothGatt gatt;

	/** A fat scale (impedance) sets the top bit of the code byte; a weight-only scale does not. */
	public StandInScale(boolean fatScale) {
		this.fatScale = fatScale;
		shadowOf(device).setName("AirScale BLE");
		shadowOf(device).setGattConnectionInterceptor(this);
	}

	private BluetoothGattCharacteristic line(UUID uuid) {
		BluetoothGattCharacteristic line = new BluetoothGattCharacteristic(uuid,
				BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
				BluetoothGattCharacteristic.PERMISSION_WRITE);
		line.addDescriptor(new BluetoothGattDescriptor(ACSUtilityService.clientConfigUuid,
				BluetoothGattDescriptor.PERMISSION_WRITE));
		service.addCharacteristic(line);
		return line;
	}

	/**
	 * Answers the LE scans running now. The app's poll thread may be restarting a scan on its own
	 * thread, and the shadow's set of scans is not thread-safe: a race can leave its size one too
	 * high for good, so a copy holds empty places, which are passed over.
	 */
	public void advertise() {
		List<BluetoothAdapter.LeScanCallback> scans = new ArrayList<BluetoothAdapter.LeScanCallback>();
		for (int i = 0; i < 500 && scans.isEmpty(); i++) {
			LockSupport.parkNanos(10000000);
			scans = new ArrayList<BluetoothAdapter.LeScanCallback>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks());
			scans.removeIf(Objects::isNull);
		}
		// Every scan result carries a fixed RSSI of -60 and an empty scan record, unlike a real
		// advertisement, which carries advertising data.
		for (BluetoothAdapter.LeScanCallback callback : scans)
			callback.onLeScan(device, -60, new byte[0]);
	}

	/** Accepts a connection: offers both lines with notifications allowed, and connects a moment later. */
	@Override
	public void onNewGattConnection(final BluetoothGatt gatt) {
		this.gatt = gatt;
		shadowOf(gatt).addDiscoverableService(service);
		shadowOf(gatt).allowCharacteristicNotification(cmdLine);
		shadowOf(gatt).allowCharacteristicNotification(dataLine);
		new Handler(Looper.getMainLooper()).post(gatt::connect);
	}

	/**
	 * 0x55 0xAA, the code, the weight in tenths of a kg and the impedance (both low byte first),
	 * then the low byte of the sum of those seven bytes.
	 */
	public byte[] frame(int code, float kg, int impedance) {
		int tenths = Math.round(kg * 10);
		byte[] frame = { 0x55, (byte) 0xAA, (byte) (fatScale ? code | 0x80 : code), (byte) tenths,
				(byte) (tenths >> 8), (byte) impedance, (byte) (impedance >> 8), 0 };
		int sum = 0;
		for (int i = 0; i < 7; i++)
			sum += frame[i] & 0xFF;
		frame[7] = (byte) sum;
		return frame;
	}

	/** Notifies the bytes on the data line, as the system passes them to the app. */
	public void sendRaw(byte[] data) {
		dataLine.setValue(data);
		shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, dataLine, data);
	}

	public void send(int code, float kg, int impedance) {
		sendRaw(frame(code, kg, impedance));
	}

	/** One weighing: the weight shown, then locked, then the final frame with the impedance. */
	public void weigh(float kg, int impedance) {
		send(SHOWN, kg, 0);
		send(LOCKED, kg, 0);
		send(FINAL, kg, impedance);
	}

	private final BluetoothDevice classicDevice = ShadowBluetoothDevice.newInstance("00:1A:7D:DA:71:14");

	/** Answers a classic discovery: the app hears the scale found under a known scale name. */
	public void discovered(Context context) {
		shadowOf(classicDevice).setName("yeshmscale");
		context.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, classicDevice));
	}

	/** Sends a frame over the app's RFCOMM socket (Robolectric hands out one shared socket). */
	public void sendClassic(int code, float kg, int impedance) throws IOException {
		shadowOf(classicDevice.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")))
				.getInputStreamFeeder().write(frame(code, kg, impedance));
	}
}
