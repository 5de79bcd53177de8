/*
 * Lists the call show's runtime permissions by group and checks all of them. It sets the phone's
 * default ringtone from a media-store Uri or a file and confirms the change by reading it back. It
 * also makes the download folders through StoragePaths.
 */
package com.wk.callmodule.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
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
    ) + if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
        listOf(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) // the theme files lie in external storage before Android 11
    } else {
        // For example, on API 29 the groups are [READ_PHONE_STATE, READ_CALL_LOG,
        // ANSWER_PHONE_CALLS], [READ_CONTACTS] and [WRITE_EXTERNAL_STORAGE]. From API 30 the
        // storage group is gone, and below API 26 the first group has two entries.
        emptyList()
    }

    /**
     * Flattens the groups, so a single permission not granted in any group makes the whole answer
     * false.
     */
    @JvmStatic
    fun hasCallShowPermissions(context: Context): Boolean = callShowPermissionGroups.flatten().all {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }

    /** Runs [action] when the call-show permissions are granted. */
    @JvmStatic
    fun checkAndRun(context: Context, action: () -> Unit) {
        // When anything is missing, nothing runs and nothing is requested.
        if (hasCallShowPermissions(context)) {
            action()
        }
    }

    /** Makes the storage folders that a theme's download goes into. */
    @JvmStatic
    fun prepareDownload(context: Context) {
        StoragePaths.ensureAppDir()
        StoragePaths.ensureCacheRoot()
    }

    /** Sets the ringtone file at [path] (kept from an earlier theme) as the ringtone again. */
    @JvmStatic
    fun applyRingtonePath(context: Context, path: String): Boolean = setDefaultRingtone(context, path, null)

    /**
     * Sets the phone's default ringtone: [uri] (its media-store entry), else the file at [path].
     * True when the system holds it; false without the file or the right to change system settings.
     */
    @JvmStatic
    fun setDefaultRingtone(context: Context, path: String, uri: Uri?): Boolean {
        // From Android 6 writing system settings needs the WRITE_SETTINGS grant, so without it
        // this returns before changing anything.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(context)) return false
        // With a Uri, the file at path is not checked.
        if (uri == null && !File(path).isFile) return false
        val target = uri ?: Uri.fromFile(File(path))
        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, target)
        // Reads the setting back, so a system that refuses or rewrites the Uri yields false.
        return RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE) == target
    }

    /** Whether the default call-show source (the file kept at the cache root) is there. */
    @JvmStatic
    fun canUseDefaultSource(context: Context): Boolean = File(StoragePaths.getCacheRootDir()).isFile
}
