/*
 * Defines an abstract video player: subclasses implement the playback lifecycle (prepare, start,
 * pause, stop, release), surface binding, volume and timing queries. This class holds the source
 * URL, the paused and prepared flags, and the listeners. The public setters let callers register
 * listeners and the URL. The protected assign methods and getters let a subclass read or replace
 * the same fields, so both paths share one storage. No call order is enforced here; any sequencing
 * between prepare, start and release is up to subclasses.
 */
package com.wk.callmodule.ui.media

import android.view.Surface
import android.view.SurfaceHolder

abstract class BaseVideoPlayer {
    /**
     * 视频大小变化
     */
    interface SizeListener {
        fun onVideoSizeChanged(width: Int, height: Int)
    }

    /**
     * 渲染(播放)监听
     */
    interface RenderListener {
        fun onBufferingStart()
        fun onRenderingStart()
        fun onBufferingEnd()
    }

    interface Callback {
        fun call()
    }

    interface CompletionListener {
        fun onCompletion()
    }


    private var dataSource = ""
    protected var paused = false
    protected var prepared = false
    protected var sizeListener: SizeListener? = null
        /**
         * Only this class writes the field; subclasses can read it and replace it only through
         * assignSizeListener.
         */
        private set
    protected var renderListener: RenderListener? = null
        private set
    /**
     * Private, so subclasses reach it only through playListener and assignCallback.
     */
    private var callback: Callback? = null
    private var completionListener: CompletionListener? = null

    abstract fun prepare()

    abstract fun prepareAsync()

    abstract fun release()

    abstract fun start()

    abstract fun stop()

    abstract fun pause()

    //设置画面
    abstract fun setDisplay(holder: SurfaceHolder)

    //设置播放界面
    abstract fun setSurface(surface: Surface?)


    abstract val duration: Long

    abstract fun getCurrentPosition(): Long

    abstract val playable: Boolean

    abstract val isPlaying: Boolean

    abstract fun setVolume(leftVolume: Float, rightVolume: Float)

    open fun setCompletionListener(completionListener: CompletionListener) {
        this.completionListener = completionListener
    }


    /**
     * Has the same effect as setSourceUrl, but only subclasses can call it and it cannot be
     * overridden.
     */
    protected fun assignDataSource(url: String) {
        dataSource = url
    }


    protected fun assignPaused(paused: Boolean) {
        this.paused = paused
    }

    protected fun assignPrepared(prepared: Boolean) {
        this.prepared = prepared
    }

    open fun setSourceUrl(sourceUrl: String) {
        dataSource = sourceUrl
    }

    open fun setCallback(callback: Callback) {
        this.callback = callback
    }

    open fun setSizeListener(sizeListener: SizeListener) {
        this.sizeListener = sizeListener
    }

    /**
     * Returns whatever was last stored by either setSourceUrl or assignDataSource; it starts
     * empty.
     */
    protected val url: String get() = dataSource

    protected val playListener: Callback? get() = callback

    protected fun assignRenderListener(renderListener: RenderListener?) {
        this.renderListener = renderListener
    }

    protected fun assignCallback(callback: Callback?) {
        this.callback = callback
    }

    protected fun assignSizeListener(sizeListener: SizeListener?) {

        this.sizeListener = sizeListener
    }

    protected  fun assignCompletionListener(completionListener: CompletionListener?) {
        this.completionListener = completionListener
    }

    open fun setRenderListener(renderListener: RenderListener) {
        this.renderListener = renderListener
    }

    protected fun isPaused() : Boolean {
        return paused
    }

    protected fun getCompletionListener() : CompletionListener? {
        return completionListener
    }

    /**
     * Mirrors the protected prepared flag, which subclasses change through assignPrepared.
     */
    protected val isPrepared: Boolean get() = prepared
}
