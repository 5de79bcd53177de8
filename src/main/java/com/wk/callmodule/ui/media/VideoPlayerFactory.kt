/*
 * Hands out BaseVideoPlayer instances, and both methods build an IjkVideoPlayer from the given
 * context.
 */
package com.wk.callmodule.ui.media

import android.content.Context

object VideoPlayerFactory {

    fun createIjkPlayer(context: Context): BaseVideoPlayer {
        return IjkVideoPlayer(context)
    }

    fun createPlayer(context: Context): BaseVideoPlayer {
        return IjkVideoPlayer(context)
    }
}
