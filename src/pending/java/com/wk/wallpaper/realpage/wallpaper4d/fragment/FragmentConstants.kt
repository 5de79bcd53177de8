package com.wk.wallpaper.realpage.wallpaper4d.fragment

import com.wp.host.CipherUtil

private val argKey = CipherUtil.encrypt("")
