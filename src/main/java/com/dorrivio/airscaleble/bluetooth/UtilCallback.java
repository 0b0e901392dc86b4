package com.dorrivio.airscaleble.bluetooth;

/**
 * Events of a BleUtility: the scan, the port and its data, as the ACSUtilityService reports them.
 */
interface UtilCallback {

	/**
	 * The ACSUtilityService is bound; ports can be enumerated and opened.
	 */
	void utilReadyForUse();

	/**
	 * A device answered the scan.
	 */
	void didFoundPort(BlePort port);

	/**
	 * Bytes notified on the data line.
	 */
	void didPackageReceived(BlePort port, byte[] data);

	/**
	 * The scan time given to enumeratePorts is over.
	 */
	void didFinishedEnumPorts();

	/**
	 * The port was disconnected.
	 */
	void didClosePort(BlePort port);

	/**
	 * Connected, or a heartbeat, with nothing more to do.
	 */
	void onOtherEvent();

	/**
	 * Sending ended; discard is true when the data could not be sent.
	 */
	void didPackageSended(boolean discard);

	/**
	 * The port is open with notifications on (true), or opening it failed (false).
	 */
	void didOpenPort(BlePort port, Boolean result);
}
