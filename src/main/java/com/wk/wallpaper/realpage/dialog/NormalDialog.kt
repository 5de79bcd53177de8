package com.wk.wallpaper.realpage.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.wk.wallpaper.R
import unnamed.DialogCallback

/** A dialog with a title, a text, a confirm and a cancel button, a close button and an optional top picture. */
open class NormalDialog(context: Context, val from: String) : Dialog(context) {

    private val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_normal, null)
    private var callback: DialogCallback? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(view)
        click(R.id.btn_confirm) { it.onPrimaryClick() }
        click(R.id.btn_cancel) { it.onSecondaryClick() }
        click(R.id.iv_close) { it.onCloseClick() }
    }

    private fun click(id: Int, action: (DialogCallback) -> Unit) {
        view.findViewById<View>(id).setOnClickListener {
            dismiss()
            callback?.let(action)
        }
    }

    protected fun text(id: Int): TextView = view.findViewById(id)

    fun setShowClose(show: Boolean) {
        view.findViewById<View>(R.id.iv_close).visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun setTitle(title: CharSequence?) {
        text(R.id.tv_title).text = title
    }

    fun setContent(content: CharSequence) {
        text(R.id.tv_content).text = content
    }

    fun setConfirmText(confirm: CharSequence) {
        text(R.id.btn_confirm).text = confirm
    }

    fun setTopImage(resId: Int) {
        view.findViewById<ImageView>(R.id.iv_top).apply {
            setImageResource(resId)
            visibility = View.VISIBLE
        }
    }

    fun setCallback(callback: DialogCallback) {
        this.callback = callback
    }
}
