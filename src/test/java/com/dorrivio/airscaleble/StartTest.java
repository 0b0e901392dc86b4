package com.dorrivio.airscaleble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.dorrivio.airscale.R;
import com.dorrivio.airscaleble.bluetooth.BtFourConnectionService;

import com.dorrivio.airscaleble.database.AirscaleDao;
import com.dorrivio.airscaleble.model.UserProfile;
import com.dorrivio.airscaleble.stubs.ServiceHost;
import com.dorrivio.airscaleble.util.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.util.List;

/** Job 1: the launcher start. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashTurnsBluetoothOnAndHandsOverToMainTabs() throws Exception {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		adapter.disable();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		ActivityController<StartActivity> splash = Robolectric.buildActivity(StartActivity.class, launch).setup();

		assertTrue(adapter.isEnabled());
		assertEquals(1, Settings.System.getInt(splash.get().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));
		Thread.sleep(2700);
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(splash.get()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.get().isFinishing());

		List users = new AirscaleDao(splash.get()).loadUsers();
		assertEquals(1, users.size());
		assertEquals(1, ((UserProfile) users.get(0)).getId());
		SettingsStore settings = new SettingsStore(splash.get());
		assertEquals(1, settings.getCurrentUserId());
		assertEquals(1, settings.getUnit());
		assertEquals(2, settings.getLanguage());
	}

	@Test
	public void withoutBluetoothTheAppStillStartsAndTheWeighTabWaits() {
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(StartActivity.class).setup();
		ServiceHost.answerBind(app);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		ServiceController<BtFourConnectionService> service = ServiceHost.startRequested(app);
		shadowOf(Looper.getMainLooper()).idle();
		TextView prompt = main.get().getLocalActivityManager().getCurrentActivity().findViewById(R.id.weigh_page1_txt_prompt);
		assertEquals(app.getString(R.string.RootViewController_Wait_Connect), prompt.getText().toString());
		service.destroy();
	}
}
