/*
 * Sends debug and error messages to the Android log under the single tag "Airscale".
 */
package com.dorrivio.airscaleble.util;

import android.util.Log;

public class AirscaleLog {
	public static void logDebug(String body) {
		Log.d("Airscale", body);
	}

	public static void logError(String body) {
		Log.e("Airscale", body);
	}
}
