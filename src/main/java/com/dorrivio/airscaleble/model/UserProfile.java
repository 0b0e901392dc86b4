package com.dorrivio.airscaleble.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.dorrivio.airscale.R;

/**
 * One user: names, head image, sex (0 male, 1 female), birth year and month (1-based), height in
 * cm and goal weight in kg.
 */
public class UserProfile {

	private int id;
	private Bitmap headImage;
	private String lastName;
	private String firstName;
	private int sex;
	private int birthYear;
	private int birthMonth;
	private float height;
	private float goalWeight;

	/**
	 * Empty profile: id 0, names and image null, numbers 0, so sex reads as male.
	 */
	public UserProfile() {
	}

	/**
	 * Arguments are in field order. sex is 0 male or 1 female, and birthMonth is 1-based.
	 */
	public UserProfile(int id, Bitmap headImage, String lastName, String firstName, int sex,
			int birthYear, int birthMonth, float height, float goalWeight) {
		this.id = id;
		this.headImage = headImage;
		this.lastName = lastName;
		this.firstName = firstName;
		this.sex = sex;
		this.birthYear = birthYear;
		this.birthMonth = birthMonth;
		this.height = height;
		this.goalWeight = goalWeight;
	}

	/**
	 * The profile a first start stores: a man born January 1990, 170 cm, aiming at 60 kg, named
	 * after the app, with no head image; the caller sets the id.
	 */
	public static UserProfile createDefault(Context context) {
		return new UserProfile(0, null, context.getString(R.string.app_name), "User", 0, 1990, 1, 170f, 60f);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Bitmap getHeadImage() {
		return headImage;
	}

	/**
	 * Stores the reference, so later changes to the Bitmap show here too.
	 */
	public void setHeadImage(Bitmap headImage) {
		this.headImage = headImage;
	}

	/**
	 * Same field as getHeadImage; both names share one Bitmap.
	 */
	public Bitmap getHeadBitmap() {
		return headImage;
	}

	public void setHeadBitmap(Bitmap headImage) {
		this.headImage = headImage;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	/**
	 * Same value as getSex: 0 male, 1 female.
	 */
	public int getGender() {
		return sex;
	}

	public int getBirthYear() {
		return birthYear;
	}

	public void setBirthYear(int birthYear) {
		this.birthYear = birthYear;
	}

	public int getBirthMonth() {
		return birthMonth;
	}

	public void setBirthMonth(int birthMonth) {
		this.birthMonth = birthMonth;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public float getGoalWeight() {
		return goalWeight;
	}

	public void setGoalWeight(float goalWeight) {
		this.goalWeight = goalWeight;
	}

	/**
	 * Same value as getGoalWeight, in kg.
	 */
	public float getTargetWeight() {
		return goalWeight;
	}
}
