package com.wk.callmodule.ui.media

abstract class MediaPlayerBase {

    private var listener: PlaybackListener? = null
    private var isReady = false
    private var dataSource: String? = null

    private var isPlayRequested = false

    abstract fun getUrl()

    abstract fun getRenderListener()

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

    protected fun isReady(): Boolean {
        return isReady
    }

    protected fun getDataSource(): String? {
        return dataSource
    }

    protected fun setReady(ready: Boolean) {
        isReady = ready
    }

    fun setListener(listener: PlaybackListener?) {
        this.listener = listener
    }

    protected fun getListener(): PlaybackListener? {
        return listener
    }

    protected fun setPlayRequested(isRequested: Boolean) {
        isPlayRequested = isRequested
    }

    protected fun isPlayRequested(): Boolean {
        return isPlayRequested
    }

    abstract fun setDataSource(url: String?)

    abstract fun isPlayable(): Boolean

    abstract fun setLooping(loop: Boolean)

    abstract fun seekTo(time: Int)

    abstract fun play()

    abstract fun setVolume(leftVolume: Float, rightVolume: Float)

    abstract fun isPlaying(): Boolean

    abstract fun load()

    abstract fun getPlayListener()

}
