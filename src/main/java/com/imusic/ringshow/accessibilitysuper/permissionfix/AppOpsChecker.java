/*
 * Asks AppOpsManager for this app's mode of one operation given by its integer code, calling the
 * int-code form of checkOpNoThrow through reflection. Any failure falls back to the mode the
 * caller supplies, so callers decide what "unknown" means.
 */
package com.imusic.ringshow.accessibilitysuper.permissionfix;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;

import java.lang.reflect.Method;

/** Reads the mode of an app operation (by its number) for this app. */
public final class AppOpsChecker {

    /**
     * Only static helpers; not meant to be instantiated.
     */
    private AppOpsChecker() {
    }

    /** The op's mode (AppOpsManager.MODE_*), or defaultMode where it can't be read. */
    public static int checkOpMode(Context context, int op, int defaultMode) {
        try {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // The int-op overload is not in the public SDK, so it is looked up by name; on a
            // system without it, this throws and the default is returned.
            Method method = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            // Checks the op for this process's uid and package; the boxed result is unboxed to the
            // int mode.
            return (Integer) method.invoke(manager, op, Process.myUid(), context.getPackageName());
        } catch (Exception e) {
            // Covers a missing method, a null manager, access errors and exceptions thrown inside
            // the call.
            return defaultMode;
        }
    }
}
