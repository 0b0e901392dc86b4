/*
 * Launches the app through the package manager's launch intent, as the launcher would, and checks
 * what the StartActivity splash leaves behind. It should switch Bluetooth on, set accelerometer
 * rotation to 1, start MainActivity and finish itself after a delay. It should also leave exactly
 * one stored user, with id 1, and settings naming that user with unit 1 and language 2.
 */
package com.dorrivio.airscaleble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.dorrivio.airscaleble.database.AirscaleDao;
import com.dorrivio.airscaleble.model.UserProfile;
import com.dorrivio.airscaleble.util.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Job 1: the launcher start. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashTurnsBluetoothOnAndHandsOverToMainTabs() throws Exception {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// Switching the adapter off first means the isEnabled assertion below can only pass if the
		// splash turned it on.
		adapter.disable();
		// The manifest's launcher entry decides which activity this intent names, so the splash is
		// built as a real app start would build it.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		ActivityController<StartActivity> splash = Robolectric.buildActivity(StartActivity.class, launch).setup();

		assertTrue(adapter.isEnabled());
		assertEquals(1, Settings.System.getInt(splash.get().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));
		// The hand-over is delayed, so the test waits in real time rather than only advancing the
		// looper. It then drains the main looper, so anything posted to it during the wait has run
		// before the started activity is read.
		Thread.sleep(2700);
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(splash.get()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.get().isFinishing());

		// The splash seeds the database: after it ends there must be one user and the settings
		// must already point at it.
		List users = new AirscaleDao(splash.get()).loadUsers();
		assertEquals(1, users.size());
		assertEquals(1, ((UserProfile) users.get(0)).getId());
		SettingsStore settings = new SettingsStore(splash.get());
		assertEquals(1, settings.getCurrentUserId());
		assertEquals(1, settings.getUnit());
		assertEquals(2, settings.getLanguage());
	}
}
