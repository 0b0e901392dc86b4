/*
 * Builds the weigh tab through MainActivity's tab host and checks its title arrows, which step the
 * shown day back and not past today. It checks the save rule for a final reading: one record per
 * user and day with body values filled in, and a later reading the same day replaces it. It also
 * checks that the unpadded record keys of two different dates do not collide.
 */
package com.dorrivio.airscaleble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.view.View;
import android.widget.TextView;

import com.dorrivio.airscale.R;
import com.dorrivio.airscaleble.adapter.HistoryAdapter;
import com.dorrivio.airscaleble.database.AirscaleDao;
import com.dorrivio.airscaleble.database.DatabaseHelper;
import com.dorrivio.airscaleble.model.BodyData;
import com.dorrivio.airscaleble.model.WeightRecord;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Jobs 4 (the storage rule of a saved weighing) and 5 (stepping the weigh day), and the record keys.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelWeighTest {

	/**
	 * Formats today moved by offset days in English; titles are matched with endsWith, so any text
	 * before the date is ignored.
	 */
	private static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat("MMM d, yyyy", Locale.ENGLISH).format(c.getTime());
	}

	/** The weigh tab's activity, as MainActivity's tabs host it. */
	private static WeighActivity weigh() {
		// The weigh activity is fetched from the tab host because it is created as tab 0's
		// content, not on its own.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		return (WeighActivity) main.getLocalActivityManager().getCurrentActivity();
	}

	@Test
	public void titleArrowsStepBackByDaysAndStopAtToday() {
		WeighActivity activity = weigh();
		View bar = activity.findViewById(R.id.weigh_page1_title);
		// In the title bar, the child with id 1 steps back a day, 2 is the date title and 3 steps
		// forward.
		TextView title = bar.findViewById(2);
		View older = bar.findViewById(1);
		View newer = bar.findViewById(3);
		assertTrue(title.getText().toString(), title.getText().toString().endsWith(day(0)));
		older.performClick();
		older.performClick();
		assertTrue(title.getText().toString(), title.getText().toString().endsWith(day(-2)));
		newer.performClick();
		assertTrue(title.getText().toString(), title.getText().toString().endsWith(day(-1)));
		newer.performClick();
		// Starting from yesterday, two forward steps still end on today, so stepping never goes
		// into the future.
		newer.performClick();
		assertTrue(title.getText().toString(), title.getText().toString().endsWith(day(0)));
	}

	@Test
	public void finalReadingKeepsOneRecordPerDayWithBodyValues() {
		WeighActivity activity = weigh();
		AirscaleApplication app = (AirscaleApplication) activity.getApplication();
		TextView prompt = activity.findViewById(R.id.weigh_page1_txt_prompt);
		// The first weighing has no earlier record: no gain is reported.
		activity.showReading(new BodyData(1, 4, 70f, 0));
		assertFalse(prompt.getText().toString(), prompt.getText().toString().contains("Up "));
		// A reading of type 2 with impedance 500 is saved for today, and the bone value shows the
		// body values were computed.
		activity.handleReading(new BodyData(1, 2, 70f, 500));

		Calendar now = Calendar.getInstance();
		// Record keys are "year-month-day" without zero padding.
		String today = now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH);
		WeightRecord saved = (WeightRecord) new AirscaleDao(app).loadRecords(1).get(today);
		assertEquals(70f, saved.getWeight(), 0);
		assertTrue(saved.getBone() > 0);

		// A second weighing the same day reports the gain and replaces that day's record.
		activity.showReading(new BodyData(1, 4, 71f, 0));
		assertTrue(prompt.getText().toString(), prompt.getText().toString().startsWith("Up 1.0kg"));
		activity.handleReading(new BodyData(1, 2, 71f, 480));
		// The record table still holds one row, so the same day's record was replaced rather than
		// added.
		assertEquals(1, DatabaseUtils.queryNumEntries(new DatabaseHelper(app).getReadableDatabase(), "record"));
		assertEquals(71f, ((WeightRecord) new AirscaleDao(app).loadRecords(1).get(today)).getWeight(), 0);
	}

	/**
	 * Without separators, 2020-1-11 and 2020-11-1 would both read "2020111"; the dashes keep them
	 * apart.
	 */
	@Test
	public void recordKeysKeepJanuaryEleventhAndNovemberFirstApart() {
		AirscaleApplication app = (AirscaleApplication) RuntimeEnvironment.getApplication();
		app.saveMeasurement(new WeightRecord(0, 1, 2020, 1, 11, 60f, 0, 0, 0, 0));
		app.saveMeasurement(new WeightRecord(0, 1, 2020, 11, 1, 70f, 0, 0, 0, 0));
		app.setHeadId(1); // reloads the records from the database
		HistoryAdapter history = new HistoryAdapter(app, app);
		// History pages are months; stepping back from the current month reaches November 2020 and
		// then January 2020. getItem(0) is day 1 of the month and getItem(10) is day 11.
		while (history.getYear() != 2020 || history.getMonth() != 11) {
			history.previousMonth();
		}
		assertEquals(70f, ((WeightRecord) history.getItem(0)).getWeight(), 0);
		for (int i = 0; i < 10; i++) {
			history.previousMonth();
		}
		assertEquals(60f, ((WeightRecord) history.getItem(10)).getWeight(), 0);
	}
}
