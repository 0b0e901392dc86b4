package com.dorrivio.airscaleble.model;

import android.content.Context;

import com.dorrivio.airscale.R;
import com.dorrivio.airscaleble.AirscaleApplication;

import java.text.DateFormatSymbols;

/**
 * A calendar day (month 1-based, weekday as Calendar.DAY_OF_WEEK) and the texts the views show for
 * it, in the language the app set.
 */
public class CalendarDate {

	/**
	 * Indexed by month - 1, so month must be 1 to 12 or getMonthLabel throws.
	 */
	private static final int[] MONTH_NAMES = {R.string.Month_Jan, R.string.Month_Feb,
			R.string.Month_Mar, R.string.Month_Apr, R.string.Month_May, R.string.Month_Jun,
			R.string.Month_Jul, R.string.Month_Aug, R.string.Month_Sep, R.string.Month_Oct,
			R.string.Month_Nov, R.string.Month_Dec};

	private Context context;
	private int year;
	private int month;
	private int day;
	private int weekday;

	/**
	 * Year and month are set afterwards; day and weekday stay 0.
	 */
	public CalendarDate(Context context) {
		this.context = context;
	}

	public CalendarDate(Context context, int year, int month, int day, int weekday) {
		this.context = context;
		this.year = year;
		this.month = month;
		this.day = day;
		this.weekday = weekday;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	/**
	 * Languages 1 and 12 are the Chinese ones.
	 */
	private boolean isChinese() {
		// The application must be an AirscaleApplication, or the cast throws.
		int language = ((AirscaleApplication) context.getApplicationContext()).getLanguage();
		return language == 1 || language == 12;
	}

	private String weekdayName(boolean full) {
		// Weekday names follow the resources' locale, while month names come from the Month_*
		// strings.
		DateFormatSymbols symbols = DateFormatSymbols.getInstance(context.getResources().getConfiguration().locale);
		// weekday indexes these arrays directly as a Calendar.DAY_OF_WEEK value, 1 Sunday to 7
		// Saturday. A value above 7 throws.
		return full ? symbols.getWeekdays()[weekday] : symbols.getShortWeekdays()[weekday];
	}

	/**
	 * Weigh page title for the Chinese languages, e.g. "2024年3月5日 星期二".
	 */
	public String getPrimaryTitle() {
		// Ignores the language setting; the caller picks this or getSecondaryTitle.
		return year + "年" + month + "月" + day + "日 " + weekdayName(true);
	}

	/**
	 * Weigh page title for the other languages, e.g. "Tue, Mar 5, 2024".
	 */
	public String getSecondaryTitle() {
		return weekdayName(false) + ", " + getMonthLabel() + " " + day + ", " + year;
	}

	/**
	 * The date of a graph point, e.g. "2024年3月5日" or "Mar 5, 2024".
	 */
	public String getDateText() {
		if (isChinese()) {
			return year + "年" + month + "月" + day + "日";
		}
		return getMonthLabel() + " " + day + ", " + year;
	}

	/**
	 * Week chart label: the short weekday name.
	 */
	public String getWeekdayLabel() {
		return weekdayName(false);
	}

	/**
	 * Month chart label, e.g. "3月5日" or "Mar 5".
	 */
	public String getDayLabel() {
		if (isChinese()) {
			return month + "月" + day + "日";
		}
		return getMonthLabel() + " " + day;
	}

	/**
	 * The month's name from the Month_* strings.
	 */
	public String getMonthLabel() {
		return context.getString(MONTH_NAMES[month - 1]);
	}

	/**
	 * History header, e.g. "2024年3月" or "Mar 2024".
	 */
	public String getYearMonthText() {
		if (isChinese()) {
			return year + "年" + month + "月";
		}
		return getMonthLabel() + " " + year;
	}
}
