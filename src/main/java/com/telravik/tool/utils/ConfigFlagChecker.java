package com.telravik.tool.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/**
 * The tool base's store of flags and values, in the application's SharedPreferences, so
 * that what one part of the program writes another reads.
 */
public final class ConfigFlagChecker {

    private static final String PREFS_NAME = "config_flags";

    private ConfigFlagChecker() {
    }

    private static SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static long getLong(String key) {
        return getLong(key, 0L);
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static long getLongOrDefault(String key, long defValue) {
        return getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
