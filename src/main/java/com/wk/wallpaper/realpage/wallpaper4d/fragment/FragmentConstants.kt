package com.wk.wallpaper.realpage.wallpaper4d.fragment

import com.wp.host.CipherUtil

private val argKey = CipherUtil.encrypt("")

/** The server's category of the gravity 3D wallpapers, the main screen's 3D page. */
const val UNITY_CATEGORY_GRAVITY = 10
