package com.wk.wallpaper.realpage.dialog

import android.app.Activity
import android.view.View
import com.wk.wallpaper.R
import unnamed.DialogCallback

/** Tells the user to allow live wallpapers in the app's settings; confirm opens them. */
class GuideLivePermissionOpenDialog(activity: Activity) : NormalDialog(activity, "") {

    init {
        setTitle(activity.getString(R.string.wp_live_permission_title))
        setContent(activity.getString(R.string.wp_live_permission_content))
        setConfirmText(activity.getString(R.string.wp_open_settings))
        text(R.id.btn_cancel).visibility = View.GONE
    }

    fun setOnConfirmListener(listener: () -> Unit): GuideLivePermissionOpenDialog {
        setCallback(object : DialogCallback {
            override fun onPrimaryClick() = listener()

            override fun onSecondaryClick() {}

            override fun onCloseClick() {}
        })
        return this
    }
}
