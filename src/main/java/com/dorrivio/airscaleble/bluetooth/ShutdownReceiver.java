/*
 * On any broadcast it receives, it shuts down the connection service. It stops the poll thread,
 * closes and releases the BLE utility, marks the service disconnected, unregisters this receiver
 * and the adapter-state receiver, and stops the service.
 */
package com.dorrivio.airscaleble.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ShutdownReceiver extends BroadcastReceiver {
    final BtFourConnectionService service;

    ShutdownReceiver(BtFourConnectionService bfcs) {
	service = bfcs;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
	// The poll thread is stopped by its flag and by an interrupt, then dropped so it is not
	// reused.
	if (service.pollThread != null && service.pollThread.isAlive()) {
	    service.pollThread.stopPolling();
	    service.pollThread.interrupt();
	    service.pollThread = null;
	}

	service.utility.closePort();
	service.utility.stopEnumeratePorts();
	service.scanning = false;
	service.utility.closeUtility();
	service.setConnected(false);
	service.unregisterReceiver(service.shutdownReceiver);
	service.unregisterReceiver(service.adapterStateReceiver);
	service.stopSelf();

    }
}
