/*
 * Gates all output on one static switch that starts off, so nothing reaches Logcat until
 * setLogEnabled(true) is called. The extra method names all forward to d, i or error, so each goes
 * to a fixed log level.
 */
package com.telravik.tool.utils;

import android.util.Log;

/** The tool base's log: writes to Android's log while logging is enabled. */
public final class DebugLog {

    private static final String DEFAULT_TAG = "DebugLog";
    /**
     * False at class load.
     */
    private static boolean logEnabled;

    private DebugLog() {
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void d(String tag, String msg) {
        if (logEnabled) Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        // Forwards to d, so it logs at debug level.
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (logEnabled) Log.i(tag, msg);
    }

    public static void info(String tag, String msg) {
        // Forwards to i, so it logs at info level.
        i(tag, msg);
    }

    public static void error(String tag, String msg) {
        // Error lines are dropped too while logging is disabled.
        if (logEnabled) Log.e(tag, msg);
    }

    public static void log(String msg) {
        // Lines logged this way all share DEFAULT_TAG.
        d(DEFAULT_TAG, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void logWithTag(String tag, String msg) {
        // Same as log(tag, msg): debug level with the given tag.
        d(tag, msg);
    }
}
