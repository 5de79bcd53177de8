package com.wk.wallpaper.view

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.simple.SimpleComponent
import com.wk.wallpaper.R

/** The wallpaper lists' pull-to-refresh header: a line of text that follows the state. */
class CusRefreshLayout(context: Context?) : SimpleComponent(context!!, null, 0), RefreshHeader {

    private val text = TextView(context).apply { gravity = Gravity.CENTER }

    init {
        addView(text, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        text.setText(R.string.wp_refresh_pull)
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        text.setText(if (newState == RefreshState.Refreshing) R.string.wp_loading else R.string.wp_refresh_pull)
    }
}
