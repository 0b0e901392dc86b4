package com.dorrivio.airscaleble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dorrivio.airscale.R;
import com.dorrivio.airscaleble.view.WheelNumPickerDialog;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The wheel pickers as a user turns them: a fling or a drag lands on an item, and OK writes it.
 */
@RunWith(RobolectricTestRunner.class)
public class WheelPickerTest {

	@Test
	public void flingOnHeightWheelLandsOnAValueThatOkWrites() {
		UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		WheelNumPickerDialog dialog = (WheelNumPickerDialog) openPicker(activity, R.id.userinfo_list_other, 1);
		// The height picker opens at 160.
		assertEquals(160, dialog.getLeftValue());

		View wheel = dialog.findViewById(R.id.numpicker_dialog_left);
		long t = SystemClock.uptimeMillis();
		// Steps 10 ms apart, from y 140 up to y 60, give the velocity a fling needs.
		touch(wheel, t, t, MotionEvent.ACTION_DOWN, 140);
		touch(wheel, t, t + 10, MotionEvent.ACTION_MOVE, 120);
		touch(wheel, t, t + 20, MotionEvent.ACTION_MOVE, 90);
		touch(wheel, t, t + 30, MotionEvent.ACTION_UP, 60);
		settle();

		int height = dialog.getLeftValue();
		// The finger moved 80 px up, under three items; the fling carries the wheel on to larger values
		assertTrue(height > 163);
		dialog.findViewById(R.id.numpicker_dialog_btn_ok).performClick();
		assertEquals(height, activity.profile.getHeight(), 0f);
		// The row shows the height with one decimal and "cm".
		assertEquals(height + ".0 cm", rightText(row(activity, R.id.userinfo_list_other, 1)));
	}

	@Test
	public void dragOnBirthYearWheelSnapsToTheNearestYear() {
		UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		Dialog dialog = openPicker(activity, R.id.userinfo_list_other, 0);

		// Dragging down by 3.6 items: past half an item the wheel snaps on, to 4 years earlier
		dragDown(dialog.findViewById(R.id.numpicker_dialog_day), 3.6f);
		dialog.findViewById(R.id.numpicker_dialog_btn_ok).performClick();

		Calendar today = Calendar.getInstance();
		// The year wheel opens 20 years back, so four more items gives 24.
		int year = today.get(Calendar.YEAR) - 24;
		int month = today.get(Calendar.MONTH) + 1;
		assertEquals(year, activity.profile.getBirthYear());
		assertEquals(month, activity.profile.getBirthMonth());
		// The month is zero-padded to two digits.
		assertEquals(String.format("%d - %02d", year, month), rightText(row(activity, R.id.userinfo_list_other, 0)));
	}

	@Test
	public void imperialHeightWheelsWriteFeetAndInches() {
		CptStandarWeightActivity activity = Robolectric.buildActivity(CptStandarWeightActivity.class).setup().get();
		((AirscaleApplication) activity.getApplication()).setUnitSystem(2);
		Dialog dialog = openPicker(activity, R.id.setting_standarweight_list_param, 1);

		// 160 cm opens at 5 ft 3 in; two inches down the inch wheel gives 5 ft 1 in
		dragDown(dialog.findViewById(R.id.numpicker_dialog_right), 2f);
		dialog.findViewById(R.id.numpicker_dialog_btn_ok).performClick();

		assertEquals("5ft1in", rightText(row(activity, R.id.setting_standarweight_list_param, 1)));
		// 5 ft 1 in is 61 in, and 61 × 2.54 is about 154.9 cm.
		assertEquals(154.9f, activity.height, 0.1f);
	}

	/** Taps the row and lets the picker dialog it opens be laid out. */
	private static Dialog openPicker(Activity activity, int listId, int index) {
		row(activity, listId, index).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The picker is the latest dialog shown.
		return ShadowDialog.getLatestDialog();
	}

	private static View row(Activity activity, int listId, int index) {
		return ((android.view.ViewGroup) activity.findViewById(listId)).getChildAt(index);
	}

	private static String rightText(View row) {
		return ((TextView) row.findViewById(R.id.item_userinfo_righttext)).getText().toString();
	}

	/** Drags the wheel down by the given number of items (five show at once), holding before lifting. */
	private static void dragDown(View wheel, float items) {
		// One item is a fifth of the wheel's height. The integer division comes first: a 400 px
		// wheel gives 80 px per item, so 3.6 items is 288 px.
		int distance = (int) (wheel.getHeight() / 5 * items);
		long t = SystemClock.uptimeMillis();
		touch(wheel, t, t, MotionEvent.ACTION_DOWN, 10);
		touch(wheel, t, t + 100, MotionEvent.ACTION_MOVE, 10 + distance);
		// Holding still for 900 ms before lifting takes away the velocity, so the wheel snaps
		// instead of flinging.
		touch(wheel, t, t + 1000, MotionEvent.ACTION_MOVE, 10 + distance);
		touch(wheel, t, t + 1000, MotionEvent.ACTION_UP, 10 + distance);
		settle();
	}

	private static void touch(View view, long downTime, long time, int action, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(downTime, time, action, view.getWidth() / 2f, y, 0));
	}

	/** Runs the wheel's animation messages while the clock moves on, as frames would. */
	private static void settle() {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// 500 steps of 10 ms give 5 s. One task runs per step, so each animation message sees the
		// clock moved on.
		for (int i = 0; i < 500; i++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(10));
			looper.runOneTask();
		}
	}
}
