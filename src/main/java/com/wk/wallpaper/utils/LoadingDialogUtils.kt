package com.wk.wallpaper.utils

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/** The loading dialog: one at a time, shown while a page waits for the server or an ad. */
object LoadingDialogUtils {

    private var dialog: Dialog? = null

    @JvmStatic
    fun show(context: Context?) {
        context ?: return
        dismiss()
        dialog = Dialog(context).apply {
            setContentView(ProgressBar(context))
            setCancelable(false)
            show()
        }
    }

    @JvmStatic
    fun dismiss() {
        dialog?.takeIf { it.isShowing }?.dismiss()
        dialog = null
    }
}
