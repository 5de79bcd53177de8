package com.wk.wallpaper.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

object PageJumpUtils {

    /** Opens one of the app server's web pages (e.g. the VIP page). */
    @JvmStatic
    fun jump(context: Context, url: String, newTask: Boolean) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
