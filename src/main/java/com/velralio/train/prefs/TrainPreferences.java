/*
 * Static helpers that store train search choices (leave and arrive cities and two flags) in one
 * private SharedPreferences file. Each getter and setter opens the file by name on every call, so
 * any Context works and nothing is cached here. Setters write with commit, which blocks until the
 * write finishes. Unset strings read back as null and unset booleans as false.
 */
package com.velralio.train.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public final class TrainPreferences {
	
	/**
	 * Name of the preferences file; changing it leaves values saved under the old name unread.
	 */
	private static String prefsName="com.velralio.train.SharedPreferenceToolsForTrain";
	
	private TrainPreferences() {
	}
	
	private static TrainPreferences instance = null;

	/**
	 * Lazily makes a single instance under the class lock; all accessors are static, so the
	 * instance holds no data.
	 */
	public static synchronized TrainPreferences getInstance() {
		if (instance != null) {
			return instance;
		} else {
			instance = new TrainPreferences();
			return instance;
		}
	}

	
	public static String getLeaveCity(Context context){
		// Getter and setter for each value use the same literal key, here "leaveCity"; both must
		// change together.
		return getString(context, "leaveCity");
	}
	
	public static void setLeaveCity(Context context,String content){
		putString(context, "leaveCity", content);
	}
	
	private static void putString(Context context,String key,String content){
		SharedPreferences pref=context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString(key, content);
		// commit writes synchronously, so calling this on the main thread waits for the write.
		editor.commit();
	}
	
	private static void putBoolean(Context context,String key,boolean bool){
		SharedPreferences pref=context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putBoolean(key, bool);
		editor.commit();
	}
	
	public static void setGao(Context context,boolean bool){
		putBoolean(context, "isGao", bool);
	}
	
	public static String getArriveCity(Context context){
		return getString(context, "arriveCity");
	}
	public static void setArriveCity(Context context,String content){
		putString(context, "arriveCity", content);
	}
	
	public static void setHasTicket(Context context,boolean content){
		putBoolean(context, "hasTicket", content);
	}
	
	private static String getString(Context context,String key){
		SharedPreferences pref=context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// Returns null when the key has never been set.
		return pref.getString(key, null);
	}
	
	public static boolean isGao(Context context){
		return getBoolean(context, "isGao");
	}
	
	public static boolean hasTicket(Context context){
		return getBoolean(context, "hasTicket");
	}
	
	private static boolean getBoolean(Context context,String key){
		SharedPreferences pref=context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// Returns false when the key has never been set, so isGao and hasTicket default to false.
		return pref.getBoolean(key, false);
	}

}
