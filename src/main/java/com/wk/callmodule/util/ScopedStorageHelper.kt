/*
 * Registers a local file in the shared media store as a video or a ringtone and returns a path and
 * a Uri. On Android 10 and above the entry is placed by relative folder and the file's bytes are
 * streamed into it. Below that the entry just points at the existing file through the DATA column.
 * queryPath reads the entry's file path back afterwards.
 */
package com.wk.callmodule.util

import android.content.ContentValues
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.blankj.utilcode.util.Utils
import com.telravik.tool.utils.DebugLog
import java.io.File

/** Puts the call show's files into the shared media store, where the system can play them. */
object ScopedStorageHelper {

    /** Exports the video at [path] to the shared videos: its path and its media-store `Uri` (null when that failed). */
    @JvmStatic
    fun exportVideo(path: String): Pair<String, Uri?> =
        export(path, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Environment.DIRECTORY_MOVIES, "video/mp4", ContentValues())

    /** Exports the file at [path] to the shared ringtones: its path and its media-store `Uri` (null when that failed). */
    @JvmStatic
    fun exportRingtone(path: String): Pair<String, Uri?> = export(
        path, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, Environment.DIRECTORY_RINGTONES, "audio/mp4",
        ContentValues().apply { put(MediaStore.Audio.Media.IS_RINGTONE, true) }
    )

    /**
     * Every failure returns the input path with a null Uri instead of throwing.
     */
    private fun export(path: String, collection: Uri, dir: String, mime: String, values: ContentValues): Pair<String, Uri?> {
        val file = File(path)
        // A missing file never creates a media-store entry.
        if (!file.isFile) return Pair(path, null)
        val resolver = Utils.getApp().contentResolver
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime)
        // From Android 10 the store chooses the file's location inside the given folder, such as
        // Movies or Ringtones. Before that the DATA column names the existing file, and nothing is
        // copied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, dir)
        } else {
            values.put(MediaStore.MediaColumns.DATA, path)
        }
        return try {
            // A null insert means the store refused the entry.
            val uri = resolver.insert(collection, values) ?: return Pair(path, null)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                resolver.openOutputStream(uri)?.use { out -> file.inputStream().use { it.copyTo(out) } }
            }
            // The store's own file path is preferred. For example, on Android 10 and above the
            // copy lives under the shared folder, not at path; the original path is kept when the
            // lookup finds nothing.
            Pair(queryPath(uri) ?: path, uri)
        } catch (e: Exception) {
            DebugLog.log("ScopedStorageHelper", "export failed: $e")
            Pair(path, null)
        }
    }

    /** The file path the media store gives for [uri], or null. */
    @JvmStatic
    fun queryPath(uri: Uri): String? {
        // A file Uri already carries its path, so the store is not queried.
        if (uri.scheme == "file") return uri.path
        return try {
            // A null cursor, an empty cursor and a query error all give null.
            Utils.getApp().contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
                if (it.moveToFirst()) it.getString(0) else null
            }
        } catch (e: Exception) {
            null
        }
    }
}
