package com.dorrivio.airscaleble;

import android.content.Intent;

/**
 * Waits the splash length of the start screen, then opens the main tabs and closes the splash.
 */
class SplashThread extends Thread {
	final StartActivity activity;

	SplashThread(StartActivity startactivity) {
		this.activity = startactivity;
	}

	@Override
	public void run() {
		try {
			// splashDelay is in milliseconds. A negative value throws from sleep, and then the
			// hand-over never runs.
			sleep(activity.splashDelay);
		} catch (InterruptedException e) {
			// An interrupted wait hands over at once.
		}
		// The hand-over runs on the UI thread, where activities are started and finished.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.startActivity(new Intent(activity, MainActivity.class));
				activity.finish();
			}
		});
	}
}
