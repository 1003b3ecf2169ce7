/*
 * Keeps single int, long, boolean and String values in the application's default SharedPreferences
 * through static helpers. The preferences object and one shared Editor are made lazily from the
 * Context given on first use, then cached for the process. Reads go through the cached
 * preferences, and each write or removal is applied at once through the shared editor.
 */
package com.veltemex.lightsensor;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/*
 * Wrapper class to handle SharedPreferences like/
 * putIntToSP
 * getIntFromSP
 * putLongToSP
 * getLongFromSP
 * clearValueFromSP
 * 
 * These calls use the application's default preferences,
 * shared by all activities.
 * Use this wrapper to quickly store and retrieve values.
 */
class AgSP {
	/**
	 * Set on the first call only; later calls ignore their Context.
	 */
	private static SharedPreferences mSPInstance = null;
	private static SharedPreferences.Editor mSPEditor = null;

	private AgSP() {
	}

	private static SharedPreferences getSPInstance(Context ctx) {
		if (mSPInstance == null) {
			mSPInstance = PreferenceManager.getDefaultSharedPreferences(ctx);
		}
		return mSPInstance;
	}

	private static SharedPreferences.Editor getSPEditorInstance(Context ctx) {
		if (mSPEditor == null) {
			// One Editor serves every write, and each write applies straight after its single
			// change.
			mSPEditor = getSPInstance(ctx).edit();
		}
		return mSPEditor;
	}

	public static int getIntFromSP(Context ctx, String key, int defValue) {
		return getSPInstance(ctx).getInt(key, defValue);
	}

	public static long getLongFromSP(Context ctx, String key, long defValue) {
		return getSPInstance(ctx).getLong(key, defValue);
	}

	public static Boolean getBooleanFromSP(Context ctx, String key,
			Boolean defValue) {
		// The Boolean default is unboxed, so a null defValue throws NullPointerException.
		return getSPInstance(ctx).getBoolean(key, defValue);
	}

	public static String getStringFromSP(Context ctx, String key,
			String defValue) {
		return getSPInstance(ctx).getString(key, defValue);
	}

	public static void putIntToSP(Context ctx, String key, int value) {
		getSPEditorInstance(ctx).putInt(key, value).apply();
	}

	public static void putLongToSP(Context ctx, String key, long value) {
		getSPEditorInstance(ctx).putLong(key, value).apply();
	}

	public static void putBooleanToSP(Context ctx, String key, Boolean value) {
		// A null value also fails on unboxing before anything is stored.
		getSPEditorInstance(ctx).putBoolean(key, value)
				.apply();
	}

	public static void putStringToSP(Context ctx, String key, String value) {
		getSPEditorInstance(ctx).putString(key, value).apply();
	}

	public static void clearValueFromSP(Context ctx, String key) {
		getSPEditorInstance(ctx).remove(key).apply();
	}
}
