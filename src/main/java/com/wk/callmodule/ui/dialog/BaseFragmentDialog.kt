/*
 * A view-binding DialogFragment base: onCreateView builds the binding, styles the dialog window,
 * sets the cancel behaviour and returns the binding root, then onViewCreated calls initViews and
 * initData in that order. Subclasses change size, gravity, decor padding and cancelability through
 * the open hooks. By default the dialog cannot be closed by back or by touching outside.
 */
package com.wk.callmodule.ui.dialog

import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatDialogFragment
import androidx.viewbinding.ViewBinding

/**
 * DialogFragment 基类
 */
abstract class BaseFragmentDialog<VB : ViewBinding> : AppCompatDialogFragment() {
    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    protected lateinit var binding: VB

    protected open fun isCancelableDialog(): Boolean = false

    protected open fun getWindowWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    protected open fun getWindowHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    protected open fun getGravity(): Int = Gravity.CENTER

    /**
     * 窗口 decorView 的内边距，默认为 0
     */
    protected open fun getDialogPadding(): Rect = Rect(0, 0, 0, 0)

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    abstract fun initViews(savedInstanceState: Bundle?)

    abstract fun initData()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = createBinding(inflater, container)
        // The fragment's dialog already exists when onCreateView runs, so its window can be styled
        // here, before the content is attached.
        configureWindow()
        setupDialog()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(savedInstanceState)
        initData()
    }

    protected open fun configureWindow() {
        dialog?.window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)

            val padding = getDialogPadding()
            // The values are pixels; for example Rect(16, 0, 16, 0) leaves 16px on the left and
            // right of the content.
            decorView.setPadding(padding.left, padding.top, padding.right, padding.bottom)

            attributes = attributes.apply {
                gravity = getGravity()
                width = getWindowWidth()
                height = getWindowHeight()
            }
        }
    }

    open fun setupDialog() {
        dialog?.setCancelable(isCancelableDialog())
        dialog?.setCanceledOnTouchOutside(isCancelableDialog())

        // Returning true consumes the back key. With the default non-cancelable setting it yields
        // true, so the dialog stays; when cancelable it yields false and the normal cancel runs.
        // Other keys are never consumed.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                !isCancelableDialog()
            } else {
                false
            }
        }
    }
}
