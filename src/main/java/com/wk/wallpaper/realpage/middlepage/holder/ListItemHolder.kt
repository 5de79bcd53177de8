package com.wk.wallpaper.realpage.middlepage.holder

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** The holder of a wallpaper list's item. */
open class ListItemHolder(itemView: View) : BaseViewHolder(itemView)
