/*
 * From Android 8 an app window over other apps must use TYPE_APPLICATION_OVERLAY. Earlier releases
 * get the deprecated TYPE_PHONE, hence the suppressed warning.
 */
package com.wk.callmodule.util

import android.os.Build
import android.view.WindowManager

/** The window type of a view shown over other apps. */
object WindowTypeHelper {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getOverlayType(): Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        else WindowManager.LayoutParams.TYPE_PHONE
}
