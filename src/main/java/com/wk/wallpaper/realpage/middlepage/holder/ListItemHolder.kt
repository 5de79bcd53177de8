package com.wk.wallpaper.realpage.middlepage.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The holder of a wallpaper list's item. */
open class ListItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
