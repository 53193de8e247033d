package web.khetivadi.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in named SharedPreferences files. The first String argument is the file
 * name, the second the key inside that file.
 */
public class AppPreference {

	/**
	 * Returns "" (never null) when the key has not been written, so callers can call equals on
	 * the result directly.
	 */
	public static String getStringPref(Context context, String prefFileName, String key)
	{
		// MODE_PRIVATE keeps the file readable only by this app.
		SharedPreferences preferences=context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
		String value=preferences.getString(key, "");
		return value==null ? "" : value;
	}

	/**
	 * Writing null removes the key, so a later read returns "".
	 */
	public static void setStringPref(Context context, String prefFileName, String key, String value)
	{
		SharedPreferences preferences=context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
		// apply() writes to disk in the background, but a read right after already sees the new
		// value.
		preferences.edit().putString(key, value).apply();
	}
}
