/*
 * Date helpers built on java.util.Calendar and CalendarDate, with months numbered 1 to 12.
 * getDateOffset turns Calendar's zero-based month into this numbering and serves as "today" for
 * the methods that compare against the current date. The Context is only passed on to the
 * CalendarDate constructor.
 */
package com.dorrivio.airscaleble.util;

import android.annotation.SuppressLint;
import android.content.Context;

import com.dorrivio.airscaleble.model.CalendarDate;

import java.util.Calendar;

public class DateUtils {


	/**
	 * Subtracts years only, so the birthday within the year is not considered, and someone is
	 * counted a year older from the first day of the year.
	 */
	public static int ageFromBirthYear(int yearOfBirth) {
		return Calendar.getInstance().get(Calendar.YEAR) - yearOfBirth;
	}

	/**
	 * Leap years follow the Gregorian rule, so 2000 gives 29 and 1900 gives 28. A month outside 1
	 * to 12 gives 0.
	 */
	public static int daysInMonth(int year, int month) {
		int daysInMonth = 0;
		switch (month) {
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				daysInMonth = 31;
				break;
			case 2:
				boolean leapYear = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
				daysInMonth = leapYear ? 29 : 28;
				break;
			case 4:
			case 6:
			case 9:
			case 11:
				daysInMonth = 30;
				break;

			default:
				break;
		}
		return daysInMonth;
	}

	@SuppressLint("SimpleDateFormat")
	public static int calcDayOffset(Context context, int year, int month, int dayOfMonth) {

		int result = 6;

		CalendarDate today = DateUtils.getDateOffset(context, 0);
		int todayYear = today.getYear();

		if (todayYear - year > 1) {
			// keep the default offset
		} else {

			// Months of the year before count on from 12, so last December is one month back.
			int todayMonth = today.getMonth() + (todayYear - year) * 12;
			if (todayMonth > month) {
				int todayDay = today.getDay();
				if (todayMonth - month > 1 || todayDay >=6) {
					// keep the default offset
				} else {
					// going back by today's day of month lands on the last day of the previous month
					CalendarDate lastDayOfPreviousMonth = DateUtils.getDateOffset(context, -today.getDay());
					int lastDay =  lastDayOfPreviousMonth.getDay();
					// Example: today is day 3, the previous month has 31 days and the date is day
					// 30, so 3 + (31 − 30) = 4.
					result = today.getDay() + (lastDay - dayOfMonth);
				}
			} else {
				int todayDay = today.getDay();
				// Example: today is day 10 and the date is day 7 of the same month, so the result
				// is 3.
				result = todayDay - dayOfMonth;
			}
		}

		return result;
	}

	/**
	 * Steps back from today by the length of the previous month, so day 15 of a month lands on day
	 * 15 of the month before.
	 */
	public static CalendarDate getPreviousMonth(Context context) {

		CalendarDate today = DateUtils.getDateOffset(context, 0);
		int year = today.getYear();
		int month = today.getMonth();

		int years = 0;
		int months = 0;
		if (month == 1) {
			years = year - 1;
			months = 12;
		} else {
			years = year;
			months = month - 1;
		}

		CalendarDate result =
			DateUtils.getDateOffset(
				context, -DateUtils.daysInMonth(years, months));


		return result;
	}

	public static CalendarDate getDateOffset(Context context, int dayOffset) {

		// Calendar.add carries over into month and year, so negative offsets may cross a month or
		// year boundary. DAY_OF_WEEK is Calendar's value, where 1 is Sunday.
		Calendar today = Calendar.getInstance();
		today.add(Calendar.DAY_OF_MONTH, dayOffset);

		int year = today.get(Calendar.YEAR);
		int month = today.get(Calendar.MONTH) + 1;
		int day = today.get(Calendar.DAY_OF_MONTH);
		int weekday = today.get(Calendar.DAY_OF_WEEK);

		return new CalendarDate(context, year, month, day, weekday);
	}

	/**
	 * Only year and month are set here. December rolls over to January of the following year.
	 */
	public static CalendarDate nextMonthOf(
		Context context, int anchorYear, int anchorMonth) {
		CalendarDate r = new CalendarDate(context);

		if (anchorMonth == 12) {
			r.setYear(anchorYear + 1);
			r.setMonth(1);
		} else {
			r.setYear(anchorYear);
			r.setMonth(anchorMonth + 1);
		}

		return r;
	}

	/**
	 * January rolls back to December of the year before.
	 */
	public static CalendarDate previousMonthOf(
		Context context, int anchorYear, int anchorMonth) {
		CalendarDate r = new CalendarDate(context);

		if (anchorMonth == 1) {
			r.setYear(anchorYear - 1);
			r.setMonth(12);
		} else {
			r.setYear(anchorYear);
			r.setMonth(anchorMonth - 1);
		}

		return r;
	}

}
