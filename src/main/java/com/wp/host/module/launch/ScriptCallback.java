package com.wp.host.module.launch;

import android.app.Activity;

/**
 * Marks an activity that handles its own return from the background, so that
 * {@link LaunchRedirectManager} leaves it alone.
 */
public interface ScriptCallback {

    static boolean isHandled(Activity activity) {
        return activity instanceof ScriptCallback;
    }
}
