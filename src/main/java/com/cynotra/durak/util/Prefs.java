/*
 * Static wrapper around the app's default SharedPreferences, addressed by string resource ids that
 * resolveKey turns into key names. init must be called before any other method, since prefs and
 * editor start as null. Every write shares one editor and applies asynchronously, while commit
 * writes synchronously. Missing keys read as null, 0 or false.
 */
package com.cynotra.durak.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.cynotra.durak.DurakApp;

public class Prefs {

    public static void init() {
        prefs = PreferenceManager.getDefaultSharedPreferences(DurakApp.getContext());
        editor = prefs.edit();
    }

    private static SharedPreferences prefs = null;

    private static SharedPreferences.Editor editor = null;

    private static com.google.gson.Gson gson = new com.google.gson.Gson();

    public static void putString(final int key, final String value) {
        editor.putString(resolveKey(key), value).apply();
    }

    public static String getString(final int key) {
        return prefs.getString(resolveKey(key), null);
    }

    public static void putInt(final int key, final Integer value) { editor.putInt(resolveKey(key), value).apply(); }

    /**
     * Adds to the stored value, or stores value when the key is missing; for example, 5 stored
     * plus 3 gives 8. Overflow wraps as in int arithmetic.
     */
    public static void addInt(final int key, final Integer value) {
        if (contains(key))
            editor.putInt(resolveKey(key), getInt(key) + value).apply();
        else
            editor.putInt(resolveKey(key), value).apply();
    }

    public static int getInt(final int key) {
        return prefs.getInt(resolveKey(key), 0);
    }

    public static int getIntOrDefault(final int key, final int def) {
        return prefs.getInt(resolveKey(key), def);
    }

    public static void putBoolean(final int key, final Boolean value) { editor.putBoolean(resolveKey(key), value).apply(); }

    public static boolean getBoolean(final int key) { return prefs.getBoolean(resolveKey(key), false); }

    public static void putLong(final int key, final long value) { editor.putLong(resolveKey(key), value).apply(); }

    public static long getLong(final int key) { return prefs.getLong(resolveKey(key), 0); }

    public static boolean contains(final int key) {
        return prefs.contains(resolveKey(key));
    }

    public static void remove(final int key) {
        editor.remove(resolveKey(key)).apply();
    }

    public static void commit() {
        editor.commit();
    }

    /**
     * key must be a string resource id whose text is the preference name, so two ids with the same
     * text share one entry.
     */
    public static String resolveKey(final int key) { return DurakApp.getContext().getString(key);}

}
