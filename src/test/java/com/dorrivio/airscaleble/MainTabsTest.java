/*
 * Builds MainActivity and checks its tab bar through the static MainActivity.tabWidget and tabHost
 * fields. There must be three tabs, with titles from string resources and an icon on each. The
 * selected tab's title is white and the others are grey. The weigh tab allows sensor rotation
 * while the users tab is held in portrait. The back key sends three finish broadcasts and finishes
 * the activity.
 */
package com.dorrivio.airscaleble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrivio.airscale.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Job 2: the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

	/**
	 * Reads through the static MainActivity.tabWidget, so it is only valid once an activity has
	 * been set up.
	 */
	private static int titleColor(int tab) {
		return ((TextView) MainActivity.tabWidget.getChildAt(tab).findViewById(R.id.indicator_txt)).getCurrentTextColor();
	}

	@Test
	public void threeTabsFollowSelectionAndBackClosesTheApp() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertEquals(3, MainActivity.tabWidget.getChildCount());
		String[] titles = { main.getString(R.string.ScaleViewController_Title),
				main.getString(R.string.UserViewController_Title), main.getString(R.string.SettingViewController_Title) };
		for (int i = 0; i < 3; i++) {
			assertEquals(titles[i], ((TextView) MainActivity.tabWidget.getChildAt(i).findViewById(R.id.indicator_txt)).getText().toString());
			assertNotNull(((ImageView) MainActivity.tabWidget.getChildAt(i).findViewById(R.id.indicator_img)).getDrawable());
		}
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof WeighActivity);
		// Opaque white marks the selected tab and 0xffcccccc, opaque light grey, marks the others.
		assertEquals(0xffffffff, titleColor(0));
		assertEquals(0xffcccccc, titleColor(1));

		MainActivity.tabHost.setCurrentTab(1);
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof UserControlActivity);
		assertEquals(0xffcccccc, titleColor(0));
		assertEquals(0xffffffff, titleColor(1));
		// Leaving the weigh tab fixes portrait, and returning to tab 0 below gives sensor rotation
		// back.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
		MainActivity.tabHost.setCurrentTab(2);
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof SettingActivity);
		MainActivity.tabHost.setCurrentTab(0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, main.getRequestedOrientation());

		// Only the key-down event is sent, so the app must react on the press rather than wait for
		// a release.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		List<String> actions = new ArrayList<String>();
		// Gathers every broadcast the application sent, so the check below holds whatever the
		// order or any extra broadcasts.
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			actions.add(sent.getAction());
		assertTrue(actions.containsAll(java.util.Arrays.asList("action_finish", "finish+3.0", "finish_WeightActivity")));
		assertTrue(main.isFinishing());
	}
}
