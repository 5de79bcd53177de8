/*
 * Wraps an Android MediaPlayer so that each state-changing request (prepare, start, pause, stop,
 * reset, release) is posted as a message to a private HandlerThread, where PlayerHandler runs them
 * in order. MediaPlayer's own callbacks feed the same queue: preparation marks the player prepared
 * and queues a start, seek completion queues a start, and completion queues a replay when looping.
 * Results reach callers on the UI thread through HandlerUtils, via the start, error and complete
 * listeners and the base-class listener. Release ends the sequence by nulling the player and
 * quitting the thread.
 */
package com.wk.callmodule.ui.media

import android.media.MediaPlayer
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import com.telravik.tool.utils.HandlerUtils
import com.wp.host.CipherUtil
import java.io.IOException

class VideoPlayer : MediaPlayerBase() {

    interface StartListener {
        fun onStart(duration:Int)
    }

    interface CompleteAction {
        fun finish()
    }

    // 错误监听
    interface ErrorListener {
        fun onError(msg:String?)
    }

    private var startListener: StartListener? = null
    private var errorCallback: ErrorListener? = null
    private var completeAction: CompleteAction? = null

    private var handlerThread: HandlerThread? = null
    private var handler: Handler? = null

    private var mediaPlayer: MediaPlayer? = null

    // 播放完毕侦听
    private val completionListener = MediaPlayer.OnCompletionListener {
        if (isLooping()) {
            handler?.sendEmptyMessage(MSG_REPLAY)
        }
        HandlerUtils.runOnUiThread {
            completeAction?.finish()
            getListener()?.onComplete()
        }
    }

    // 错误回调侦听
    private val mediaErrorListener = MediaPlayer.OnErrorListener { mp, what, extra ->
        HandlerUtils.runOnUiThread {
            errorCallback?.onError(what.toString() + CipherUtil.encrypt("") + extra)
        }
        false
    }

    //准备完成侦听
    private val preparedListener = MediaPlayer.OnPreparedListener {
        assignPrepared(true)
        handler?.sendEmptyMessage(MSG_START)
    }

    //重新定位完成侦听
    private val seekCompleteListener = MediaPlayer.OnSeekCompleteListener {
        handler?.sendEmptyMessage(MSG_START)
    }

    /**
     * The thread is started before its looper is read, because a HandlerThread that has not
     * started has no looper for PlayerHandler. The MediaPlayer listeners are attached once, here.
     */
    init {
        handlerThread = HandlerThread(CipherUtil.encrypt(""))
        handlerThread!!.start()
        handler = PlayerHandler(handlerThread!!.looper)


        mediaPlayer = MediaPlayer()
        mediaPlayer?.setOnPreparedListener(preparedListener)
        mediaPlayer?.setOnCompletionListener(completionListener)
        mediaPlayer?.setOnErrorListener(mediaErrorListener)
        mediaPlayer?.setOnSeekCompleteListener(seekCompleteListener)
    }

    fun setStartListener(startListener: StartListener?) {
        this.startListener = startListener
    }

    // 错误回调
    fun setErrorCallback(errorCallback: ErrorListener?) {
        this.errorCallback = errorCallback
    }

    // 播放完毕处理
    fun setCompleteAction(completeAction: CompleteAction?) {
        this.completeAction = completeAction
    }

    /**
     * Both stopPlayback and stop post MSG_STOP, so they behave the same.
     */
    override fun stopPlayback() {
        handler?.sendEmptyMessage(MSG_STOP)
    }

    override fun release() {
        handler?.sendEmptyMessage(MSG_RELEASE)
    }

    override fun pause() {
        handler?.sendEmptyMessage(MSG_PAUSE)
    }

    override fun play() {
        handler?.sendEmptyMessage(MSG_START)
    }

    override fun reset() {
        handler?.sendEmptyMessage(MSG_RESET)
    }

    /**
     * A null or empty URL is ignored with no callback. Otherwise preparation is queued, and it
     * leads through preparedListener to MSG_START, so setting a source also starts playback.
     */
    override fun setDataSource(url: String?) {
        if (TextUtils.isEmpty(url)) return

        assignDataSource(url)
        handler?.sendEmptyMessage(MSG_PREPARE)
    }

    /**
     * Playable only means prepared; MSG_RESET and MSG_RELEASE clear it.
     */
    override fun isPlayable(): Boolean {
        return isPrepared()
    }

