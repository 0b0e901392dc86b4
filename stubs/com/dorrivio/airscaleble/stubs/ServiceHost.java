/*
 * Stand-in for a part of the Android host: under Robolectric, startService and bindService only
 * record the call. This answers the app's bind of ACSUtilityService with a created service, and
 * creates the service that the app asked to start.
 */
package com.dorrivio.airscaleble.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import com.dorrivio.airscaleble.bluetooth.ACSUtilityService;
import com.dorrivio.airscaleble.bluetooth.BtFourConnectionService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

public class ServiceHost {

	/** Must run before the connection service is created, since it binds on creation. */
	public static void answerBind(Application app) {
		ACSUtilityService acs = Robolectric.buildService(ACSUtilityService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ACSUtilityService.class),
				acs.onBind(null));
	}

	/**
	 * Only creates the service; unlike Android, it never calls onStartCommand.
	 */
	public static ServiceController<BtFourConnectionService> startRequested(Application app) {
		return Robolectric.buildService(BtFourConnectionService.class, shadowOf(app).getNextStartedService()).create();
	}
}
