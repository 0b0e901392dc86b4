/*
 * Runs the weigh tab against a StandInScale. start builds MainActivity, starts the connection
 * service the tab requested, and lets the scale advertise so the service connects. Each send then
 * pushes a frame and idles the main looper, so its effects can be read from the weigh tab's views,
 * the application's measurement store or the landscape PageActivity. Static state outlives a test:
 * WeighActivity.weightLocked and AirscaleApplication.dataPagesOpen are reset where a test depends
 * on them. MyPagerView.scrollEnabled is asserted on. The @After hook destroys the service unless
 * the test already did so and cleared the field.
 */
package com.dorrivio.airscaleble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrivio.airscale.R;
import com.dorrivio.airscaleble.bluetooth.BtFourConnectionService;
import com.dorrivio.airscaleble.model.WeightRecord;
import com.dorrivio.airscaleble.stubs.ServiceHost;
import com.dorrivio.airscaleble.stubs.StandInScale;
import com.dorrivio.airscaleble.util.BodyCalculator;
import com.dorrivio.airscaleble.util.DateUtils;
import com.dorrivio.airscaleble.view.LineGraphDrawer;
import com.dorrivio.airscaleble.view.MyPagerView;
import com.dorrivio.airscaleble.view.PageTransitionView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Jobs 3, 4 and 6 and the frame rules, with the stand-in scale: the weigh tab starts the
 * connection service, which finds the scale, connects and hands its frames to the screens.
 */
@RunWith(RobolectricTestRunner.class)
public class WeighTest {
	/**
	 * Cast to the app's own class so tests can reach its measurement store, unit system and
	 * current user.
	 */
	private final AirscaleApplication app = (AirscaleApplication) RuntimeEnvironment.getApplication();
	private ActivityController<MainActivity> main;
	private ServiceController<BtFourConnectionService> service;
	private StandInScale scale;
	private WeighActivity weigh;

