/*
 * Wraps Android's MediaPlayer behind BaseVideoPlayer and loops the video when it completes. Public
 * control calls only update flags and post a message code to PlayerHandler. The handler then runs
 * the MediaPlayer operation when its looper delivers the message, so commands take effect later,
 * in the order they were posted. MediaPlayer callbacks feed back into the same queue: preparing
 * marks the player ready and posts a start unless paused, and completion posts a replay. Info and
 * size events go straight to the render and size listeners. A caller sets a surface or display and
 * a url, then calls prepare, and finally start or pause.
 */
package com.wk.callmodule.ui.media

import android.media.MediaPlayer
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.Surface
import android.view.SurfaceHolder
import com.wp.host.CipherUtil

class MediaPlayerVideoPlayer : BaseVideoPlayer() {

    companion object {
        /**
         * PlayerHandler only compares these codes for equality, so each value just has to differ
         * from the others.
         */
        private const val MSG_PREPARE = 2
        private const val MSG_STOP = 4
        private const val MSG_START = 8
        private const val MSG_PAUSE = 16
        private const val MSG_RELEASE = 32
        private const val MSG_REPLAY = 64
        private const val MSG_RESET = 128
    }

    /**
     * The listener objects are kept as fields and registered once in init, and each one passes its
     * event to a private handler method.
     */
    private val preparedListener = MediaPlayer.OnPreparedListener { handlePrepared() }

    private val completionListener = MediaPlayer.OnCompletionListener { handleCompletion() }

    private val errorListener = MediaPlayer.OnErrorListener { mp, what, extra ->
        onError(mp, what, extra)
    }

    /**
     * This thread is started in init and quit in MSG_RELEASE, but no handler is built on its
     * looper.
     */
    private var handlerThread: HandlerThread? = null
    private var messageHandler: Handler? = null
    private var mediaPlayer: MediaPlayer? = null


    init {
        handlerThread = HandlerThread(CipherUtil.encrypt(""))
        handlerThread?.start()
        // The handler is bound to the main looper, so every queued player command runs on the main
        // thread, one at a time, in the order posted.
        messageHandler = PlayerHandler(Looper.getMainLooper())
        mediaPlayer = MediaPlayer()
        mediaPlayer?.setOnPreparedListener(preparedListener)
        mediaPlayer?.setOnCompletionListener(completionListener)
        mediaPlayer?.setOnErrorListener(errorListener)
        mediaPlayer?.setOnVideoSizeChangedListener { mp, width, height ->
            handleVideoSizeChanged(mp, width, height)
        }
        // Returning false reports the info event as not handled, and info codes other than the
        // three listed are ignored.
        mediaPlayer?.setOnInfoListener { mp, what, extra ->
            when (what) {
                MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> renderListener?.onRenderingStart()
                MediaPlayer.MEDIA_INFO_BUFFERING_START -> renderListener?.onBufferingStart()
                MediaPlayer.MEDIA_INFO_BUFFERING_END -> renderListener?.onBufferingEnd()
            }
            false
        }
    }

    override fun getCurrentPosition(): Long {
        return 0
    }

    private fun handleVideoSizeChanged(mp: MediaPlayer, width: Int, height: Int) {
        sizeListener?.onVideoSizeChanged(width, height)
    }

    override fun setDisplay(holder: SurfaceHolder) {
        mediaPlayer?.setDisplay(holder)
    }

    override fun setSurface(surface: Surface?) {
        mediaPlayer?.setSurface(surface)
    }

    override fun prepareAsync() {
        // This call only stops and resets the player and clears prepared. prepare later sets the
        // data source and starts asynchronous preparation.
        messageHandler?.sendEmptyMessage(MSG_RESET)
    }

    override val isPlaying: Boolean
        get() {
            var retVal = false
            // The player is not queried before it is prepared. An exception during the query is
            // printed and reported as not playing.
            if (mediaPlayer != null && playable) {
                try {
                    retVal = mediaPlayer?.isPlaying ?: false
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return retVal
        }

    override fun start() {
        // paused is set at once, before the queued start runs, so handlePrepared sees the latest
        // choice.
        paused = false
        messageHandler?.sendEmptyMessage(MSG_START)
    }

    override fun stop() {
        messageHandler?.sendEmptyMessage(MSG_STOP)
    }

    override fun pause() {
        // Recording the pause here stops a later prepared callback from starting playback on its
        // own.
        paused = true
        messageHandler?.sendEmptyMessage(MSG_PAUSE)
    }

    override val duration: Long
        get() {
            return if (mediaPlayer != null) {
                // MediaPlayer reports the duration in milliseconds.
                mediaPlayer?.duration!!.toLong()
            } else 0
        }

    override fun prepare() {
        // With a null or empty url nothing is posted, so the player stays unprepared.
        if (TextUtils.isEmpty(url)) return
        messageHandler?.sendEmptyMessage(MSG_PREPARE)
    }

    private fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        return false
    }

    private fun handleCompletion() {
        messageHandler?.sendEmptyMessage(MSG_REPLAY)
    }

    private fun handlePrepared() {
        playListener?.call()
        // prepared must be true before MSG_START is posted, because MSG_START only starts when
        // playable is true.
        prepared = true
        if (!isPaused()) {
            messageHandler?.sendEmptyMessage(MSG_START)
        }
    }

    override val playable: Boolean
        get() = isPrepared

    override fun release() {
        messageHandler?.sendEmptyMessage(MSG_RELEASE)
    }

    override fun setVolume(left: Float, right: Float) {
        // This call is not queued, so it acts immediately on whatever state the player has.
        mediaPlayer!!.setVolume(left, right)
    }

    inner class PlayerHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_PREPARE -> {
                    if (mediaPlayer != null) {
                        try {
                            mediaPlayer?.setDataSource(url)
                            mediaPlayer?.prepareAsync()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                MSG_RESET -> {
                    if (mediaPlayer != null) {
                        try {
                            // isPlaying is false while unprepared, so stop is only tried on a
                            // prepared player.
                            if (isPlaying) {
                                mediaPlayer?.stop()
                            }
                            mediaPlayer?.reset()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // prepared is cleared even if reset threw, so queued starts are ignored
                        // until the next prepared callback.
                        prepared = false
                    }
                }
                MSG_START -> if (mediaPlayer != null && playable) {
                    mediaPlayer?.start()
                }
                MSG_STOP -> if (mediaPlayer != null) {
                    if (mediaPlayer!!.isPlaying) {
                        mediaPlayer?.stop()
                    }
                }
                MSG_PAUSE -> if (mediaPlayer != null) {
                    mediaPlayer?.pause()
                }
                MSG_RELEASE -> if (mediaPlayer != null) {
                    mediaPlayer?.release()
                    // prepared is cleared so that isPlaying and MSG_START no longer touch the
                    // released player.
                    prepared = false
                    handlerThread?.quitSafely()
                }
                MSG_REPLAY -> if (mediaPlayer != null) {
                    // Loop playback: rewind and start again on completion
                    try {
                        mediaPlayer?.seekTo(0)
                        mediaPlayer?.start()
                    } catch (e: IllegalStateException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

}
