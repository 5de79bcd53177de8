/*
 * Names the drawable used as the image placeholder.
 */
package com.tools.base.utils

import com.wk.wallpaper.R

object ImageLoadUtils {

    /** The picture shown while an image loads or when it fails. */
    @JvmStatic
    fun defaultPlaceholder(): Int = R.drawable.icon_common_placeholder
}
