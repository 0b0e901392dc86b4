/*
 * Stand-in for a part of the Android host: Robolectric's BluetoothDevice shadow fakes
 * createRfcommSocketToServiceRecord (one shared fake socket) but not the insecure RFCOMM socket that
 * ScaleConnectThread opens, so this shadow hands out that same fake socket for both.
 */
package com.dorrivio.airscaleble.stubs;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.IOException;
import java.util.UUID;

@Implements(BluetoothDevice.class)
public class InsecureRfcommDevice extends ShadowBluetoothDevice {

	@Implementation
	protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException {
		return createRfcommSocketToServiceRecord(uuid);
	}
}
