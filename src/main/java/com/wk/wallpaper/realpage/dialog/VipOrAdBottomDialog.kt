package com.wk.wallpaper.realpage.dialog

import android.app.Activity
import android.view.Gravity
import com.wk.wallpaper.R

/** The unlock dialog at the bottom: watch a reward ad (the primary button) or become VIP (the secondary one). */
class VipOrAdBottomDialog(activity: Activity, title: String) : NormalDialog(activity, title) {

    init {
        setTitle(title)
        text(R.id.btn_confirm).setText(R.string.wp_watch_ad)
        text(R.id.btn_cancel).setText(R.string.wp_become_vip)
        window?.setGravity(Gravity.BOTTOM)
    }

    fun setButtonText(text: String) {
        setConfirmText(text)
    }

    fun setTip(tip: String) {
        setContent(tip)
    }
}
