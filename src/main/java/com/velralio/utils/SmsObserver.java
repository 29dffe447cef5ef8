package com.velralio.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.velralio.interfaces.TextCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SmsObserver extends ContentObserver {
    /**
     * Uri to SMS.
     */
    public static final Uri SMS_URI = Uri.parse("content://sms/");
    private Activity activity;
    private TextCallback listener;
    public String sender = "106900008378";
    public String[] senderAddresses = new String[]{
            "10690042785",
            "106900008378",
            "106980001616",
            "106903291616",
            "106901298816638",
            "1065980530032095",
            "106980000885785",
            "10698000161601616",
            "106902282095",
            "10690520785",
            "10655020009931616"
    };

    public SmsObserver(Activity activity, Handler handler, TextCallback listener, String sender) {
        super(handler);
        this.listener = listener;
        this.activity = activity;
        this.sender = sender;
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = activity
                    .getContentResolver();
            String[] projection = new String[]{"_id", "address", "read",
                    "body"};
            String selection = "";
            // One placeholder per sender address plus one final slot for the read flag, e.g. 11
            // senders give 12 arguments.
            String[] selectionArgs = new String[senderAddresses.length + 1];
            for (int i = 0; i < senderAddresses.length; i++) {
                if (i == 0) {
                    selection += " address = ?";
                } else {
                    selection += " OR address = ?";
                }
                selectionArgs[i] = senderAddresses[i];
            }
            // The last argument is "0", so only unread messages match.
            selection += " AND read = ? ";
            selectionArgs[selectionArgs.length - 1] = "0";
            // Newest first, so the first row is the most recent matching message.
            String sortOrder = "_id desc";
            cursor = contentResolver.query(SMS_URI, projection,
                    selection, selectionArgs, sortOrder);
            if (cursor == null) {
                return;
            }
            if (cursor != null && cursor.getCount() > 0) {
                ContentValues values = new ContentValues();
                values.put("read", "1");
                // Only the newest matching message is examined.
                cursor.moveToNext();
                String body = cursor.getString(cursor.getColumnIndex("body"));
                // a standalone run of exactly six digits is the verification code
                Matcher matcher = Pattern.compile("(?<![0-9])([0-9]{6})(?![0-9])").matcher(body);
                // The listener always receives a value; it gets an empty string when the body has
                // no standalone six-digit run.
                listener.accept(matcher.find() ? matcher.group() : "");
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
