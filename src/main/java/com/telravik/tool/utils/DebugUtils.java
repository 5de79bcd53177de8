/*
 * One static on/off flag that reads false until set.
 */
package com.telravik.tool.utils;

/** The program's debug switch, set by {@code AppConfig}'s builder. */
public final class DebugUtils {

    /**
     * Read and written from any thread without synchronization; callers see the last value set.
     */
    private static boolean debug;

    private DebugUtils() {
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }
}