    override fun setLooping(looping: Boolean) {
        assignLooping(looping)
    }

    /**
     * Runs on the caller's thread; any exception from MediaPlayer is printed and reported as not
     * playing.
     */
    override fun isPlaying(): Boolean {
        if (mediaPlayer != null && isPlayable()) {
            try {
                return mediaPlayer!!.isPlaying
            } catch (e:Exception) {
                e.printStackTrace()
            }
        }
        return false
    }

    override fun setVolume(leftVolume: Float, rightVolume: Float) {
        mediaPlayer?.setVolume(leftVolume, rightVolume)
    }

    /**
     * Ignored until the player is prepared; when the seek finishes, seekCompleteListener queues
     * MSG_START.
     */
    override fun seekTo(seekTime: Int) {
        if (mediaPlayer != null && isPlayable()) {
            try {
                mediaPlayer!!.seekTo(seekTime)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // 停止播放
    fun stop() {
        handler?.sendEmptyMessage(MSG_STOP)
    }

    // 获取剩余时间
    fun getRemainingTime():Int {
        if (mediaPlayer != null) {
            val total = mediaPlayer!!.duration
            val passedTime = mediaPlayer!!.currentPosition
            return total - passedTime
        }
        return 0
    }


    // 子线程
    inner class PlayerHandler : Handler {
        constructor(looper: Looper) : super(looper)

        /**
         * Every branch checks mediaPlayer first, so messages handled after MSG_RELEASE do nothing.
         */
        override fun handleMessage(msg: Message) {
            when(msg.what) {
                MSG_PREPARE -> {
                    if (mediaPlayer != null) {
                        //设置播放器的dataSource
                        try {
                            mediaPlayer?.setDataSource(getDataSource())
                            mediaPlayer?.prepareAsync()
                        } catch (e:IOException) {
                            e.printStackTrace()
                            HandlerUtils.runOnUiThread { errorCallback?.onError(e.message) }
                        }
                    }
                }

                MSG_STOP -> {
                    // Only a playing player is stopped; a paused one is left as is.
                    if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
                        mediaPlayer!!.stop()
                    }
                }

                MSG_START -> {
                    if (mediaPlayer != null && isPlayable()) {
                        mediaPlayer!!.start()
                        // Duration is read on this thread before posting, so onStart gets the
                        // value captured at start time.
                        val duration = mediaPlayer!!.duration
                        HandlerUtils.runOnUiThread {
                            startListener?.onStart(duration)
                            getListener()?.onPlay()
                        }
                    }
                }
                MSG_PAUSE ->{
                    if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
                        mediaPlayer!!.pause()
                        // onPause is posted only if the base listener is set when the pause runs.
                        if (getListener() != null) {
                            HandlerUtils.runOnUiThread {
                                getListener()?.onPause()
                            }
                        }
                    }
                }

                MSG_REPLAY -> {
                    if (mediaPlayer != null) {
                        // Rewinds to 0 and restarts; an IllegalStateException is printed and
                        // swallowed.
                        try {
                            mediaPlayer!!.seekTo(0)
                            mediaPlayer!!.start()
                            if (getListener() != null) {
                                HandlerUtils.runOnUiThread {
                                    getListener()?.onPlay()
                                }
                            }
                        } catch (e : IllegalStateException) {
                            e.printStackTrace()
                        }
                    }
                }
                MSG_RESET ->{
                    if (mediaPlayer != null) {
                        try {
                            if (isPlaying()) {
                                mediaPlayer!!.stop()
                            }
                            mediaPlayer!!.reset()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Prepared is cleared even if stop or reset threw, so isPlayable stays
                        // false until a new source is prepared.
                        assignPrepared(false)
                    }
                }
                MSG_RELEASE ->{
                    if (mediaPlayer != null) {
                        mediaPlayer!!.release()
                        assignPrepared(false)
                        mediaPlayer = null
                        // quitSafely lets messages that are already due still run; they find
                        // mediaPlayer null and do nothing.
                        handlerThread?.quitSafely()
                    }
                }
            }

        }
    }



    /**
     * The codes are distinct values that the handler matches only by equality.
     */
    companion object {
        private const val MSG_PREPARE = 2
        private const val MSG_STOP = 4
        private const val MSG_START = 8
        private const val MSG_REPLAY = 64
        private const val MSG_PAUSE = 16
        private const val MSG_RESET = 128
        private const val MSG_RELEASE = 32
    }
}
