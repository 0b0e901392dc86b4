/*
 * Receives BLE utility events for a BtFourConnectionService and turns them into service state
 * changes and broadcasts on bluetoothble_receiver. When the utility is ready, it starts
 * enumerating. A found port whose device name is in scaleNames stops enumeration and is opened on
 * the main thread. An open result either sets the connected state or retries the same port. A
 * closed port sets state 6 and enumeration starts again. Received packets are split into 8-byte
 * frames that start with 0x55 0xAA, and each frame that passes the checksum is broadcast.
 */
package com.dorrivio.airscaleble.bluetooth;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.dorrivio.airscaleble.util.AirscaleLog;
import com.dorrivio.airscaleble.util.ScaleUtils;

class UtilEventListener implements UtilCallback {

	@Override
	public void utilReadyForUse() {
		service.utility.enumeratePorts(10.0f);
		service.scanning = true;
		Log.e("TAG", "utilReadyForUse");
	}

	@Override
	public void didFoundPort(BlePort port) {
		String name = port.device.getName();
		// Devices with no name are ignored. Matching against scaleNames is exact.
		if (name != null)
			if (BtFourConnectionService.scaleNames.contains(name)) {
				service.currentPort = port;
				if (service.utility != null)
					service.utility.stopEnumeratePorts();

				service.scanning = false;

				// openPort is posted to the main looper rather than called from this callback's
				// thread.
				Handler handler = new Handler(service.context.getMainLooper());
				handler.post(new ConnectPortTask(this, port));

				Log.e("TAG", "didFoundPort");
			}
	}

	@Override
	public void didPackageReceived(BlePort port, byte[] data) {

		try {
			// The frame state is local, so each packet starts a fresh search for 0x55. A frame
			// split across two packets is not joined.
			byte[] frameBuffer = new byte[8];
			int frameIndex = 0;

			for (int i = 0; i < data.length; i++) {
				if (frameIndex == 0) {
					if (ScaleUtils.toUnsignedInt(data[i]) == 0x55) {
						frameBuffer[frameIndex] = data[i];
						frameIndex++;

					}
				} else if (frameIndex == 1) {
					if (ScaleUtils.toUnsignedInt(data[i]) == 0xAA) {
						frameBuffer[frameIndex] = data[i];
						frameIndex++;

					}
				} else {
					frameBuffer[frameIndex] = data[i];
					frameIndex++;

				}

				if (frameIndex == 8) {
					

					if (ScaleUtils.verifyChecksum(frameBuffer)) {

						service.context.sendBroadcast(new Intent(
								"bluetoothble_receiver").putExtra(
								"bt_buffer_recved", frameBuffer));

					} else {
						AirscaleLog.logDebug("[ReceiveThread] check num: false");
					}
					// The index resets after every 8 bytes, whether or not the checksum passed.
					// Fewer than 8 bytes left at the end of a packet are discarded.
					frameIndex = 0;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		Log.e("TAG", "didPackageReceived");
	}

	@Override
	public void didFinishedEnumPorts() {
		Log.e("TAG", "didFinishedEnumPorts");
	}

	@Override
	public void didClosePort(BlePort port) {
		service.sendBroadcast(new Intent("bluetoothble_receiver").putExtra(
				"bt_connect_state", 0));
		// A closed port counts as a failed connect (state 6) and restarts enumeration with
		// enumeratePorts(100.0f).
		service.state = 6;
		service.scanning = false;
		service.setConnected(false);
		if (service.utility != null)
			service.utility.enumeratePorts(100.0f);
		Log.e("TAG", "didClosePort");
	}

	final BtFourConnectionService service;

	UtilEventListener(BtFourConnectionService bfcs) {
		service = bfcs;
	}

	@Override
	public void onOtherEvent() {

	}

	@Override
	public void didPackageSended(boolean discard) {

		Log.e("TAG", "didPackageSended.");
	}

	@Override
	public void didOpenPort(BlePort port, Boolean result) {
		if (result)
		{
			service.sendBroadcast(new Intent("bluetoothble_receiver").putExtra("bt_connect_state", 1));
			service.state = 5;
			service.setConnected(result);
		}
		else
		{
			// A failed open broadcasts connect state 2 and tries the same port again at once. The
			// shown code sets no limit on these retries.
			service.sendBroadcast(new Intent("bluetoothble_receiver").putExtra(
					"bt_connect_state", 2));
			if (service.utility != null)
				service.utility.openPort(port);
		}
		Log.e("TAG", "didOpenPort");
	}

}
