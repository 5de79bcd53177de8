/*
 * Finds the current process's name, for telling the app's processes apart.
 */
package com.tools.base.utils

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process

object AppUtils {
    /** The name of the process this code runs in ("" when it can't be told). */
    @JvmStatic
    fun getProcessName(context: Context): String {
        // Android 9 added a static API for this; a null result becomes "".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return Application.getProcessName() ?: ""
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Before that, the list of running processes is searched for this pid; a null list or no
        // match gives "".
        return manager.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName ?: ""
    }
}
