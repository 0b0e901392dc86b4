/*
 * Creates the SQLite file "airscale.db" at schema version 1 with a user table and a record table,
 * which AirscaleDao reads and writes. SQLiteOpenHelper runs onCreate the first time the file is
 * opened.
 */
package com.dorrivio.airscaleble.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	public DatabaseHelper(Context context) {
		super(context, "airscale.db", null, 1);
		this.context = context;
	}

	private Context context;

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The user id is a plain INTEGER PRIMARY KEY, and saveUser always supplies it from the
		// profile.
		db.execSQL("CREATE TABLE IF NOT EXISTS user ("
					   + "id INTEGER PRIMARY KEY, "
					   + "lastname TEXT, "
					   + "firstname TEXT, "
					   + "sex INTEGER, "
					   + "birthyear INTEGER, "
					   + "birthmonth INTEGER, "
					   + "height FLOAT, "
					   + "goalweight FLOAT "
					   + ");");

		// Record ids use autoincrement, so ids of deleted records are not handed out again. userid
		// has no foreign key, so records stay after their user row is deleted.
		db.execSQL("CREATE TABLE IF NOT EXISTS record ("
					   + "id INTEGER PRIMARY KEY autoincrement, "
					   + "userid INTEGER, "
					   + "dateyear INTEGER, "
					   + "datemonth INTEGER, "
					   + "dateday INTEGER, "
					   + "weight FLOAT, "
					   + "fat FLOAT, "
					   + "water FLOAT, "
					   + "muscle FLOAT, "
					   + "bone FLOAT "
					   + ");");

	}

	/**
	 * Does nothing, so raising the version number in the constructor would leave existing tables
	 * unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
