/*
 * Base for players that keep a playback listener, looping flag, data source and prepared flag in
 * private fields. Subclasses reach these only through protected getters and assign methods, and
 * implement the abstract playback controls themselves.
 */
package com.wk.callmodule.ui.media

abstract class MediaPlayerBase {

    private var listener: PlaybackListener? = null
    private var looping = false
    private var dataSource: String? = null

    /**
     * Starts false and changes only through assignPrepared.
     */
    private var prepared = false

    abstract fun reset()

    abstract fun release()

    /**
     * Callback set for playback state changes, read by subclasses through getListener.
     */
    interface PlaybackListener {
        fun onComplete()
        fun onStop()
        fun onPause()
        fun onPlay()
        fun onError()
    }

    protected fun assignListener(listener: PlaybackListener?) {
        this.listener = listener
    }

    protected fun assignDataSource(dataSource: String?) {
        this.dataSource = dataSource
    }

    protected fun isLooping(): Boolean {
        return looping
    }

    protected fun getDataSource(): String? {
        return dataSource
    }

    protected fun assignLooping(looping: Boolean) {
        this.looping = looping
    }

    /**
     * Public counterpart of assignListener that writes the same field, so whichever is called last
     * wins; passing null removes the listener.
     */
    fun setListener(listener: PlaybackListener?) {
        this.listener = listener
    }

    protected fun getListener(): PlaybackListener? {
        return listener
    }

    protected fun assignPrepared(prepared: Boolean) {
        this.prepared = prepared
    }

    protected fun isPrepared(): Boolean {
        return prepared
    }

    abstract fun setDataSource(url: String?)

    abstract fun isPlayable(): Boolean

    abstract fun setLooping(loop: Boolean)

    abstract fun seekTo(time: Int)

    abstract fun play()

    abstract fun setVolume(leftVolume: Float, rightVolume: Float)

    abstract fun isPlaying(): Boolean

    abstract fun stopPlayback()

    abstract fun pause()

}
