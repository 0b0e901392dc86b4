/*
 * Turns raw 8-byte scale records into BodyData, with a separate checksum check, and builds
 * four-value axis ticks for weight and fat charts from maps of WeightRecord, plus bitmap and dp
 * helpers. The tick builders choose a start value and step from how spread out the records are.
 * They read the shared statics minWeight and minFat, which only the range helpers write, so each
 * range helper runs before its minimum is read.
 */
package com.dorrivio.airscaleble.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.dorrivio.airscaleble.model.BodyData;
import com.dorrivio.airscaleble.model.WeightRecord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ScaleUtils {

	/**
	 * Minimum weight found by the latest getWeightRange call; minFat below is the same for fat via
	 * getFatRange.
	 */
	private static float minWeight;
	private static float minFat;

	public static int toUnsignedInt(byte x) {
		return ((int) x) & 0xff;
	}

	public static int dpToPx(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive results to nearest, e.g. 3dp at density 1.5
		// gives 4.5 + 0.5 = 5.0, so 5px.
		return (int) (dp * scale + 0.5f);
	}

	public static Bitmap roundBitmap(Bitmap bitmap, int pixels) {
		Bitmap roundBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(roundBitmap);
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = pixels;

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);

		paint.setColor(0xff424242);

		// The rounded rectangle is a mask: with SRC_IN the source bitmap is kept only where the
		// mask is opaque, so the corners stay transparent. Only the paint's alpha matters here,
		// not its grey colour.
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		canvas.drawBitmap(bitmap, rect, rect, paint);

		return roundBitmap;
	}
	
	public static BodyData parseBodyData(byte[] record) {
		// Longer records are still parsed from their first bytes; verifyChecksum is the check that
		// needs exactly 8 bytes.
		if (record.length < 8) {
			return null;
		}
		// Byte 2 is padded to 8 binary digits. The top bit becomes scaleType and the lower seven bits
		// become type.
		String binaryString = Integer.toBinaryString(ScaleUtils.toUnsignedInt(record[2]));
		int len = binaryString.length();
		for (int k = 0; k < 8 - len; k++) {
			binaryString = "0" + binaryString;
		}
		// 高位
		int scaleType = Integer.valueOf(binaryString.substring(0, 1), 2);
		// 低位 （数值）
		int type = Integer.valueOf(binaryString.substring(1, 8), 2);

		// Weight is little-endian in tenths: byte 3 is the low byte and byte 4 gets "00" appended,
		// which multiplies it by 256. E.g. 0x2C and 0x02 give 44 + 512 = 556, so 55.6.
		float weight = (float) (Integer.valueOf(ScaleUtils.byteToHex(record[3]), 16)
				+ Integer.valueOf(ScaleUtils.byteToHex(record[4]) + "00", 16)) / 10;

		// Impedance uses the same little-endian pair in bytes 5 and 6, with no scaling.
		int impedance = (Integer.valueOf(ScaleUtils.byteToHex(record[5]), 16)
				+ Integer.valueOf(ScaleUtils.byteToHex(record[6]) + "00", 16));

		return new BodyData(scaleType,type,weight,impedance);
	}
	
	/**
	 * Returns four ascending ticks, begin + step * i, each rounded to one decimal. With no data
	 * they sit around targetWeight. With one record they start 0.5 below that record's weight.
	 */
	public static List buildTicks(Map data, float targetWeight) {
		float begin;
		float step;
		List<Float> ticks = new ArrayList();

		if (data.size() == 0) {
			step = 0.5f;
			begin = targetWeight - 0.5f;
		} else if (data.size() == 1) {
			step = 0.5f;
			begin = ScaleUtils.findMinEntry(data).getWeight() - 0.5f;
		} else {
			// getWeightRange must run before minWeight is read. It overwrites the shared static minWeight, so
			// concurrent callers can see each other's minimum.
			float range = ScaleUtils.getWeightRange(data);
			range = (BodyCalculator.roundOneDecimalFloat(range));
			if (range <= 1.0f) {
				step = 0.5f;
				begin = ScaleUtils.minWeight - 0.5f;
			} else if (range > 1.0f && range <= 1.5) {
				step = 0.5f;
				begin = ScaleUtils.minWeight;
			} else {
				begin = ScaleUtils.minWeight;
				// Wider ranges get a step of about a quarter of the range plus 0.8, floored to
				// tenths: range 3.0 gives floor(3.8 * 10 / 4) = 9, so the step is 0.9.
				double u = (float) Math.floor((range + 0.8) * 10.0 / 4.0) / 10.0;
				step = BodyCalculator.roundOneDecimal(u);
			}
		}
		for (int i = 0; i < 4; i++) {
			ticks.add(BodyCalculator.roundOneDecimalFloat(begin + step * i));
		}
		return ticks;
	}
	
	public static List buildFatTicks(Map data, int age, int sex) {
		float begin;
		float step;
		List<Float> ticks = new ArrayList();

		if (data.size() == 0) {
			step = BodyCalculator.roundOneDecimal(2.125);
			// With no records the first tick sits one step below the age and sex base from
			// BodyCalculator.
			begin = BodyCalculator.getBodyAgeBase(age, sex) - step;
		} else if (data.size() == 1) {
			step = 0.5f;
			begin = ScaleUtils.findMinEntry(data).getFat() - 0.5f;
		} else {
			// getFatRange must run before minFat is read, because it sets the shared static minFat.
			float range = ScaleUtils.getFatRange(data);
			range = BodyCalculator.roundOneDecimalFloat(range);
			if (range <= 1.0f) {
				// 0.5 刻度值
				step = 0.5f;
				begin = ScaleUtils.minFat - 0.5f;
			} else if (range > 1.0f && range <= 1.5) {
				step = 0.5f;
				begin = ScaleUtils.minFat;
			} else {
				// 最小值
				begin = ScaleUtils.minFat;
				double u = (float) Math.floor((range + 0.8) * 10.0 / 4.0) / 10.0;
				// 计算 刻度值
				step = BodyCalculator.roundOneDecimal(u);
			}
		}
		for (int i = 0; i < 4; i++) {
			ticks.add(BodyCalculator.roundOneDecimalFloat(begin + step * i));
		}
		return ticks;
	}

	/**
	 * Returns the record with the largest date number, or null for an empty map. On ties the first
	 * one in map iteration order wins.
	 */
	public static WeightRecord findMaxEntry(Map values) {
		Iterator iterator = values.values().iterator();
		WeightRecord ret = null;
		if (iterator.hasNext()) {
			ret = (WeightRecord) iterator.next();
		}
		while (iterator.hasNext()) {
			WeightRecord cd = (WeightRecord) iterator.next();
			if (cd.getDateNumber() > ret.getDateNumber()) {
				ret = cd;
			}
		}
		return ret;
	}

	/**
	 * Picks the smallest date number, not the smallest weight or fat. The tick builders call it
	 * only for single-record maps, where both are the same record.
	 */
	public static WeightRecord findMinEntry(Map dataset) {
		Iterator iterator = dataset.values().iterator();
		WeightRecord minE = null;
		if (iterator.hasNext()) {
			minE = (WeightRecord) iterator.next();
		}
		while (iterator.hasNext()) {
			WeightRecord temE = (WeightRecord) iterator.next();
			if (temE.getDateNumber() < minE.getDateNumber()) {
				minE = temE;
			}
		}
		return minE;
	}
	
	public static String byteToHex(byte b) {
		String hexString = Integer.toHexString(ScaleUtils.toUnsignedInt(b));
		// Pads to two hex digits, e.g. 0x05 becomes "05".
		if (hexString.length() < 2) {
			hexString = "0" + hexString;
		}
		return hexString;
	}

	public static boolean verifyChecksum(byte[] record) {
		boolean valid = false;
		if (record.length == 8) {

			int sum = 0;

			// Bytes 0 to 6 are summed as unsigned values and compared with byte 7. E.g. a sum of
			// 0x1A3 formats as "1a3", and its last two digits give 0xA3 = 163.
			for (int i = 0; i < 7; i++) {
				sum += toUnsignedInt(record[i]);
			}
			String sumHex = String.format("%02x", sum);

			// Taking the last two hex digits keeps the sum modulo 256. The sum is padded to at
			// least two digits, so a sum below 16 keeps its leading 0.
			int csum = Integer.valueOf(sumHex.substring(sumHex.length() - 2), 16);
			if (csum == toUnsignedInt(record[7])) {
				valid = true;
			} else {
				AirscaleLog.logError("recv sum:" + sum + ", cpt sum:" + toUnsignedInt(record[7]));
			}
		}
		return valid;
	}
	
	private static float getWeightRange(Map data) {
		Iterator iterator = data.values().iterator();
		WeightRecord cdata = null;
		float maxY = 0f;
		// The minimum is reset first so that an empty map gives a range of 0 and a minimum of 0
		// rather than keeping a stale value.
		minWeight = 0f;
		if (iterator.hasNext()) {
			cdata = (WeightRecord) iterator.next();
			maxY = cdata.getWeight();
			minWeight = cdata.getWeight();
		}
		while (iterator.hasNext()) {
			cdata = (WeightRecord) iterator.next();
			final float value = cdata.getWeight();
			if (value > maxY) {
				maxY = value;
			}
			if (value < minWeight) {
				minWeight = value;
			}
		}
		return maxY - minWeight;
	}

	private static float getFatRange(Map data) {
		Iterator iterator = data.values().iterator();
		WeightRecord cdata = null;
		float maxY = 0f;
		// Same scan as getWeightRange but over getFat(), with minFat reset to 0 for an empty map.
		minFat = 0f;
		if (iterator.hasNext()) {
			cdata = (WeightRecord) iterator.next();
			maxY = cdata.getFat();
			minFat = cdata.getFat();
		}
		while (iterator.hasNext()) {
			cdata = (WeightRecord) iterator.next();
			final float value = cdata.getFat();
			if (value > maxY) {
				maxY = value;
			}
			if (value < minFat) {
				minFat = value;
			}
		}
		return maxY - minFat;
	}
}
