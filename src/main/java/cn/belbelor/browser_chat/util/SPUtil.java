/*
 * Static wrappers around one SharedPreferences instance supplied by init. Every other method reads
 * or writes through it, so init must run first or they fail with a NullPointerException.
 */
package cn.belbelor.browser_chat.util;

import android.content.SharedPreferences;

/**
 * SharedPreferences utils
 */
public class SPUtil {
    private static SharedPreferences mSP;

    public static void init(SharedPreferences sharedPreferences) {
        mSP = sharedPreferences;
    }

    /**
     * Writes use apply(), which updates the in-memory values at once and saves to disk in the
     * background.
     */
    public static void SaveOrUpdate(String key, String value) {
        mSP.edit().putString(key,value).apply();
    }

    public static void SaveOrUpdate(String key, boolean value) {
        mSP.edit().putBoolean(key,value).apply();
    }

    public static void SaveOrUpdate(String key, int value) {
        mSP.edit().putInt(key,value).apply();
    }

    public static void SaveOrUpdate(String key, long value) {
        mSP.edit().putLong(key,value).apply();
    }

    /**
     * Returns defaultValue when the key is absent; as with SharedPreferences, reading a key stored
     * under another type throws ClassCastException.
     */
    public static String getString(String key, String defaultValue) {
        return mSP.getString(key,defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return mSP.getInt(key,defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return mSP.getBoolean(key,defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return mSP.getLong(key,defaultValue);
    }
}
