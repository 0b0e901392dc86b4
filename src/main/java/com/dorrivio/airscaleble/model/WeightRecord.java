package com.dorrivio.airscaleble.model;

/**
 * One day's measurement of one user; a value of 0 means not measured.
 */
public class WeightRecord {

	private int id;
	private int userId;
	private int year;
	/**
	 * 1-based.
	 */
	private int month;
	private int day;
	/**
	 * kg.
	 */
	private float weight;
	/**
	 * Body fat, %.
	 */
	private float fat;
	/**
	 * Body water, %.
	 */
	private float water;
	/**
	 * Muscle, %.
	 */
	private float muscle;
	/**
	 * Bone mass, kg.
	 */
	private float bone;

	/**
	 * An empty record, all values 0.
	 */
	public WeightRecord() {
	}

	/**
	 * Arguments in the record table's column order.
	 */
	public WeightRecord(int id, int userId, int year, int month, int day, float weight, float fat,
			float water, float muscle, float bone) {
		this.id = id;
		this.userId = userId;
		this.year = year;
		this.month = month;
		this.day = day;
		this.weight = weight;
		this.fat = fat;
		this.water = water;
		this.muscle = muscle;
		this.bone = bone;
	}

	public int getUserId() {
		return userId;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	/**
	 * Same value as getYear. getDateMonth and getDateDay match their fields the same way.
	 */
	public int getDateYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDateMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getDateDay() {
		return day;
	}

	/**
	 * Orders records by their date: later days give larger values.
	 */
	public int getDateNumber() {
		// e.g. 2024, 3, 5 gives 20240305. With month 1-12 and day 1-31 the parts never overlap, so
		// the order is by year, then month, then day.
		return year * 10000 + month * 100 + day;
	}

	public float getWeight() {
		return weight;
	}

	public float getFat() {
		return fat;
	}

	/**
	 * Same value as getFat. getBodyWater likewise matches getWater.
	 */
	public float getBodyFat() {
		return fat;
	}

	public float getWater() {
		return water;
	}

	public float getBodyWater() {
		return water;
	}

	public float getMuscle() {
		return muscle;
	}

	public float getBone() {
		return bone;
	}
}
