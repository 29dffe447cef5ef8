/*
 * Sets the read status of message rows, opening the database through ElongDatabaseHelper on each
 * call and closing it in finally.
 */
package com.dp.android.push;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.velralio.db.ElongDatabaseHelper;

public final class MessageStore {
	private ElongDatabaseHelper dbHelper;
	private SQLiteDatabase database;
	private Handler handler;

	public MessageStore(Context context) {
		dbHelper = new ElongDatabaseHelper(context);
	}

	/**
	 * 修改消息的已读未读状态
	 */
	public final void updateType(int type, long time) {
		database=dbHelper.getReadableDatabase();
		try {
			if (database.isOpen()) {
				// When a handler is set, it is sent code 18 before the update, 19 after it, and 20
				// on failure, each with the object 34.
				if (handler != null) {
					Message message = handler.obtainMessage(18, Integer.valueOf(34));
					handler.sendMessage(message);
				}
				// The row is matched by time alone, so every row sharing that time receives the
				// new type.
				database.execSQL(
						"update message set type = ? where time = ?",
						new Object[] { type, time });
				if (handler != null) {
					Message message = handler.obtainMessage(19, Integer.valueOf(34));
					handler.sendMessage(message);
				}
			}
		} catch (Exception e) {
			if (handler != null) {
				Message message = handler.obtainMessage(20, Integer.valueOf(34));
				handler.sendMessage(message);
			}
		} finally {
			if (database != null)
				database.close();
		}

	}
}
