/*
 * Hands the intent straight to startActivity; the caller must set any flags a non-activity context
 * requires.
 */
package com.wk.callmodule.util

import android.content.Context
import android.content.Intent

/** Starts a screen from outside an activity (the call service; the intent carries FLAG_ACTIVITY_NEW_TASK). */
object ActivityLauncher {
    @JvmStatic
    fun launch(context: Context, intent: Intent) {
        context.startActivity(intent)
    }
}
