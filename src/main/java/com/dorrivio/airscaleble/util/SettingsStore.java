/*
 * Stores app settings, as ints plus one string, in a private SharedPreferences file named after
 * the app_name string resource. One editor is created in the constructor and reused, and every
 * setter commits at once, so the value is written before the setter returns. Unset values read as
 * 0, or as an empty string for the device address.
 */
package com.dorrivio.airscaleble.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.dorrivio.airscale.R;

public class SettingsStore {

	private SharedPreferences prefs = null;
	/**
	 * Shared by all setters. Each setter commits right after its put, so no pending edit carries
	 * over into the next call.
	 */
	private SharedPreferences.Editor editor = null;

	private String keyUnit = "unit";
	private String keyLanguage = "language";
	private String keySound = "sound";
	/**
	 * Any change to a key string leaves previously saved values under the old key unreachable.
	 */
	private String keyWithDevice = "withDivice";
	private String keyCurrentUserId = "currentUserId";
	private String keyDeviceAddress = "deviceAddress";

	@SuppressLint("CommitPrefEdits")
	public SettingsStore(Context context) {
		// The file name comes from a resource, so changing app_name would switch to a new, empty
		// settings file.
		prefs = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	public int getUnit() {
		return prefs.getInt(keyUnit, 0);
	}

	public void setUnit(int unit) {
		editor.putInt(keyUnit, unit);
		editor.commit();
	}

    public void setDeviceAddress(String address) { // Modify device address
		editor.putString(keyDeviceAddress, address);
		editor.commit();
	}

	public int getLanguage() {
		return prefs.getInt(keyLanguage, 0);
	}

	public void setLanguage(int language) {
		editor.putInt(keyLanguage, language);
		editor.commit();
	}

	public int getSound() {
		return prefs.getInt(keySound, 0);
	}

	public void setSound(int sound) {
		editor.putInt(keySound, sound);
		editor.commit();
	}

	public int getWithDevice() {
		return prefs.getInt(keyWithDevice, 0);
	}

	public void setWithDevice(int withDevice) {
		editor.putInt(keyWithDevice, withDevice);
		editor.commit();
	}

	public int getCurrentUserId() {
		// Returns 0 until a user id has been stored.
		return prefs.getInt(keyCurrentUserId, 0);
	}

	public void setCurrentUserId(int currentUserId) {
		editor.putInt(keyCurrentUserId, currentUserId);
		editor.commit();
	}

	public String getDeviceAddress() {
		// Returns an empty string until an address has been stored.
		return prefs.getString(keyDeviceAddress, "");
	}


}
