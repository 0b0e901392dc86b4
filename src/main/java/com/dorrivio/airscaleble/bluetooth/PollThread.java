/*
 * Background loop that runs until stopPolling is called. Whenever the service has a utility, is
 * not scanning and is not connected, it calls enumeratePorts(20.0f) and marks the service as
 * scanning. stopped is volatile, so a call from another thread is seen by the loop.
 */
package com.dorrivio.airscaleble.bluetooth;

class PollThread extends Thread{
	BtFourConnectionService service;

	private volatile boolean stopped;

	public void stopPolling()
	{
		stopped = true;
	}

	@Override
	public void run() {


		while (!stopped) {
			if (service.utility != null && !service.scanning) {
				if (!service.isConnected()) {
					service.utility.enumeratePorts(20.0f);
					service.scanning = true;
				}
			}

		}


	}
}
