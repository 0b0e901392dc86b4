/*
 * Reads and writes user profiles and weight records in the user and record tables that
 * DatabaseHelper creates. Every public method opens a database through the shared helper, runs one
 * query, insert, update or delete, and closes it again, so no connection is kept between calls.
 * Query results become UserProfile and WeightRecord objects by reading each column by its name.
 * Records are tied to users only through their userid column, so removing a user and removing that
 * user's records are two separate calls.
 */
package com.dorrivio.airscaleble.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dorrivio.airscaleble.model.UserProfile;
import com.dorrivio.airscaleble.model.WeightRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AirscaleDao {

	/**
	 * All opens go through this one helper, which is created once per DAO and holds the database
	 * file name and schema version.
	 */
	private DatabaseHelper helper = null;

	public AirscaleDao(Context context) {
		helper = new DatabaseHelper(context);
	}

	private SQLiteDatabase readableDatabase() {
		SQLiteDatabase d = helper.getReadableDatabase();
		return d;
	}

	private SQLiteDatabase writableDatabase() {
		SQLiteDatabase d = helper.getWritableDatabase();
		return d;
	}

	/**
	 * Builds one UserProfile per row of the user table, in whatever order SQLite returns them
	 * because there is no ORDER BY, and gives an empty list when the table has no rows.
	 */
	public List loadUsers() {
		List result = new ArrayList();
		SQLiteDatabase db = readableDatabase();

		Cursor cursor = db.query("user", null, null, null, null, null, null);
		if (cursor == null || !cursor.moveToFirst()) {
			cursor.close();
			db.close();
			return result;
		}

		// moveToFirst has already placed the cursor on the first row, so the loop reads the row
		// first and then advances, stopping when moveToNext finds no further row.
		while (true) {
			int id = cursor.getInt(cursor.getColumnIndex("id"));
			String lastname = cursor.getString(cursor.getColumnIndex("lastname"));
			String firstname = cursor.getString(cursor.getColumnIndex("firstname"));
			int sex = cursor.getInt(cursor.getColumnIndex("sex"));
			int birthyear = cursor.getInt(cursor.getColumnIndex("birthyear"));
			int birthmonth = cursor.getInt(cursor.getColumnIndex("birthmonth"));
			float height = cursor.getFloat(cursor.getColumnIndex("height"));
			float goalweight = cursor.getFloat(cursor.getColumnIndex("goalweight"));

			// The second constructor argument is always null here, because no column of the user
			// table supplies it.
			UserProfile user = new UserProfile(id, null, lastname, firstname, sex, birthyear, birthmonth, height, goalweight);
			result.add(user);

			if (!cursor.moveToNext()) {
				break;
			}
		}

		cursor.close();
		db.close();
		return result;

	}

	/**
	 * Removes only the user row; that user's rows in the record table stay until
	 * deleteRecordsForUser is called. An id with no row changes nothing.
	 */
	public void deleteUser(int id) {
		SQLiteDatabase db = writableDatabase();

		db.delete("user", "id=?", new String[] {"" + id});
		db.close();

	}

	/**
	 * Looks up a record of this user on the given day and deletes it by its primary key. If
	 * several records share that date, only the first row the query yields is deleted. If none
	 * match, nothing changes.
	 */
	public void deleteRecordByDate(int userId, int dateyear, int datemonth, int dateday) {
		SQLiteDatabase db;
		db = readableDatabase();
		Cursor cursor =
			db.query("record",
					 null,
					 "userid=? AND dateyear=? AND datemonth=? AND dateday=?",
					 new String[] {"" + userId, "" + dateyear, "" + datemonth, "" + dateday},
					 null, null, null);

        if (cursor == null || !cursor.moveToFirst()) {
			cursor.close();
			return;
        }
        cursor.moveToFirst();

        // The id must be read before the cursor is closed, because column values are no longer
        // available afterwards.
        int id = cursor.getInt(cursor.getColumnIndex("id"));
        cursor.close();

        db = writableDatabase();
        db.delete("record", "id=?",
        		  new String[]{"" + id});
        db.close();
	}

    /**
     * Always inserts a new row and never replaces an existing one. The id column is left out so
     * that SQLite's autoincrement assigns it, and a second save for the same day adds a second
     * row.
     */
    public void saveRecord(WeightRecord record) {
    	ContentValues values = new ContentValues();
        values.put("userid", record.getUserId());
        values.put("dateyear", record.getDateYear());
        values.put("datemonth", record.getDateMonth());
        values.put("dateday", record.getDateDay());
        values.put("weight", record.getWeight());
        values.put("fat", record.getFat());
        values.put("water", record.getWater());
        values.put("muscle", record.getMuscle());
        values.put("bone", record.getBone());

        Log.e("save",record.getWeight()+"=getWeight");
        Log.e("save",record.getFat()+"=getFat");
        Log.e("save",record.getWater()+"=getWater");
        Log.e("save",record.getMuscle()+"=getMuscle");
        Log.e("save",record.getBone()+"=getBone");

        SQLiteDatabase db = writableDatabase();
        db.insert("record", null, values);
        db.close();
    }

	/**
	 * The id comes from the profile, because the user table does not generate it.
	 * SQLiteDatabase.insert returns -1 rather than throwing when the id already exists, so the
	 * existing row stays as it was and updateUser is the way to change it.
	 */
	public void saveUser(UserProfile user) {
		ContentValues values = new ContentValues();
		values.put("id", user.getId());
		values.put("lastname", user.getLastName());
		values.put("firstname", user.getFirstName());
		values.put("sex", user.getSex());
		values.put("birthyear", user.getBirthYear());
		values.put("birthmonth", user.getBirthMonth());
		values.put("height", user.getHeight());
		values.put("goalweight", user.getGoalWeight());

		SQLiteDatabase db = writableDatabase();
		db.insert("user", null, values);
		db.close();
	}

	/**
	 * Keys join year, month and day with "-", e.g. "2020-1-11"; of several records on one day the
	 * last row read wins.
	 */
	public Map loadRecords(int userId) {
		Map result = new HashMap();
		SQLiteDatabase db;
        db = readableDatabase();

    	// Only this user's rows are read. There is no ORDER BY, so which of several same-day
    	// records ends up as "last read" depends on the order SQLite returns.
    	Cursor cursor = db.query("record", null, "userid=?", new String[] {"" + userId}, null, null, null);

        // if null cursor or move to first does not exist
        if (cursor == null || !cursor.moveToFirst()) {
            cursor.close();
            return result;
        }

        while (true) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            int row_userId = cursor.getInt(cursor.getColumnIndex("userid"));
            int dateyear = cursor.getInt(cursor.getColumnIndex("dateyear"));
            int datemonth = cursor.getInt(cursor.getColumnIndex("datemonth"));
            int dateday = cursor.getInt(cursor.getColumnIndex("dateday"));
            float weight = cursor.getFloat(cursor.getColumnIndex("weight"));
            float fat = cursor.getFloat(cursor.getColumnIndex("fat"));
            float water = cursor.getFloat(cursor.getColumnIndex("water"));
            float muscle = cursor.getFloat(cursor.getColumnIndex("muscle"));
            float bone = cursor.getFloat(cursor.getColumnIndex("bone"));

            Log.e("get",weight+"=getWeight");
            Log.e("get",fat+"=getFat");
            Log.e("get",water+"=getWater");
            Log.e("get",muscle+"=getMuscle");
            Log.e("get",bone+"=getBone");


    		WeightRecord record =  new WeightRecord(id, row_userId,
                                                           dateyear, datemonth, dateday, weight,
                                                           fat, water, muscle, bone);
    		// Parts are not zero-padded, so callers must build lookup keys the same way, for
    		// example month 10 and day 5 give "...-10-5".
    		String dateKey = "" + dateyear + "-" + datemonth + "-" + dateday;
            result.put(dateKey, record);

            // move to next row, stop if it's false
            if (!cursor.moveToNext()) {
                break;
            }
        }

        cursor.close();
        db.close();

		return result;
	}

	/**
	 * Overwrites every profile column except id in the row whose id matches the profile. When no
	 * row matches, nothing is inserted and nothing changes.
	 */
	public void updateUser(UserProfile user) {
		ContentValues values = new ContentValues();
		values.put("lastname", user.getLastName());
		values.put("firstname", user.getFirstName());
		values.put("sex", user.getSex());
		values.put("birthyear", user.getBirthYear());
		values.put("birthmonth", user.getBirthMonth());
		values.put("height", user.getHeight());
		values.put("goalweight", user.getGoalWeight());

		SQLiteDatabase db = writableDatabase();
		db.update("user", values, "id=?", new String[] {"" + user.getId()});
        db.close();
	}

	/**
	 * Deletes every record belonging to this user and leaves the user row itself in place.
	 */
	public void deleteRecordsForUser(int userId) {
		SQLiteDatabase db;
		db = writableDatabase();
		db.delete("record", "userid=?", new String[]{"" + userId});
		db.close();
	}
}
