/*
 * Stores one row per account in a SQLite table, holding its token, QT, login answer and save time,
 * and replaces the whole row on each save. One process-wide helper serves all callers, and its
 * methods are synchronized on it. Errors are logged and swallowed, so a failed write is lost and a
 * failed read gives null.
 */
package com.qihoo.gamecenter.sdk.login.plugin.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;

/**
 * Per account, the access token, the QT cookie and the login answer of its last login, kept for
 * logging in again.
 */
public class UserTokenQTDBHelper extends SQLiteOpenHelper {
	private static final String TAG = "Plugin.UserTokenQTDBHelper";
	private static final String DB_NAME = "qihoo_user_token_qt.db";
	private static final String TABLE = "user_token_qt";
	private static UserTokenQTDBHelper sInstance;

	private UserTokenQTDBHelper(Context context) {
		super(context, DB_NAME, null, 1);
	}

	public static synchronized UserTokenQTDBHelper getInstance(Context context) {
		if (sInstance == null) {
			// Built from the application context, so the shared helper holds on to no activity.
			sInstance = new UserTokenQTDBHelper(context.getApplicationContext());
		}
		return sInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// account is the primary key, which lets CONFLICT_REPLACE in addUserInfo swap an account's
		// row rather than add a second one.
		db.execSQL("CREATE TABLE " + TABLE + " (account TEXT PRIMARY KEY, token TEXT, qt TEXT, info TEXT, time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Replaces the account's row.
	 */
	public synchronized void addUserInfo(String account, String token, String qt, String info) {
		ContentValues values = new ContentValues();
		values.put("account", account);
		values.put("token", token);
		values.put("qt", qt);
		values.put("info", info);
		values.put("time", System.currentTimeMillis());
		try {
			getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		} catch (Exception e) {
			LogUtil.e(TAG, "addUserInfo", e);
		}
	}

	/**
	 * The account's QT cookie, or null.
	 */
	public synchronized String getQtByAccount(String account) {
		Cursor c = null;
		try {
			c = getReadableDatabase().query(TABLE, new String[] { "qt" }, "account=?", new String[] { account },
					null, null, null);
			// At most one row can match the unique account; no row, or a null qt, gives null.
			return c.moveToFirst() ? c.getString(0) : null;
		} catch (Exception e) {
			LogUtil.e(TAG, "getQtByAccount", e);
			return null;
		} finally {
			// c is still null when query throws, hence the check before closing.
			if (c != null) {
				c.close();
			}
		}
	}
}
