/*
 * Opens the app's private SQLite file fish3.db through the context in Platform_android.mContext,
 * creates the order table and checks whether a table exists. Each call opens its own handle and
 * closes it again, so no connection outlives a call; the context is captured in the constructor,
 * so the static must be set first.
 */
package com.sg.melvono.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sg.melvono.platform.Platform_android;

/**
 * 本地数据库：订单表。
 */
public class DBUtil {
	private static final String DB_NAME = "fish3.db";
	public static String TABLE_NAME_ORDER_NEW = "order_new";
	private final Context context;

	public DBUtil() {
		context = Platform_android.mContext;
	}

	// 用完由调用者关闭
	SQLiteDatabase open() {
		return context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
	}

	public boolean tabbleIsExist(String tableName) {
		SQLiteDatabase db = open();
		Cursor cursor = db.rawQuery(
				"select count(*) from sqlite_master where type='table' and name=?",
				new String[] { tableName });
		try {
			// type='table' leaves out indexes and views of that name; any count above zero means
			// the table exists.
			return cursor.moveToFirst() && cursor.getInt(0) > 0;
		} finally {
			cursor.close();
			db.close();
		}
	}

	// 订单表：订单号、商品数量、价格、名称、支付方式、状态（1 已支付未提交，2 已提交到服务器）
	public void initNewOrderDB() {
		SQLiteDatabase db = open();
		// "if not exists" lets this run on every start without touching existing rows.
		db.execSQL("create table if not exists " + TABLE_NAME_ORDER_NEW
				+ " (_id integer primary key autoincrement, orderno text,"
				+ " goodsnum integer, price real, goodsname text,"
				+ " payflat integer, state integer, time integer)");
		db.close();
	}
}
