/*
 * Static helpers over one private preferences file reached through the application context; put
 * writes with apply, and get chooses the typed getter from its default.
 */
package com.telnodex.channeladapter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in one SharedPreferences file of the app. A stored value's type follows the value
 * given to put, and get reads it by the type of its default.
 */
public class SPUtil 
{
	private static final String FILE_NAME = "channel_adapter";

	/**
	 * Going through the application context means any activity or service context reaches the same
	 * file.
	 */
	private static SharedPreferences prefs(Context context)
	{
		return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Any value that is not an Integer, Boolean, Float or Long is cast to String, so other types
	 * fail with ClassCastException.
	 */
	public static void put(Context context, String key, Object value)
	{
		SharedPreferences.Editor editor = prefs(context).edit();
		if (value instanceof Integer) editor.putInt(key, (Integer) value);
		else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
		else if (value instanceof Float) editor.putFloat(key, (Float) value);
		else if (value instanceof Long) editor.putLong(key, (Long) value);
		else editor.putString(key, (String) value);
		// apply updates memory at once and writes to disk later, so a get right after put already
		// sees the value.
		editor.apply();
	}

	public static Object get(Context context, String key, Object defaultValue)
	{
		SharedPreferences sp = prefs(context);
		if (defaultValue instanceof Integer) return sp.getInt(key, (Integer) defaultValue);
		if (defaultValue instanceof Boolean) return sp.getBoolean(key, (Boolean) defaultValue);
		if (defaultValue instanceof Float) return sp.getFloat(key, (Float) defaultValue);
		if (defaultValue instanceof Long) return sp.getLong(key, (Long) defaultValue);
		return sp.getString(key, (String) defaultValue);
	}

	public static boolean contains(Context context, String key)
	{
		return prefs(context).contains(key);
	}

	public static void remove(Context context, String key)
	{
		prefs(context).edit().remove(key).apply();
	}
}
