/*
 * Wraps one private SharedPreferences file behind static typed getters and setters. Every read
 * loads the full map and returns the stored value only if it has the requested type, so a type
 * mismatch gives the default instead of the ClassCastException that the typed SharedPreferences
 * getters throw. Every write goes through apply(), so the new value is visible to reads at once
 * and is written to disk in the background. Needs blankj's Utils to be initialised with the
 * Application first.
 */
package com.telravik.tool.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/**
 * The tool base's store of flags and values, in the application's SharedPreferences, so
 * that what one part of the program writes another reads. Values of different types may
 * meet under one key (the program's hidden keys are all the same): a read of another type
 * than the one stored gives the default.
 */
public final class ConfigFlagChecker {

    /**
     * Changing this name points every caller at a different, empty store.
     */
    private static final String PREFS_NAME = "config_flags";

    private ConfigFlagChecker() {
    }

    private static SharedPreferences prefs() {
        // Android caches SharedPreferences per name, so calling this on every access reopens
        // nothing.
        return Utils.getApp().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static <T> T read(String key, T defValue, Class<T> type) {
        // getAll() returns the stored values by key; a missing key gives null, which fails
        // isInstance and so also gives the default.
        Object value = prefs().getAll().get(key);
        // Example: a key written with putInt(5) reads through getLong as the default, because an
        // Integer is not a Long.
        return type.isInstance(value) ? type.cast(value) : defValue;
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return read(key, defValue, Boolean.class);
    }

    public static void putBoolean(String key, boolean value) {
        // Overwrites any earlier value under the key, whatever its type.
        prefs().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return read(key, defValue, Integer.class);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key) {
        // Callers that cannot tell "unset" from a stored 0 should use the two-argument form with a
        // distinct default.
        return getLong(key, 0L);
    }

    public static long getLong(String key, long defValue) {
        return read(key, defValue, Long.class);
    }

    public static long getLongOrDefault(String key, long defValue) {
        // Behaves exactly like getLong(key, defValue).
        return getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static String getString(String key) {
        // Unlike the other getters, the caller gives no default here.
        return read(key, "", String.class);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
