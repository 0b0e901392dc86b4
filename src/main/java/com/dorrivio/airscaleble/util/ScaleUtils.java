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

	private static float minF;
	private static float minG;

	public static int toUnsignedInt(byte x) {
		return ((int) x) & 0xff;
	}

	public static int dpToPx(Context context, float datasource) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds non-negative values to the nearest pixel.
		return (int) (datasource * scale + 0.5f);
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

		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		// SRC_IN keeps source pixels only where the rounded rectangle was drawn, which clips the
		// bitmap's corners.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		canvas.drawBitmap(bitmap, rect, rect, paint);

		return roundBitmap;
	}
	
	public static BodyData parseBodyData(byte[] record) {
		// Records shorter than 8 bytes yield null. Callers must check for null before use.
		if (record.length < 8) {
			return null;
		}
		// Byte 2 is padded to 8 binary digits. The top bit becomes sign and the lower seven bits
		// become date.
		String binaryString = Integer.toBinaryString(ScaleUtils.toUnsignedInt(record[2]));
		int len = binaryString.length();
		for (int k = 0; k < 8 - len; k++) {
			binaryString = "0" + binaryString;
		}
		// 高位
		int sign = Integer.valueOf(binaryString.substring(0, 1), 2);
		// 低位 （数值）
		int date = Integer.valueOf(binaryString.substring(1, 8), 2);

		// Bytes 3 and 4 form a little-endian 16-bit value in tenths. For example 0x2C, 0x01 gives
		// 0x012C = 300, which is 30.0.
		float weight = (float) (Integer.valueOf(ScaleUtils.byteToHex(record[3]), 16)
				+ Integer.valueOf(ScaleUtils.byteToHex(record[4]) + "00", 16)) / 10;

		// Bytes 5 and 6 form a little-endian 16-bit value, with no scaling applied.
		int meter = (Integer.valueOf(ScaleUtils.byteToHex(record[5]), 16)
				+ Integer.valueOf(ScaleUtils.byteToHex(record[6]) + "00", 16));

		return new BodyData(sign,date,weight,meter);
	}
	
	public static List buildTicks(Map data, float temp) {
		float begin;
		float temp2;
		List<Float> ticks = new ArrayList();

		if (data.size() == 0) {
			temp2 = 0.5f;
			begin = temp - 0.5f;
		} else if (data.size() == 1) {
			temp2 = 0.5f;
			// With one record, the axis is centred half a unit below its weight, and the step is
			// fixed at 0.5.
			begin = ScaleUtils.findMinEntry(data).getWeight() - 0.5f;
		} else {
			// getRangeF must run before minF is read. It overwrites the shared static minF, so
			// concurrent callers can see each other's minimum.
			float range = ScaleUtils.getRangeF(data);
			range = (BodyCalculator.roundOneDecimalFloat(range));
			if (range <= 1.0f) {
				temp2 = 0.5f;
				// Range is the weight spread rounded to one decimal. A spread of 1.0 or less
				// starts the axis half a unit below the lowest weight, so the lowest point does
				// not sit on the bottom line.
				begin = ScaleUtils.minF - 0.5f;
			} else if (range > 1.0f && range <= 1.5) {
				temp2 = 0.5f;
				begin = ScaleUtils.minF;
			} else {
				begin = ScaleUtils.minF;
				// Step grows with the spread and is rounded down to one decimal. For a range of
				// 2.0: floor((2.0 + 0.8) * 10 / 4) / 10 = floor(7) / 10 = 0.7.
				double u = (float) Math.floor((range + 0.8) * 10.0 / 4.0) / 10.0;
				temp2 = BodyCalculator.roundOneDecimal(u);
			}
		}
		// Always returns exactly four ticks, each rounded to one decimal.
		for (int i = 0; i < 4; i++) {
			ticks.add(BodyCalculator.roundOneDecimalFloat(begin + temp2 * i));
		}
		return ticks;
	}
	
	public static List buildTicksForSize(Map data, int height, int age) {
		float begin;
		float temp2;
		List<Float> ticks = new ArrayList();

		if (data.size() == 0) {
			temp2 = BodyCalculator.roundOneDecimal(2.125);
			begin = BodyCalculator.getBodyAgeBase(height, age) - temp2;
		} else if (data.size() == 1) {
			temp2 = 0.5f;
			begin = ScaleUtils.findMinEntry(data).getBodyIndex() - 0.5f;
		} else {
			// getRangeG must run before minG is read, because it sets the shared static minG.
			float minY = ScaleUtils.getRangeG(data);
			minY = BodyCalculator.roundOneDecimalFloat(minY);
			if (minY <= 1.0f) {
				// 0.5 刻度值
				temp2 = 0.5f;
				begin = ScaleUtils.minG - 0.5f;
			} else if (minY > 1.0f && minY <= 1.5) {
				temp2 = 0.5f;
				begin = ScaleUtils.minG;
			} else {
				// 最小值
				begin = ScaleUtils.minG;
				double u = (float) Math.floor((minY + 0.8) * 10.0 / 4.0) / 10.0;
				// 计算 刻度值
				temp2 = BodyCalculator.roundOneDecimal(u);
			}
		}
		for (int i = 0; i < 4; i++) {
			ticks.add(BodyCalculator.roundOneDecimalFloat(begin + temp2 * i));
		}
		return ticks;
	}

	/**
	 * Picks the record with the latest time, not the largest value. Returns null on an empty map.
	 */
	public static WeightRecord findMaxEntry(Map values) {
		Iterator iterator = values.values().iterator();
		WeightRecord ret = null;
		if (iterator.hasNext()) {
			ret = (WeightRecord) iterator.next();
		}
		while (iterator.hasNext()) {
			WeightRecord cd = (WeightRecord) iterator.next();
			if (cd.getTime() > ret.getTime()) {
				ret = cd;
			}
		}
		return ret;
	}

	/**
	 * Picks the record with the earliest time. Returns null on an empty map.
	 */
	public static WeightRecord findMinEntry(Map dataset) {
		Iterator iterator = dataset.values().iterator();
		WeightRecord minE = null;
		if (iterator.hasNext()) {
			minE = (WeightRecord) iterator.next();
		}
		while (iterator.hasNext()) {
			WeightRecord temE = (WeightRecord) iterator.next();
			if (temE.getTime() < minE.getTime()) {
				minE = temE;
			}
		}
		return minE;
	}
	
	public static String byteToHex(byte b) {
		String hexString = Integer.toHexString(ScaleUtils.toUnsignedInt(b));
		if (hexString.length() < 2) {
			hexString = "0" + hexString;
		}
		return hexString;
	}

	/**
	 * Only 8-byte records can pass. Byte 7 must equal the low byte of the sum of bytes 0 to 6. For
	 * example, a sum of 0x1A3 must match 0xA3.
	 */
	public static boolean verifyChecksum(byte[] record) {
		boolean checksum = false;
		if (record.length == 8) {

			int sum = 0;

			for (int i = 0; i < 7; i++) {
				sum += toUnsignedInt(record[i]);
			}
			String sumHex = String.format("%02x", sum);

			// Taking the last two hex digits keeps the sum modulo 256. The sum is padded to at
			// least two digits, so a sum below 16 keeps its leading 0.
			int csum = Integer.valueOf(sumHex.substring(sumHex.length() - 2), 16);
			if (csum == toUnsignedInt(record[7])) {
				checksum = true;
			} else {
				AirscaleLog.logError("recv sum:" + sum + ", cpt sum:" + toUnsignedInt(record[7]));
			}
		}
		return checksum;
	}
	
	private static float getRangeF(Map data) {
		Iterator iterator = data.values().iterator();
		WeightRecord cdata = null;
		float maxY = 0f;
		minF = 0f;
		if (iterator.hasNext()) {
			cdata = (WeightRecord) iterator.next();
			maxY = cdata.getWeight();
			minF = cdata.getWeight();
		}
		while (iterator.hasNext()) {
			cdata = (WeightRecord) iterator.next();
			final float value = cdata.getWeight();
			if (value > maxY) {
				maxY = value;
			}
			if (value < minF) {
				minF = value;
			}
		}
		return maxY - minF;
	}

	private static float getRangeG(Map data) {
		Iterator iterator = data.values().iterator();
		WeightRecord cdata = null;
		float maxY = 0f;
		minG = 0f;
		if (iterator.hasNext()) {
			cdata = (WeightRecord) iterator.next();
			maxY = cdata.getBodyIndex();
			minG = cdata.getBodyIndex();
		}
		while (iterator.hasNext()) {
			cdata = (WeightRecord) iterator.next();
			final float value = cdata.getBodyIndex();
			if (value > maxY) {
				maxY = value;
			}
			if (value < minG) {
				minG = value;
			}
		}
		return maxY - minG;
	}
}
