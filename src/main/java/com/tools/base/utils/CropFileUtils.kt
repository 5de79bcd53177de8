/*
 * Picks the output file for a crop inside the app cache and records the matching Uri from
 * FileUriUtils for the cropper to write to. getCropFile must be called before cropOutputUri is
 * read, and each call replaces the stored Uri.
 */
package com.tools.base.utils

import android.content.Context
import android.net.Uri
import com.wk.wallpaper.utils.FileUriUtils
import java.io.File

/** The files the picture cropper writes into. */
object CropFileUtils {

    /** The address of the last crop file, for the cropper to write to. */
    @JvmStatic
    var cropOutputUri: Uri? = null
        /**
         * Only getCropFile assigns it, so it stays null until the first call.
         */
        private set

    /** The crop file: a new one for each crop when [isNew], so that earlier crops stay. */
    @JvmStatic
    fun getCropFile(context: Context, isNew: Boolean): File {
        // Creates the "crop" folder under the cache dir when it is missing; the file itself is not
        // created here.
        val dir = File(context.cacheDir, "crop").apply { mkdirs() }
        // With isNew the name carries the current milliseconds, so each crop gets its own file;
        // otherwise every crop reuses "crop.jpg" and overwrites it.
        val file = File(dir, if (isNew) "crop_${System.currentTimeMillis()}.jpg" else "crop.jpg")
        // Set before the file exists, pointing at where the cropper is to write.
        cropOutputUri = FileUriUtils.getUri(context, file)
        return file
    }
}
