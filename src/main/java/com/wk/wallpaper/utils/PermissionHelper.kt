package com.wk.wallpaper.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.blankj.utilcode.util.PermissionUtils

object PermissionHelper {

    /** Asks for the permission to read the user's pictures (the storage one before Android 13). */
    @JvmStatic
    fun requestPermission(callback: PermissionUtils.SimpleCallback) {
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
        PermissionUtils.permission(permission).callback(callback).request()
    }

    /** Whether the device lets an app set a live wallpaper. */
    @JvmStatic
    fun hasLiveWallpaperPermission(context: Context): Boolean =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_LIVE_WALLPAPER)
}
