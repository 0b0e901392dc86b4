package com.dorrivio.airscaleble.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Intent receiver
 * 
 */
public abstract class IntentReceiver extends BroadcastReceiver {
	/**
	 * If desired handle the intent
	 * 
	 * @param intent
	 */
	public abstract void handleIntent(Intent intent);

	@Override
	public void onReceive(final Context context, final Intent intent) {
		// Delivers every received intent to handleIntent, with no filtering here.
		handleIntent(intent);
	}
}
