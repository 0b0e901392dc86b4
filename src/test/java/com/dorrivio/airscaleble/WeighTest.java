package com.dorrivio.airscaleble;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorrivio.airscale.R;
import com.dorrivio.airscaleble.bluetooth.ACSUtilityService;
import com.dorrivio.airscaleble.bluetooth.BtFourConnectionService;
import com.dorrivio.airscaleble.stubs.StandInScale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * Weighing with the stand-in scale: the weigh screen starts the connection service, which finds
 * the scale, connects and hands its frames to the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WeighTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ServiceController<BtFourConnectionService> service;
	private StandInScale scale;
	private WeighActivity weigh;

	/** Starts the weigh screen and the service it asks for; the scale answers its scan. */
	private void start(boolean fatScale) {
		WeighActivity.scaleConnected = false;
		scale = new StandInScale(fatScale);
		ACSUtilityService acs = Robolectric.buildService(ACSUtilityService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ACSUtilityService.class),
				acs.onBind(null));
		weigh = Robolectric.buildActivity(WeighActivity.class).setup().get();
		service = Robolectric.buildService(BtFourConnectionService.class, shadowOf(app).getNextStartedService())
				.create();
		idle();
		scale.advertise();
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(int id) {
		return ((TextView) weigh.findViewById(id)).getText().toString();
	}

	@After
	public void stop() {
		if (service != null)
			service.destroy();
	}

	@Test
	public void job3_connectsAndShowsLiveReadingAndErrors() {
		start(false);
		assertEquals(weigh.getString(R.string.RootViewController_Have_Connected), text(R.id.weigh_page1_txt_prompt));

		scale.send(StandInScale.LOCKED, 65.0f, 0);
		idle();
		assertEquals("65.0", text(R.id.weigh_page1_txt_weight));
		assertEquals(weigh.getString(R.string.PortraitBMIShowView_Healthy), text(R.id.weigh_page1_bmi_state_green_txt));
		assertEquals(View.VISIBLE, weigh.findViewById(R.id.weigh_page1_bmi_green_img).getVisibility());
		assertEquals(weigh.getString(R.string.RootViewController_Diff_From_Aim_Weight_a) + "5.0"
				+ weigh.getString(R.string.public_unit_kg) + weigh.getString(R.string.RootViewController_Diff_From_Aim_Weight_b),
				text(R.id.weigh_page1_txt_prompt));

		scale.send(StandInScale.LOW_POWER, 65.0f, 0);
		idle();
		assertEquals("Error", text(R.id.weigh_page1_txt_weight));
		for (android.content.Intent i : shadowOf(app).getBroadcastIntents()) System.out.println("DBG " + i + " " + i.getExtras());
		assertEquals(weigh.getString(R.string.RootViewController_Error_Low_Power), text(R.id.weigh_page1_txt_prompt));
	}
}
