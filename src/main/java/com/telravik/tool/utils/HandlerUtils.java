/*
 * Runs work on the main thread, either straight away or queued on a Handler bound to the main
 * looper.
 */
package com.telravik.tool.utils;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread. */
public final class HandlerUtils {

    /**
     * Created when the class loads, bound to the main looper whatever thread loads it.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private HandlerUtils() {
    }

    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the work runs inline, before this method returns; from any other
        // thread it is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        // Always queued, even when called on the main thread; the delay is measured from this
        // call.
        MAIN.postDelayed(runnable, delayMillis);
    }
}