	/** Opens the main tabs and starts the service the weigh tab asks for; the scale answers its scan. */
	private void start(boolean fatScale) {
		// The flag is static and would carry a lock left by an earlier test, which would hide the
		// first locked reading here.
		WeighActivity.weightLocked = false;
		scale = new StandInScale(fatScale);
		// Set up before the tabs are built, because building them is what makes the weigh tab ask
		// for the service.
		ServiceHost.answerBind(app);
		main = Robolectric.buildActivity(MainActivity.class).setup();
		// Tabs host their screens through the LocalActivityManager; right after setup the current
		// one is the weigh tab.
		weigh = (WeighActivity) main.get().getLocalActivityManager().getCurrentActivity();
		// Idling after each step lets the service's posted work run, so it is scanning before the
		// scale advertises and connected before start returns.
		service = ServiceHost.startRequested(app);
		idle();
		scale.advertise();
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Always sends impedance 0 and idles, so the frame's effect is on screen when the caller reads
	 * it.
	 */
	private void send(int code, float kg) {
		scale.send(code, kg, 0);
		idle();
	}

	private String text(int id) {
		return ((TextView) weigh.findViewById(id)).getText().toString();
	}

	/**
	 * Depth first, it collects the text of every TextView under the view, in child order, into the
	 * list it is given.
	 */
	private static List<String> texts(View view, List<String> found) {
		if (view instanceof TextView)
			found.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts(((ViewGroup) view).getChildAt(i), found);
		return found;
	}

	@After
	public void stop() {
		// The field is null when a test destroyed the service itself and cleared it.
		if (service != null)
			service.destroy();
	}

	@Test
	public void job3_connectsAndShowsLiveReadingAndErrors() {
		start(false);
		assertEquals(weigh.getString(R.string.RootViewController_Have_Connected), text(R.id.weigh_page1_txt_prompt));

		// A locked 65.0 kg reading sets the dial, a healthy BMI label with its green marker, and a
		// prompt. The prompt puts a 5.0 kg gap to the user's goal weight between the two string
		// halves.
		send(StandInScale.LOCKED, 65.0f);
		assertEquals("65.0", text(R.id.weigh_page1_txt_weight));
		assertEquals(weigh.getString(R.string.PortraitBMIShowView_Healthy), text(R.id.weigh_page1_bmi_state_green_txt));
		assertEquals(View.VISIBLE, weigh.findViewById(R.id.weigh_page1_bmi_green_img).getVisibility());
		assertEquals(weigh.getString(R.string.RootViewController_Diff_From_Aim_Weight_a) + "5.0"
				+ weigh.getString(R.string.public_unit_kg) + weigh.getString(R.string.RootViewController_Diff_From_Aim_Weight_b),
				text(R.id.weigh_page1_txt_prompt));

		// An error frame replaces the weight with "Error" and shows the matching prompt, even
		// though the frame still carries 65.0.
		send(StandInScale.LOW_POWER, 65.0f);
		assertEquals("Error", text(R.id.weigh_page1_txt_weight));
		assertEquals(weigh.getString(R.string.RootViewController_Error_Low_Power), text(R.id.weigh_page1_txt_prompt));
	}

	@Test
	public void job4_fatScaleSavesTheFinalReadingOnlyWithImpedanceAndTurnsThePage() {
		start(true);
		// A fat scale with zero impedance is treated as an incomplete weighing: it shows the hint
		// and stores nothing.
		scale.weigh(65.0f, 0);
		idle();
		assertEquals("Error", text(R.id.weigh_page1_txt_weight));
		assertEquals(weigh.getString(R.string.RootViewController_FatScale_Hint), text(R.id.weigh_page1_txt_prompt));
		assertEquals(0, app.getMeasurements().size());

		scale.weigh(65.0f, 500);
		idle();
		assertEquals(1, app.getMeasurements().size());
		WeightRecord record = (WeightRecord) app.getMeasurements().values().iterator().next();
		assertEquals(65.0f, record.getWeight(), 0f);
		// BodyCalculator's names are crossed: calcBodyWater gives the fat, calcMuscleRate the water.
		int age = DateUtils.ageFromBirthYear(1990);
		float fat = BodyCalculator.calcBodyWater(65.0f, 170f, age, 500, 0);
		assertEquals(fat, record.getFat(), 0f);
		assertEquals(BodyCalculator.calcMuscleRate(fat, 500, 0), record.getWater(), 0f);
		assertEquals(BodyCalculator.calcBodyFat(65.0f, 170f, age, 0), record.getMuscle(), 0f);
		assertTrue(record.getFat() < record.getMuscle() && record.getMuscle() < record.getWater() && record.getBone() > 0);
		// The first page hidden is how the page turn after a saved weighing shows.
		assertEquals(View.GONE, weigh.pageOne.getVisibility());
	}

	@Test
	public void job6_landscapePagesShowTheWeighTabsReadingAndFollowTheScale() {
		start(false);
		scale.weigh(65.0f, 0);
		idle();
		// The orientation is changed on a copy, so the activity's own configuration stays
		// untouched until configurationChange delivers it.
		Configuration turned = new Configuration(main.get().getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		main.configurationChange(turned);
		// The pages are started through the application, so the intent is read from its shadow,
		// not from MainActivity's.
		Intent pages = shadowOf(app).getNextStartedActivity();
		PageActivity page = Robolectric.buildActivity(PageActivity.class, pages).setup().get();
		assertEquals(4, page.indicators.length);
		assertTrue(texts(page.firstPage, new ArrayList<String>()).contains("65.0"));

		// A locked then a final frame at 64.0 kg must reach the open data pages too, not only the
		// weigh tab.
		send(StandInScale.LOCKED, 64.0f);
		send(StandInScale.FINAL, 64.0f);
		assertTrue(texts(page.firstPage, new ArrayList<String>()).contains("64.0"));
		send(StandInScale.LOCKED, 64.5f); // the dial blinks afresh

		// A tap on the fat row of page two opens the pages on the fat graph.
		ListView rows = (ListView) weigh.findViewById(R.id.weigh_page2_data_list);
		// Row 1 of page two is the fat row; the tap lands at its centre. Idling a second lets the
		// click, which is delivered later, start the pages.
		View row = rows.getChildAt(1);
		float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent tapped = shadowOf(app).getNextStartedActivity();
		assertEquals(PageActivity.class.getName(), tapped.getComponent().getClassName());
		// Index 2 is the fat graph among the four pages: dial, weight graph, fat graph and
		// history.
		assertEquals(2, tapped.getIntExtra("index", 0));
		// They open there, and a swipe on to the table removes the weight graph, now two pages back.
		MyPagerView fat = (MyPagerView) Robolectric.buildActivity(PageActivity.class, tapped).setup().get().findViewById(R.id.data_pages);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(2, fat.getCurrentItem());
		// The swipe starts at 80% of the width and moves 12% left in each of five steps, ending at
		// 20%, a 60% drag that carries the pager on to page 3.
		float w = fat.getWidth();
		now = SystemClock.uptimeMillis();
		fat.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, w * 0.8f, 100, 0));
		for (int i = 1; i <= 5; i++)
			fat.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, w * (0.8f - 0.12f * i), 100, 0));
		fat.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, w * 0.2f, 100, 0));
		for (int i = 0; i < 60; i++) { // no frames are drawn here, so the settling scroll is stepped as a frame would
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			fat.computeScroll();
		}
		assertEquals(3, fat.getCurrentItem());
		assertEquals(2, fat.getChildCount());
	}

	@Test
	public void job6_landscapeStartOpensTheDataPagesOnceTheTabsExist() {
		// Starting in landscape opens the pages at once. Reset the static counter so pages opened
		// by an earlier test don't stop this start from opening them.
		RuntimeEnvironment.setQualifiers("+land");
		AirscaleApplication.dataPagesOpen = 0;
		main = Robolectric.buildActivity(MainActivity.class).setup();
		Intent pages = shadowOf(app).getNextStartedActivity();
		assertEquals(PageActivity.class.getName(), pages.getComponent().getClassName());
		assertTrue(pages.hasExtra("connected"));
		// While the pages are open the tabs sit on tab 2; coming back resets them to tab 0.
		assertEquals(2, main.get().getTabHost().getCurrentTab());
		main.pause().resume(); // the data pages close
		assertEquals(0, main.get().getTabHost().getCurrentTab());
	}

	@Test
	public void job6_longPressTipOnTheWeightGraphIsInTheGraphsUnit() {
		// Unit system 2 shows pounds. With a 60 kg goal and 62.3 kg today, the gap is 2.3 kg,
		// about 5.07 lb, shown as 5.1.
		app.setUnitSystem(2);
		app.getCurrentHead().setGoalWeight(60f);
		Calendar today = Calendar.getInstance();
		app.saveMeasurement(new WeightRecord(0, 1, today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
				today.get(Calendar.DAY_OF_MONTH), 62.3f, 0, 0, 0, 0)); // 137.3 lb
		PageActivity page = Robolectric.buildActivity(PageActivity.class).setup().get();
		((MyPagerView) page.findViewById(R.id.data_pages)).setCurrentPage(1, false);
		idle();
		View graph = find(page.findViewById(R.id.data_pages), LineGraphDrawer.class);
		// The graph is painted once onto an offscreen bitmap before it is pressed, as a phone
		// would have done.
		graph.draw(new Canvas(Bitmap.createBitmap(graph.getWidth(), graph.getHeight(), Bitmap.Config.ARGB_8888)));
		// Pressed on the row above the graph, which hands its touches on to the graph; today is the first point.
		View panel = (View) graph.getParent().getParent().getParent();
		int[] at = new int[2];
		panel.getLocationInWindow(at);
		// x starts at the panel's left edge in the window. It adds half the spare width, since the
		// graph is centred, then 12% of the graph's width, where today's point lies.
		float x = at[0] + (panel.getWidth() - graph.getWidth()) / 2f + graph.getWidth() * 0.12f, y = at[1] + graph.getTop() / 2f;
		long now = SystemClock.uptimeMillis();
		View window = page.getWindow().getDecorView();
		// Dispatched to the decor view so the touch is routed as on a device; a second's idle
		// passes the long-press delay.
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(texts(graph.getRootView(), new ArrayList<String>()).contains(page.getString(R.string.RootViewController_Diff_From_Aim_Weight_a)
				+ "5.1 " + page.getString(R.string.public_unit_lb) + page.getString(R.string.RootViewController_Diff_From_Aim_Weight_b)));
		assertFalse(MyPagerView.scrollEnabled);
		// Lifted, or cancelled by the system, the long press ends and the pages scroll again.
		window.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, x, y, 0));
		assertTrue(MyPagerView.scrollEnabled);
		// The second press goes straight to the graph, to show that a cancel also re-enables
		// scrolling.
		graph.dispatchTouchEvent(MotionEvent.obtain(now, now + 2000, MotionEvent.ACTION_DOWN, graph.getWidth() * 0.12f, graph.getHeight() / 2f, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(MyPagerView.scrollEnabled);
		graph.dispatchTouchEvent(MotionEvent.obtain(now, now + 3000, MotionEvent.ACTION_CANCEL, graph.getWidth() * 0.12f, graph.getHeight() / 2f, 0));
		assertTrue(MyPagerView.scrollEnabled);
	}

	/** Job 4's page turn, 200 ms in: the back of the flap shows paled, and the next page shows behind the fold. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void pageTurnShowsTheFlapsBackAndTheNextPage() {
		// Two solid pages, red and blue, make each pixel's source clear; NATIVE graphics mode
		// makes draw paint real pixels for getPixel.
		Bitmap pageOne = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888), pageTwo = pageOne.copy(Bitmap.Config.ARGB_8888, true);
		pageOne.eraseColor(Color.RED);
		pageTwo.eraseColor(Color.BLUE);
		PageTransitionView turn = new PageTransitionView(app, 480, 800);
		turn.setBitmaps(pageOne, pageTwo);
		turn.startFlip();
		// SystemClock.sleep moves the clock 200 ms, and computeScroll then brings the flip to that
		// moment before the frame is drawn.
		SystemClock.sleep(200);
		turn.computeScroll();
		Bitmap frame = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		turn.draw(new Canvas(frame));
		assertEquals(Color.rgb(220, 80, 80), frame.getPixel(272, 236));
		assertTrue(Color.blue(frame.getPixel(14, 518)) > 150 && Color.red(frame.getPixel(14, 518)) < 60);
	}

	/**
	 * Depth first, it returns the view itself or the first matching descendant, or null when none
	 * matches.
	 */
	private static View find(View view, Class<?> type) {
		if (type.isInstance(view))
			return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null)
				return found;
		}
		return null;
	}

	@Test
	public void backClosesTheConnectionOnce() {
		start(false);
		// Back goes through the main activity's key dispatch, which must make the service stop
		// itself and leave the weigh tab disconnected.
		main.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		assertFalse(weigh.isBluetoothConnected());
		service.destroy(); // the stop that follows must not unregister the receivers again
		// Cleared so the @After hook does not destroy the service a second time.
		service = null;
	}

	@Test
	public void badChecksumIsDroppedAndBytesBeforeTheHeaderSkipped() {
		start(false);
		byte[] frame = scale.frame(StandInScale.LOCKED, 65.0f, 0);
		// Changing one byte spoils the frame's checksum, so the weight keeps its initial "0.0".
		frame[7]++;
		scale.sendRaw(frame);
		idle();
		assertEquals("0.0", text(R.id.weigh_page1_txt_weight));

		byte[] good = scale.frame(StandInScale.LOCKED, 70.0f, 0);
		// The good frame is shifted by two bytes that come before its header; the reader must skip
		// them and still show 70.0.
		byte[] late = new byte[good.length + 2];
		late[0] = 0x12;
		late[1] = 0x55;
		System.arraycopy(good, 0, late, 2, good.length);
		scale.sendRaw(late);
		idle();
		assertEquals("70.0", text(R.id.weigh_page1_txt_weight));
	}

	@Test
	public void lockedReadingShownOnceUntilTheNextDataFrame() {
		start(false);
		send(StandInScale.LOCKED, 65.0f);
		// While the 65.0 lock is still shown, a second locked frame is ignored.
		send(StandInScale.LOCKED, 66.0f);
		assertEquals("65.0", text(R.id.weigh_page1_txt_weight));

		// The next weighing's locked reading comes while the last one still blinks.
		send(StandInScale.FINAL, 66.0f);
		// A final data frame in between lets the next locked reading, 67.0, replace the one still
		// shown.
		send(StandInScale.LOCKED, 67.0f);
		assertEquals("67.0", text(R.id.weigh_page1_txt_weight));
	}
}
