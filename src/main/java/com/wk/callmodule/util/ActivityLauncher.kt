package com.wk.callmodule.util

import android.content.Context
import android.content.Intent

/** Starts a screen from outside an activity (the call service). */
object ActivityLauncher {
    @JvmStatic
    fun launch(context: Context, intent: Intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
