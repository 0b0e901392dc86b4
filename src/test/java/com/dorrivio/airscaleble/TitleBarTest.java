package com.dorrivio.airscaleble;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dorrivio.airscale.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The title bar's two buttons reach the screen's actions: on the users screen the left one edits
 * the current user and the right one adds a user.
 */
@RunWith(RobolectricTestRunner.class)
public class TitleBarTest {

	@Test
	public void leftButtonEditsAndRightButtonAddsAUser() {
		UserControlActivity activity = Robolectric.buildActivity(UserControlActivity.class).setup().get();
		View titleBar = activity.findViewById(R.id.usercontrol_titleBar);

		// The buttons are looked up by plain ids, 1 for the left and 3 for the right, not by
		// resource ids.
		titleBar.findViewById(1).performClick();
		// getNextStartedActivity takes the intent off the queue, so each one is read straight
		// after its own click.
		Intent edit = shadowOf(activity).getNextStartedActivity();
		titleBar.findViewById(3).performClick();
		Intent add = shadowOf(activity).getNextStartedActivity();

		assertEquals(UserInfoActivity.class.getName(), edit.getComponent().getClassName());
		// The "action" extra is 1 for edit and 0 for add; the default of -1 makes a missing extra
		// fail.
		assertEquals(1, edit.getIntExtra("action", -1));
		assertEquals(UserInfoActivity.class.getName(), add.getComponent().getClassName());
		assertEquals(0, add.getIntExtra("action", -1));
	}
}
