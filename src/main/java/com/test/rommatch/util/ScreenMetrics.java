/*
 * Reads pixel sizes from the context's resources: the display width and height and the platform's
 * navigation-bar height dimension.
 */
package com.test.rommatch.util;

import android.content.Context;
import android.content.res.Resources;

/** The screen's size and its navigation bar's height, in pixels. */
public final class ScreenMetrics {

    private ScreenMetrics() {
    }

    public static int getScreenWidth(Context context) {
        // Read from the context's resources, so the value follows the current orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        // Looks up the framework dimension by name; the result is the configured size whether or
        // not a bar is currently shown.
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        // Where the resource is missing, getIdentifier returns 0 and so does this method.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
