package com.wk.wallpaper.realpage.middlepage.adapter.manager

import androidx.recyclerview.widget.StaggeredGridLayoutManager

/** The staggered grid of the wallpaper lists. */
class PaperStaggeredGridLayoutManager(spanCount: Int, orientation: Int) :
    StaggeredGridLayoutManager(spanCount, orientation)
