/*
 * An abstract dialog that inflates a subclass-supplied layout in onCreate, sizes and positions its
 * window from overridable hooks, then passes the inflated root to onContentViewCreated. The
 * setters only store listeners and return the dialog so calls can be chained. The dismiss listener
 * reaches the dialog only inside onCreate, so it must be set before the first show. showIfInactive
 * and dismissIfActive wrap show and dismiss so they do nothing while the host activity is
 * finishing or destroyed.
 */
package com.wk.callmodule.ui.dialog

import android.app.Activity
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager

import androidx.annotation.ColorInt

@Deprecated("Stop Use,exit for history class")
abstract class AppCompatDialog(private val activity: Activity) : androidx.appcompat.app.AppCompatDialog(activity) {
    //布局id
    abstract fun getLayoutId(): Int

    /**
     * Held here until onCreate hands it to setOnDismissListener; a value set after the dialog has
     * been created is not applied.
     */
    private var dismissListener: DialogInterface.OnDismissListener? = null

    private var contentClickListener: View.OnClickListener? = null

    private var positiveClickListener: View.OnClickListener? = null

    private var neutralClickListener: View.OnClickListener? = null
    private var cancelable = true

    open fun getGravity(): Int {
        return Gravity.CENTER
    }

    /**
     * Called only from onCreate, after onContentViewCreated, so the listener is attached once per
     * creation.
     */
    private fun applyDismissListener() {
        setOnDismissListener(dismissListener)
    }


    /**
     * Stores the listener and returns this dialog, allowing chained setup such as
     * setPositiveListener(a).setDismissListener(b).
     */
    fun setPositiveListener(positiveClickListener: View.OnClickListener): androidx.appcompat.app.AppCompatDialog =
            this.also {
                this.positiveClickListener = positiveClickListener
            }


    /**
     * 设置弹出dialog背景色
     */
    open fun setBackgroundColor(@ColorInt color: Int) {
        // applyWindowParams sets a transparent background during onCreate, so a colour set before
        // the first show is replaced; call this after the dialog is created.
        window?.setBackgroundDrawable(ColorDrawable(color))
    }

    fun dismissIfActive() {
        // Skipping dismiss on a finishing or destroyed activity avoids touching a window that is
        // being torn down; an already hidden dialog is also left alone.
        if (isShowing && !activity.isDestroyed && !activity.isFinishing) {
            dismiss()
        }
    }

    abstract fun onContentViewCreated(root: View)

    fun showIfInactive() {
        // Showing on a finishing or destroyed activity can raise BadTokenException, so the call is
        // dropped in that state.
        if (!isShowing && !activity.isDestroyed && !activity.isFinishing) {
            show()
        }
    }

    open fun getWindowWidth(): Int {
        return WindowManager.LayoutParams.MATCH_PARENT
    }

    open fun getWindowHeight(): Int {
        return WindowManager.LayoutParams.WRAP_CONTENT
    }

    open fun getYOffset(): Int = 0

    /**
     *  动画效果定义
     */
    open fun getWindowAnimations(): Int = 0

    open fun applyWindowParams() {
        window?.apply {
            // A resource id of 0, the default, keeps the platform animation; only a positive id
            // replaces it.
            if (getWindowAnimations() > 0)
                setWindowAnimations(getWindowAnimations())
            setBackgroundDrawableResource(android.R.color.transparent)
            // The attributes are edited, then assigned back to the window so the new width,
            // height, gravity and y offset take effect; y shifts the dialog relative to the chosen
            // gravity.
            attributes?.apply {
                width = getWindowWidth()
                height = getWindowHeight()
                gravity = getGravity()
                y = getYOffset()
            }?.let { attr -> attributes = attr }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A layout id of 0 skips inflation, window setup, the content callback and the dismiss
        // listener.
        if (getLayoutId() != 0) {
            // Inflating with a null parent drops the root's own layout params, so the window size
            // comes from getWindowWidth and getWindowHeight.
            LayoutInflater.from(context).inflate(getLayoutId(), null).let {
                setContentView(it)
                //设置dialog位置
                applyWindowParams()
                onContentViewCreated(it)
                applyDismissListener()
            }
        }
    }

    fun setContentClickListener(contentClickListener: View.OnClickListener) = this.also {
        this.contentClickListener = contentClickListener
    }


    /**
     * DismissListener
     */
    fun setDismissListener(listener: DialogInterface.OnDismissListener): androidx.appcompat.app.AppCompatDialog =
            this.also {
                dismissListener = listener
            }


    fun setNeutralListener(neutralClickListener: View.OnClickListener): androidx.appcompat.app.AppCompatDialog = this.also {
        this.neutralClickListener = neutralClickListener
    }

    fun setDialogCancelable(cancelable: Boolean): androidx.appcompat.app.AppCompatDialog = this.also {
        this.cancelable = cancelable
    }
}
