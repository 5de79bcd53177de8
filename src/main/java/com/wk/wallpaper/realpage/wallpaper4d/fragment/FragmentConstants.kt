package com.wk.wallpaper.realpage.wallpaper4d.fragment

import com.wp.host.CipherUtil

private val argKey = CipherUtil.encrypt("")

/** The server's 3D wallpaper categories: gravity, and relax (previewed with the relax layout). */
const val UNITY_CATEGORY_GRAVITY = 10
const val UNITY_CATEGORY_RELAX = 11
