/*
 * Creates and upgrades the app's SQLite database at schema version 2, with a city_districts table
 * and a message table. SQLiteOpenHelper calls onCreate for a new database and onUpgrade when the
 * stored version is older. Every statement is run through NBSSQLiteInstrumentation.execSQL.
 */
package com.velralio.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

public final class ElongDatabaseHelper extends SQLiteOpenHelper {
	public ElongDatabaseHelper(Context context) {
		super(context, "elong.db", null, 2);
	}

	public final void onCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS city_districts (_id INTEGER PRIMARY KEY AUTOINCREMENT, city TEXT, last_modified DECIMAL, data TEXT);";
		// db is declared as SQLiteDatabase, so this check passes for any non-null db.
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			NBSSQLiteInstrumentation.execSQL(db, sql);
		}
		sql = "CREATE TABLE IF NOT EXISTS message (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, content TEXT, time TEXT, type INTEGER, url TEXT);";
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			NBSSQLiteInstrumentation.execSQL(db, sql);
		}
	}

	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only an upgrade from version 1 adds the message table. IF NOT EXISTS keeps the statement
		// harmless if the table already exists.
		if (oldVersion == 1) {
			String sql = "CREATE TABLE IF NOT EXISTS message(_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, content TEXT, time TEXT, type INTEGER, url TEXT);";
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql);
			} else {
				NBSSQLiteInstrumentation.execSQL(db, sql);
			}
		}
	}
}
