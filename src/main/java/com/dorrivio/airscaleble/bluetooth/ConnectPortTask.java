/*
 * Runnable that opens one given port when it runs. It reads owner.service.utility at run time, so
 * it uses whichever utility is current then.
 */
package com.dorrivio.airscaleble.bluetooth;

class ConnectPortTask implements Runnable {
	final BlePort port;

	ConnectPortTask(UtilEventListener listener, BlePort port) {
		owner = listener;
		this.port = port;
	}

	final UtilEventListener owner;

	@Override
	public void run() {
		owner.service.utility.openPort(port);
	}
}
