package com.wk.wallpaper.utils

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

object FileUriUtils {

    /** A content address of the app's file that another app (e.g. the cropper) may open. */
    @JvmStatic
    fun getUri(context: Context, file: File): Uri =
        FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
}
