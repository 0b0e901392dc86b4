/*
 * Reacts to system broadcasts about the Bluetooth adapter's state for one BtFourConnectionService,
 * and changes that service's fields directly.
 */
package com.dorrivio.airscaleble.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AdapterStateReceiver extends BroadcastReceiver {
	final BtFourConnectionService service;

	AdapterStateReceiver(BtFourConnectionService bfcs) {
		service = bfcs;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
			// If EXTRA_STATE is missing, the default is STATE_OFF, so the broadcast is handled as
			// a power-off.
			switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
					BluetoothAdapter.STATE_OFF)) {
			// Power-off closes the port and stops enumeration before closeUtility releases the
			// utility. Listeners then get connect state 0.
			case BluetoothAdapter.STATE_OFF:
				service.utility.closePort();
				service.utility.stopEnumeratePorts();
				service.scanning = false;
				service.scanning = false;
				service.utility.closeUtility();
				context.sendBroadcast(new Intent("bluetoothble_receiver")
						.putExtra("bt_connect_state", 0));
				break;
			case BluetoothAdapter.STATE_ON:
				// A new BleUtility replaces the old one only when the service is not marked as
				// scanning.
				if (!service.scanning)
					service.utility = new BleUtility(service, service.utilCallback);
				break;
			default:
				break;
			}
		}
	}
}
