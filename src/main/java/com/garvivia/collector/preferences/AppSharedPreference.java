/*
 * Wraps Android SharedPreferences with static typed getters and setters that take a key, a value
 * or default, and a Context on every call. Each call resolves the same preferences file through
 * getSharedPreferences. Each write opens its own editor and commits it at once, and
 * clearAllPreferences wipes every key the screens store, such as the login token.
 */
package com.garvivia.collector.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All values live in the single private preferences file "GARVIVIA", so every key written through
 * this class shares one namespace across all screens.
 */
public class AppSharedPreference {
    public static boolean getBoolean(String key, boolean defaultValue,Context context) {
        return getSharedPreferences(context).getBoolean(key, defaultValue);
    }

    public static boolean checkKeyExist(String key,Context context) {
        return getSharedPreferences(context).contains(key);
    }

    public static float getFloat(String key, float defaultValue,Context context) {
        return getSharedPreferences(context).getFloat(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue,Context context) {
        return getSharedPreferences(context).getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue,Context context) {
        return getSharedPreferences(context).getLong(key, defaultValue);
    }

    /**
     * Unlike the other getters, this one catches failures and falls back to defaultValue, such as
     * the ClassCastException SharedPreferences throws when the key holds a non-string value.
     */
    public static String getString(String key, String defaultValue,Context context) {
        try {
            return getSharedPreferences(context).getString(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public static void putBoolean(String key, boolean value,Context context) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean(key, value);
        // commit writes synchronously before returning, so a value stored here can be read by the
        // next screen started right after. The same holds for the other put methods and for
        // remove.
        editor.commit();
    }

    public static void putFloat(String key, float value,Context context) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    public static void putInt(String key, int value,Context context) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putLong(String key, long value,Context context) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static void putString(String key, String value,Context context) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(key, value);
        editor.commit();
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("GARVIVIA", Context.MODE_PRIVATE);
    }

    public static void remove(String key,Context context) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.remove(key);
        editor.commit();
    }

    public static void clearAllPreferences(Context context) {
        // Goes to the same file directly rather than through getSharedPreferences, and removes
        // every key, not only those of one screen.
        context.getSharedPreferences("GARVIVIA", Context.MODE_PRIVATE).edit().clear().commit();
    }
}
