package com.wk.callmodule.util

import android.content.Context
import java.io.File
import unnamed.StoragePaths

object SystemUtil {
    /** Whether the default call-show source (the file kept at the cache root) is there. */
    @JvmStatic
    fun canUseDefaultSource(context: Context): Boolean = File(StoragePaths.getCacheRootDir()).isFile
}
