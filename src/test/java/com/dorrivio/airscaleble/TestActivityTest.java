/*
 * Drives TestActivity against a StandInScale and reads a single text view at each step. await
 * polls a condition while letting the main looper run, and expect turns a wait into an exact-text
 * assertion. The test first waits for discovery and the connected state. It then sends a final
 * reading, a locked reading with impedance, and three error codes, each replacing the whole text.
 */
package com.dorrivio.airscaleble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dorrivio.airscale.R;
import com.dorrivio.airscaleble.stubs.StandInScale;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The scale test screen with the stand-in as a classic scale: ScaleConnectThread runs on its own
 * thread, so each step lets the main looper run until the screen shows the expected text.
 */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Polls at most 500 times with a 10 ms sleep, so it gives up after about five seconds. The
	 * sleep lets the other thread progress; idling delivers what it posted to the main looper. It
	 * returns the last check instead of failing, so callers choose whether a timeout is an error.
	 */
	private static boolean await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return condition.getAsBoolean();
	}

	/**
	 * The wait's result is ignored on purpose: assertEquals then fails with both texts, which says
	 * more than a bare false would.
	 */
	private static void expect(TextView text, String shown) throws InterruptedException {
		await(() -> shown.equals(text.getText().toString()));
		assertEquals(shown, text.getText().toString());
	}

	/** Job 12: waiting while discovering, connected once the scale is found, then its frames. */
	@Test
	public void showsClassicScaleStateAndFrames() throws Exception {
		ActivityController<TestActivity> screen = Robolectric
				.buildActivity(TestActivity.class, new Intent(app, TestActivity.class)).setup();
		TextView text = screen.get().findViewById(R.id.test_txt_recv);
		StandInScale scale = new StandInScale(true);

		// The screen starts discovery by itself; waiting for it first means the scale's discovery
		// below arrives while a scan is running.
		assertTrue(await(() -> BluetoothAdapter.getDefaultAdapter().isDiscovering()));
		expect(text, app.getString(R.string.RootViewController_Wait_Connect));
		scale.discovered(app);
		expect(text, app.getString(R.string.RootViewController_Have_Connected));

		// A final reading shows the weight without a unit and no impedance. The locked one adds kg
		// and the impedance value, here 512.
		scale.sendClassic(StandInScale.FINAL, 70.5f, 0);
		expect(text, "【正在称重】\n体重：70.5");
		scale.sendClassic(StandInScale.LOCKED, 70.5f, 512);
		expect(text, "【电子秤已锁定，测量完成】\n体重：70.5kg\n内阻：512");
		// The two arrays are paired by index: each error code must replace the text with the
		// string at the same position, whatever weight the frame carries.
		int[] codes = { StandInScale.OVER_WEIGHT, StandInScale.LOW_POWER, StandInScale.UNSTABLE };
		int[] texts = { R.string.RootViewController_Error_Over_Weight_kg, R.string.RootViewController_Error_Low_Power,
				R.string.RootViewController_Error_UnStable };
		for (int i = 0; i < codes.length; i++) {
			scale.sendClassic(codes[i], 70.5f, 0);
			expect(text, app.getString(texts[i]));
		}
		// The screen is destroyed so its teardown runs before the test ends.
		screen.destroy();
	}
}
