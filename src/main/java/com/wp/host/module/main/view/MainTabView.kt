package com.wp.host.module.main.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.wp.host.R

/** The main screen's tab bar: one tab a page; tapping a tab selects its page. */
class MainTabView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var onTabSelected: ((Int) -> Unit)? = null

    var selectedIndex = -1
        private set

    init {
        orientation = HORIZONTAL
    }

    fun setTabs(titles: List<String>) {
        removeAllViews()
        titles.forEachIndexed { index, title ->
            addView(TextView(context).apply {
                text = title
                gravity = Gravity.CENTER
                setOnClickListener { select(index) }
            }, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        if (titles.isNotEmpty()) select(0)
    }

    fun setOnTabSelectedListener(listener: (Int) -> Unit) {
        onTabSelected = listener
    }

    fun select(index: Int) {
        selectedIndex = index
        for (i in 0 until childCount) {
            (getChildAt(i) as TextView).setTextColor(
                ContextCompat.getColor(context, if (i == index) R.color.tab_selected else R.color.tab_normal)
            )
        }
        onTabSelected?.invoke(index)
    }
}
