/*
 * Stores paid orders in a local SQLite table, using the activity kept by SGBaseActivity as its
 * context.
 */
package com.sg.melvono.alipay;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sg.melvono.game.SGBaseActivity;

// The local record of paid orders.
public class DBUtil extends SQLiteOpenHelper {
	public DBUtil() {
		super(SGBaseActivity.getActivity(), "orders.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE orders (orderid TEXT, coins INTEGER, fee REAL, name TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void insertOrder(String orderid, int coins, float fee, String name) {
		try {
			getWritableDatabase().execSQL("INSERT INTO orders (orderid, coins, fee, name) VALUES (?, ?, ?, ?)",
					new Object[] {orderid, coins, fee, name});
		} finally {
			// The helper is closed after each insert, so the next call opens the database again;
			// the table is created on first use.
			close();
		}
	}
}
