/*
 * Stores saved cameras as rows of a single SQLite table and maps those rows to DeviceInfo objects.
 * Each method opens the database through the helper, does a single insert, query, update or
 * delete, and closes it before returning, so no connection stays open between calls. Rows are
 * found by the autoincrement _id, which DeviceInfo keeps as DBID.
 */
package com.tutk.P2PSEDEA;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved cameras, in an SQLite database.
 */
public class DatabaseManager {
	private static final String DB_FILE = "device.db";
	private static final int DB_VERSION = 1;
	public static final String TABLE_DEVICE = "device";

	private final SQLiteOpenHelper mHelper;

	public DatabaseManager(Context context) {
		mHelper = new SQLiteOpenHelper(context, DB_FILE, null, DB_VERSION) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// Runs only when device.db does not exist yet; no column other than _id has a
				// constraint or default, so every other column can hold null.
				db.execSQL("CREATE TABLE " + TABLE_DEVICE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ " dev_nickname TEXT, dev_uid TEXT, dev_name TEXT, dev_pwd TEXT,"
						+ " view_acc TEXT, view_pwd TEXT, event_notification INTEGER,"
						+ " camera_channel INTEGER, is_register INTEGER, device_type INTEGER,"
						+ " ip_ddns TEXT, port INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/** Returns the new row's id, or -1 when it can't be saved. */
	public long addDevice(String nickname, String uid, String devName, String devPwd,
			String viewAcc, String viewPwd, int eventNotification, int channel, int isRegister,
			int deviceType, String ipDdns, int port) {
		ContentValues values = new ContentValues();
		values.put("dev_nickname", nickname);
		values.put("dev_uid", uid);
		values.put("dev_name", devName);
		values.put("dev_pwd", devPwd);
		values.put("view_acc", viewAcc);
		values.put("view_pwd", viewPwd);
		values.put("event_notification", eventNotification);
		values.put("camera_channel", channel);
		values.put("is_register", isRegister);
		values.put("device_type", deviceType);
		values.put("ip_ddns", ipDdns);
		values.put("port", port);
		SQLiteDatabase db = mHelper.getWritableDatabase();
		try {
			// SQLiteDatabase.insert returns -1 on failure instead of throwing. The finally block
			// closes the database after the return value is computed.
			return db.insert(TABLE_DEVICE, null, values);
		} finally {
			db.close();
		}
	}

	/** Every saved camera, in the order they were added. */
	public List<DeviceInfo> getDevices() {
		List<DeviceInfo> list = new ArrayList<DeviceInfo>();
		SQLiteDatabase db = mHelper.getReadableDatabase();
		// Only six of the twelve columns are read. Their order here must match the cursor indexes
		// 0 to 5 used below.
		Cursor cursor = db.query(TABLE_DEVICE, new String[] {"_id", "dev_uid", "dev_nickname",
				"view_pwd", "device_type", "ip_ddns"}, null, null, null, null, "_id");
		while (cursor.moveToNext()) {
			list.add(new DeviceInfo(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
					cursor.getString(3), cursor.getInt(4), cursor.getString(5)));
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * Changes only the nickname and the view password; every other column keeps the value it was
	 * given in addDevice.
	 */
	public void updateDeviceInfoByDBID(long dbid, String nickname, String viewPwd) {
		ContentValues values = new ContentValues();
		values.put("dev_nickname", nickname);
		values.put("view_pwd", viewPwd);
		SQLiteDatabase db = mHelper.getWritableDatabase();
		// If no row has this dbid, nothing is updated and no error is raised.
		db.update(TABLE_DEVICE, values, "_id = ?", new String[] {String.valueOf(dbid)});
		db.close();
	}

	public void removeDeviceByDBID(long dbid) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		db.delete(TABLE_DEVICE, "_id = ?", new String[] {String.valueOf(dbid)});
		db.close();
	}
}
