/*
 * An abstract dialog whose subclass assigns binding in initBinding; onCreate then sets the binding
 * root as content, calls initViews, and finally applies setupWindow for a full-width, centered,
 * transparent window. setupFullScreenWindow and setupCenteredWindow are alternative window layouts
 * with their own dim amounts. showAndGetBinding relies on show running onCreate on the first
 * display, so the binding exists when it is returned.
 */
package com.wk.callmodule.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager

import androidx.viewbinding.ViewBinding

import com.wk.callmodule.R

abstract class BindingDialog<V : ViewBinding>(context: Context) : androidx.appcompat.app.AppCompatDialog(context) {

    abstract fun initBinding()
    abstract fun initViews()

    /**
     * initBinding must assign this before setContentView reads it, or
     * UninitializedPropertyAccessException is thrown.
     */
    lateinit var binding: V

    open fun setupWindow() {
        window?.apply {
            setBackgroundDrawableResource(R.color.transparent)
            attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                gravity = Gravity.CENTER
            }.let { attributes = it }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initBinding()
        setContentView(binding.root)
        initViews()
        // This runs after initViews, so it overrides window settings made there; for example,
        // setupCenteredWindow called in initViews ends with width MATCH_PARENT and height
        // WRAP_CONTENT.
        setupWindow()

    }

    fun setupFullScreenWindow() {
        window?.apply {
            setDimAmount(0.7f) // 背景遮罩
            setBackgroundDrawableResource(R.color.transparent)
            attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }.also { attributes = it }
        }
    }


    fun setupCenteredWindow() {
        window?.apply {
            setDimAmount(0.5f)
            setBackgroundDrawableResource(R.color.transparent)
            attributes.apply {
                width = WindowManager.LayoutParams.WRAP_CONTENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }.let { attributes = it }
        }
    }

    fun showAndGetBinding(): V {
        // On the first call, show runs onCreate synchronously, which assigns binding before it is
        // returned.
        show()
        return binding
    }
}
