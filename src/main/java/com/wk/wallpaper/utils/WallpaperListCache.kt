package com.wk.wallpaper.utils

import com.wk.wallpaper.bean.WallPaperSourceBean

/** The wallpaper list that a list page hands to the detail page. */
object WallpaperListCache {

    var list: List<WallPaperSourceBean.RecordsBean> = emptyList()
        private set

    @JvmStatic
    fun save(data: List<WallPaperSourceBean.RecordsBean>) {
        list = ArrayList(data)
    }
}
