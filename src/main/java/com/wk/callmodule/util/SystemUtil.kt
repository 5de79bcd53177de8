package com.wk.callmodule.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import java.io.File
import unnamed.StoragePaths

/** The call-show module's system calls: its permissions and, for a theme, its ringtone. */
object SystemUtil {

    /** The runtime permissions the call show needs, one list per permission group. */
    @JvmField
    val callShowPermissionGroups: List<List<String>> = listOf(
        listOfNotNull(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CALL_LOG,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) Manifest.permission.ANSWER_PHONE_CALLS else null
        ),
        listOf(Manifest.permission.READ_CONTACTS)
    )

    @JvmStatic
    fun hasCallShowPermissions(context: Context): Boolean = callShowPermissionGroups.flatten().all {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }

    /** Runs [action] when the call-show permissions are granted. */
    @JvmStatic
    fun checkAndRun(context: Context, action: () -> Unit) {
        if (hasCallShowPermissions(context)) {
            action()
        }
    }

    /** Whether the default call-show source (the file kept at the cache root) is there. */
    @JvmStatic
    fun canUseDefaultSource(context: Context): Boolean = File(StoragePaths.getCacheRootDir()).isFile
}
