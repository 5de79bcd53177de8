package com.wk.wallpaper.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import com.blankj.utilcode.util.PermissionUtils

object PermissionHelper {

    /** Asks for the storage permission (to pick the user's own pictures). */
    @JvmStatic
    fun requestPermission(callback: PermissionUtils.SimpleCallback) {
        PermissionUtils.permission(Manifest.permission.READ_EXTERNAL_STORAGE).callback(callback).request()
    }

    /** Whether the device lets an app set a live wallpaper. */
    @JvmStatic
    fun hasLiveWallpaperPermission(context: Context): Boolean =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_LIVE_WALLPAPER)
}
