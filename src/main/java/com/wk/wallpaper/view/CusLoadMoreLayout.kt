package com.wk.wallpaper.view

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.simple.SimpleComponent
import com.wk.wallpaper.R

/** The wallpaper lists' load-more footer: "loading", or "no more" once the list is complete. */
class CusLoadMoreLayout(context: Context?) : SimpleComponent(context!!, null, 0), RefreshFooter {

    val text = TextView(context).apply { gravity = Gravity.CENTER }

    init {
        addView(text, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        text.setText(R.string.wp_loading)
    }

    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        text.setText(if (noMoreData) R.string.wp_no_more else R.string.wp_loading)
        return true
    }
}
