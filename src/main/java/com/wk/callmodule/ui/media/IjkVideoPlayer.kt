/*
 * Drives an IjkMediaPlayer behind the BaseVideoPlayer contract. Options are applied when the
 * player is created, and the constructor routes the player's prepared, size, info and seek events
 * to companion functions that update this wrapper and its listeners. Callers call prepare() to
 * load url as a looping source asynchronously. When preparation finishes, onPrepared marks the
 * player prepared and starts it unless pause() was called. The prepared and paused flags are
 * shared between these callbacks and start, pause and release, so start only reaches the engine
 * once prepared.
 */
package com.wk.callmodule.ui.media

import android.content.Context
import android.view.Surface
import android.view.SurfaceHolder
import com.blankj.utilcode.util.LogUtils
import com.wp.host.CipherUtil
import java.io.IOException
import tv.danmaku.ijk.media.player.AbstractMediaPlayer
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer

class IjkVideoPlayer(context: Context) : BaseVideoPlayer() {

    /**
     * Options are applied inside the initializer, so they are in place before any listener or data
     * source is set.
     */
    private var mediaPlayer: AbstractMediaPlayer = IjkMediaPlayer().apply {
        configurePlayer(this)
    }

    private val preparedListener = IMediaPlayer.OnPreparedListener { mediaPlayer ->
        onPrepared(this, mediaPlayer)
    }

    init {
        mediaPlayer.setOnPreparedListener(preparedListener)

        // Only the frame width and height reach sizeListener; the sample aspect ratio values are
        // dropped.
        mediaPlayer.setOnVideoSizeChangedListener { mp, width, height, sar_num, sar_den ->
            onVideoSizeChanged(this, mp, width, height, sar_num, sar_den)
        }

        mediaPlayer.setOnInfoListener { mp, what, extra ->
            handleInfo(this, mp, what, extra)
        }

        mediaPlayer.setOnSeekCompleteListener { mp -> onSeekComplete(this, mp) }
    }

    /**
     * The type check skips configuration for any AbstractMediaPlayer other than IjkMediaPlayer.
     * The options run at construction and again after every reset in prepareAsync, in the same
     * fixed order.
     */
    private fun configurePlayer(playerInstance: AbstractMediaPlayer) {
        if (playerInstance is IjkMediaPlayer) {
            playerInstance.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, CipherUtil.encrypt(""), 1)
            playerInstance.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, CipherUtil.encrypt(""), 10 * 1024L)
            playerInstance.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, CipherUtil.encrypt(""), 1)
            playerInstance.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, CipherUtil.encrypt(""), 5)
            playerInstance.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, CipherUtil.encrypt(""), 500 * 1024L)
            playerInstance.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, CipherUtil.encrypt(""), 60)
            playerInstance.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, CipherUtil.encrypt(""), 7)
            playerInstance.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, CipherUtil.encrypt(""), 1)
            playerInstance.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, CipherUtil.encrypt(""), 1)
            playerInstance.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, CipherUtil.encrypt(""), 842225234L)
            playerInstance.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, CipherUtil.encrypt(""), 1)
            playerInstance.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, CipherUtil.encrypt(""), 0)
            playerInstance.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, CipherUtil.encrypt(""), 0)
            playerInstance.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, CipherUtil.encrypt(""), 8)
            playerInstance.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, CipherUtil.encrypt(""), 100)
            playerInstance.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, CipherUtil.encrypt(""), 0)
            playerInstance.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, CipherUtil.encrypt(""), 1)
        }
    }

    override fun setDisplay(surfaceHolder: SurfaceHolder) {
        mediaPlayer.setDisplay(surfaceHolder)
    }

    override fun setSurface(surface: Surface?) {
        mediaPlayer.setSurface(surface)
    }

    /**
     * Stops playback if it is running, resets the engine and reapplies the options, leaving it
     * without a data source. Any exception is printed and logged rather than thrown.
     */
    override fun prepareAsync() {
        try {
            if (mediaPlayer.isPlaying) {
                mediaPlayer.stop()
            }
            mediaPlayer.reset()
            configurePlayer(mediaPlayer)
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.e(CipherUtil.encrypt(""))
        }
    }

    override fun prepare() {
        // A null or empty url leaves the player untouched.
        if (url.isNullOrEmpty()) return
        try {
            mediaPlayer.setDataSource(url)
            mediaPlayer.isLooping = true
            mediaPlayer.prepareAsync()
        } catch (e: IOException) {
            e.printStackTrace()
            // If setting the source fails with an IOException, the engine is reset and
            // reconfigured for a later attempt.
            prepareAsync()
        }
    }

    override val isPlaying: Boolean get() {
        return mediaPlayer.isPlaying
    }

    override fun setVolume(leftVolume: Float, rightVolume: Float) {
        mediaPlayer.setVolume(leftVolume, rightVolume)
    }

    override fun start() {
        // Clearing paused first means onPrepared will auto-start even when start is called before
        // preparation has finished. Exceptions thrown by the engine's start are ignored.
        paused = false
        if (playable) {
            try {
                mediaPlayer.start()
            } catch (e: Exception) {
            }
        }
    }

    override val playable: Boolean get() {
        return isPrepared
    }

    /**
     * Clearing prepared makes playable false, so later start calls do nothing.
     */
    override fun release() {
        mediaPlayer.release()
        prepared = false
    }

    override fun stop() {
        mediaPlayer.stop()
    }

    override fun pause() {
        // Setting paused stops a pending onPrepared from starting playback.
        paused = true
        mediaPlayer.pause()
    }

    override fun getCurrentPosition(): Long {
        return mediaPlayer.currentPosition
    }

    override val duration: Long get() {
        return mediaPlayer.duration
    }

    companion object {
        private fun onPrepared(player: IjkVideoPlayer, mediaPlayer: IMediaPlayer) {
            // playListener fires before prepared is set, so during that callback playable still
            // reads false.
            player.playListener?.call()
            player.prepared = true
            if (!player.isPaused()) {
                player.mediaPlayer.start()
            }
        }

        private fun onVideoSizeChanged(
            player: IjkVideoPlayer,
            mp: IMediaPlayer,
            width: Int,
            height: Int,
            sar_num: Int,
            sar_den: Int
        ) {
            player.sizeListener?.onVideoSizeChanged(width, height)
        }

        private fun onSeekComplete(player: IjkVideoPlayer, mp: IMediaPlayer) {
            // A completed seek is reported through the completion listener.
            player.getCompletionListener()?.onCompletion()
        }

        /**
         * Only rendering-start and buffering start/end codes are forwarded; returning false leaves
         * every info event marked as unhandled.
         */
        private fun handleInfo(player: IjkVideoPlayer, mp: IMediaPlayer, what: Int, extra: Int): Boolean {
            when (what) {
                IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> player.renderListener?.onRenderingStart()
                IMediaPlayer.MEDIA_INFO_BUFFERING_START -> player.renderListener?.onBufferingStart()
                IMediaPlayer.MEDIA_INFO_BUFFERING_END -> player.renderListener?.onBufferingEnd()
            }
            return false
        }
    }
}
