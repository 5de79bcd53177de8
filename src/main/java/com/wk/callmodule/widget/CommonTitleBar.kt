/*
 * Inflates its layout into itself, so the bar's children sit directly under this FrameLayout. It
 * then keeps the back and title views for the setters. The back button does nothing until
 * setBackButtonOnClickListener gives it a listener, and setTextColor colours only the title.
 */
package com.wk.callmodule.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import com.wk.callmodule.R

/** The call-show screens' title bar: a back button (`iv_back`) and a centred title. */
class CommonTitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val backView: ImageView
    private val titleView: TextView

    init {
        // Attaching during inflation must come before the lookups below, which search this view's
        // own children.
        LayoutInflater.from(context).inflate(R.layout.view_common_title_bar, this, true)
        backView = findViewById(R.id.iv_back)
        titleView = findViewById(R.id.tv_title)
    }

    fun setTitle(title: CharSequence) {
        titleView.text = title
    }

    fun setTextColor(@ColorInt color: Int) {
        titleView.setTextColor(color)
    }

    fun setBackButtonOnClickListener(listener: View.OnClickListener) {
        backView.setOnClickListener(listener)
    }
}
