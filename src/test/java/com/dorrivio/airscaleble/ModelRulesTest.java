/*
 * Checks, without the UI, the pure rules the screens use. These are the body formulas with their
 * accepted ranges and the -1 that marks a rejected input, and the checksum and parsing of
 * eight-byte scale frames. They also cover the four chart axis ticks built from a month of records
 * and a goal weight, and month lengths with day offsets from today. The date checks read the
 * device clock, so the dates they exercise change with the day the test runs.
 */
package com.dorrivio.airscaleble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dorrivio.airscaleble.model.BodyData;
import com.dorrivio.airscaleble.model.CalendarDate;
import com.dorrivio.airscaleble.model.WeightRecord;
import com.dorrivio.airscaleble.util.BodyCalculator;
import com.dorrivio.airscaleble.util.DateUtils;
import com.dorrivio.airscaleble.util.ScaleUtils;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the jobs rest on: body formulas, scale frames, chart axis ticks and calendar days.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {

	@Test
	public void bodyCalculatorClassesAndBounds() {
		// 70 / 1.75² is 22.857…, and the delta of 0 means calcBmi must already return the value
		// rounded to two decimals.
		assertEquals(22.86f, BodyCalculator.calcBmi(70f, 175f), 0);
		// BMI classes are lower-inclusive: 1 under 16.5, 0 under 25, 2 under 30, 3 from 30.
		assertEquals(1, BodyCalculator.classifyBmi(16.49f));
		assertEquals(0, BodyCalculator.classifyBmi(16.5f));
		assertEquals(0, BodyCalculator.classifyBmi(24.99f));
		assertEquals(2, BodyCalculator.classifyBmi(25f));
		assertEquals(2, BodyCalculator.classifyBmi(29.99f));
		assertEquals(3, BodyCalculator.classifyBmi(30f));

		// Arguments are weight, height, age and a sex code. Age 10 and height 220 are the
		// inclusive limits here; age 9, height 221 and weight 150.5 each give -1.
		assertEquals(34.6f, BodyCalculator.calcBodyFat(70f, 175f, 30, 0), 0);
		assertEquals(42.0f, BodyCalculator.calcBodyFat(30f, 140f, 10, 0), 0);
		assertEquals(42.1f, BodyCalculator.calcBodyFat(70f, 220f, 30, 0), 0);
		assertEquals(-1f, BodyCalculator.calcBodyFat(30f, 140f, 9, 0), 0);
		assertEquals(-1f, BodyCalculator.calcBodyFat(70f, 221f, 30, 0), 0);
		assertEquals(-1f, BodyCalculator.calcBodyFat(150.5f, 175f, 30, 0), 0);
		assertEquals(-1f, BodyCalculator.calcBodyFat(150f, 100f, 99, 1), 0); // 11.9 is under 13

		// The fifth argument is the impedance: 200 and 1000 are accepted and 199 or 1001 gives -1.
		// With the same body, 500 gives 19.1 and 1000 gives 21.6.
		assertEquals(19.1f, BodyCalculator.calcBodyWater(70f, 175f, 30, 500, 0), 0);
		assertEquals(21.6f, BodyCalculator.calcBodyWater(70f, 175f, 30, 1000, 0), 0);
		assertEquals(5f, BodyCalculator.calcBodyWater(50f, 170f, 20, 200, 0), 0); // 4.5 raised to 5
		assertEquals(-1f, BodyCalculator.calcBodyWater(40f, 170f, 10, 200, 0), 0); // negative
		assertEquals(-1f, BodyCalculator.calcBodyWater(150f, 100f, 99, 1000, 1), 0); // over 50
		assertEquals(-1f, BodyCalculator.calcBodyWater(70f, 175f, 30, 199, 0), 0);
		assertEquals(-1f, BodyCalculator.calcBodyWater(70f, 175f, 30, 1001, 0), 0);

		// A -1 fat value passed in yields -1, so a rejected body fat result can be handed straight
		// to calcMuscleRate.
		assertEquals(54.4f, BodyCalculator.calcMuscleRate(20f, 500, 0), 0);
		assertEquals(-1f, BodyCalculator.calcMuscleRate(-1f, 500, 0), 0);
		assertEquals(-1f, BodyCalculator.calcMuscleRate(20f, 199, 0), 0);
		assertEquals(-1f, BodyCalculator.calcMuscleRate(60f, 1000, 1), 0); // 30.1 is under 35

		assertEquals(2.8f, BodyCalculator.calcBoneMass(70f, 175f, 30, 0), 0);
		assertEquals(2.5f, BodyCalculator.calcBoneMass(60f, 160f, 30, 1), 0);
		assertEquals(-1f, BodyCalculator.calcBoneMass(5f, 100f, 30, 1), 0);
		// Sex code 2 is rejected, so of the codes tried only 0 and 1 give a result.
		assertEquals(-1f, BodyCalculator.calcBoneMass(70f, 175f, 30, 2), 0);
	}

	/**
	 * Keys are "year-month-day" without zero padding, such as "2024-3-1", for user 1 in March
	 * 2024, one day per weight.
	 */
	private static Map records(float... weights) {
		Map map = new HashMap();
		for (int i = 0; i < weights.length; i++) {
			map.put("2024-3-" + (i + 1), new WeightRecord(0, 1, 2024, 3, i + 1, weights[i], 0, 0, 0, 0));
		}
		return map;
	}

	/**
	 * Uses a goal weight of 60. The cast fails if buildTicks returns anything other than Float
	 * elements.
	 */
	private static float[] ticks(Map data) {
		Object[] list = ScaleUtils.buildTicks(data, 60f).toArray();
		float[] result = new float[list.length];
		for (int i = 0; i < list.length; i++) {
			result[i] = (Float) list[i];
		}
		return result;
	}

	@Test
	public void scaleFramesAndAxisTicks() {
		// 0x55 0xAA, code 0x82 (fat scale, final data), 30.0 kg, impedance 500; 0x2A3 sums to 0xA3.
		byte[] frame = {0x55, (byte) 0xAA, (byte) 0x82, 0x2C, 0x01, (byte) 0xF4, 0x01, (byte) 0xA3};
		assertTrue(ScaleUtils.verifyChecksum(frame));
		BodyData data = ScaleUtils.parseBodyData(frame);
		assertEquals(1, data.getScaleType());
		assertEquals(2, data.getType());
		assertEquals(30.0f, data.getWeight(), 0);
		assertEquals(500, data.getImpedance());
		// Changing only the checksum byte from 0xA3 to 0xA4 breaks the match, so the last byte is
		// compared with the low byte of the sum of the first seven.
		frame[7] = (byte) 0xA4;
		assertFalse(ScaleUtils.verifyChecksum(frame));
		assertFalse(ScaleUtils.verifyChecksum(new byte[7]));
		assertTrue(ScaleUtils.verifyChecksum(new byte[] {0, 0, 0, 0, 0, 0, 3, 3})); // a sum below 16
		// A seven-byte frame parses to null, so callers must check for null before reading the
		// fields.
		assertNull(ScaleUtils.parseBodyData(new byte[7]));
		// The first seven bytes here sum to 0x102, whose low byte is not the 0 in byte 7, yet the
		// frame still parses, so parseBodyData itself does not check the sum.
		BodyData locked = ScaleUtils.parseBodyData(new byte[] {0x55, (byte) 0xAA, 0x03, 0, 0, 0, 0, 0});
		assertEquals(0, locked.getScaleType());
		assertEquals(3, locked.getType());

		// Four ticks: around the goal weight with no record, around the lowest weight for a small
		// spread, and a step of floor((spread + 0.8) * 10 / 4) / 10 for a large one.
		assertArrayEquals(new float[] {59.5f, 60f, 60.5f, 61f}, ticks(records()), 0);
		assertArrayEquals(new float[] {69.5f, 70f, 70.5f, 71f}, ticks(records(70f)), 0);
		assertArrayEquals(new float[] {69.5f, 70f, 70.5f, 71f}, ticks(records(71f, 70f)), 0);
		// 71.2 and 70 differ by 1.2: floor((1.2 + 0.8) * 10 / 4) = 5, a step of 0.5 from the
		// lowest weight 70.
		assertArrayEquals(new float[] {70f, 70.5f, 71f, 71.5f}, ticks(records(71.2f, 70f)), 0);
		// Spread 2: floor(2.8 * 10 / 4) = 7, a step of 0.7, giving 70, 70.7, 71.4 and 72.1.
		assertArrayEquals(new float[] {70f, 70.7f, 71.4f, 72.1f}, ticks(records(72f, 70f)), 0);
	}

	@Test
	public void monthLengthsLeapYearsAndDayOffsets() {
		assertEquals(31, DateUtils.daysInMonth(2023, 1));
		assertEquals(30, DateUtils.daysInMonth(2023, 4));
		assertEquals(31, DateUtils.daysInMonth(2023, 12));
		assertEquals(28, DateUtils.daysInMonth(2023, 2));
		assertEquals(29, DateUtils.daysInMonth(2024, 2));
		// 1900 is divisible by 100 but not 400, so it is not a leap year, while 2000 is.
		assertEquals(28, DateUtils.daysInMonth(1900, 2));
		assertEquals(29, DateUtils.daysInMonth(2000, 2));
		// A month out of range returns 0 rather than throwing.
		assertEquals(0, DateUtils.daysInMonth(2023, 13));

		Context context = RuntimeEnvironment.getApplication();
		CalendarDate today = DateUtils.getDateOffset(context, 0);
		// Going back by today's day of month crosses the month end onto the previous month's last day.
		CalendarDate previous = DateUtils.previousMonthOf(context, today.getYear(), today.getMonth());
		// For example, on the 5th, going 5 days back lands on the last day of the previous month.
		CalendarDate lastDay = DateUtils.getDateOffset(context, -today.getDay());
		assertEquals(previous.getYear(), lastDay.getYear());
		assertEquals(previous.getMonth(), lastDay.getMonth());
		assertEquals(DateUtils.daysInMonth(previous.getYear(), previous.getMonth()), lastDay.getDay());
		CalendarDate next = DateUtils.nextMonthOf(context, lastDay.getYear(), lastDay.getMonth());
		assertEquals(today.getYear(), next.getYear());
		assertEquals(today.getMonth(), next.getMonth());
		// Days back from today, across the month and year ends too.
		for (int back = 0; back <= 6; back++) {
			CalendarDate day = DateUtils.getDateOffset(context, -back);
			assertEquals(back,
					DateUtils.calcDayOffset(context, day.getYear(), day.getMonth(), day.getDay()));
		}
	}
}
