/*
 * Shows the incoming-call screen: a call-show video played onto a TextureView, the caller's
 * number, and accept and decline buttons reported through a listener. The player gets a Surface
 * only while the TextureView has one, and is released when the view leaves the window. setType
 * must be called before setVideoSource for the type to take effect on the source.
 */
package com.wk.callmodule.call

import android.content.Context
import android.graphics.SurfaceTexture
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.wk.callmodule.R
import com.wk.callmodule.ui.media.BaseVideoPlayer
import com.wk.callmodule.ui.media.CallTextureView
import com.wk.callmodule.ui.media.VideoPlayerFactory
import unnamed.StoragePaths

/**
 * 来电视图: the call-show video behind the caller's number, with accept and decline
 */
open class CallView(context: Context) : FrameLayout(context), TextureView.SurfaceTextureListener {

    /**
     * Called on the main thread from the button clicks.
     */
    interface OnUserActionListener {
        fun onAccept()
        fun onDecline()
    }

    /**
     * One player per view, released in onDetachedFromWindow.
     */
    private val player: BaseVideoPlayer = VideoPlayerFactory.createPlayer(context)
    private val textureView: CallTextureView
    private val numberView: TextView
    /**
     * While null, clicks on the buttons do nothing.
     */
    private var listener: OnUserActionListener? = null
    /**
     * Starts at 0, so a missing path with no setType call gives an empty source.
     */
    private var type = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.view_call, this, true)
        textureView = findViewById(R.id.call_video)
        numberView = findViewById(R.id.call_number)
        // The player is handed its Surface through this listener, not here.
        textureView.surfaceTextureListener = this
        player.setSizeListener(object : BaseVideoPlayer.SizeListener {
            override fun onVideoSizeChanged(width: Int, height: Int) {
                // Zero sizes are ignored, so the texture is scaled only from real video
                // dimensions.
                if (width > 0 && height > 0) textureView.applyVideoScale(width, height)
            }
        })
        findViewById<View>(R.id.call_accept).setOnClickListener { listener?.onAccept() }
        findViewById<View>(R.id.call_decline).setOnClickListener { listener?.onDecline() }
    }

    fun setPhoneNumber(number: String?) {
        numberView.text = number
    }

    /** 0: the applied theme's video; 1: the default source, kept at the cache root */
    fun setType(type: Int) {
        this.type = type
    }

    fun setVideoSource(path: String?) {
        // Example: a null or empty path with type 1 plays from StoragePaths' cache root; the same
        // path with type 0 passes "" to the player.
        player.setSourceUrl(if (path.isNullOrEmpty() && type == 1) StoragePaths.getCacheRootDir() else path.orEmpty())
        // Prepared straight away even if the surface isn't ready yet; onSurfaceTextureAvailable
        // attaches it later.
        player.prepare()
    }

    fun setOnUserActionListener(listener: OnUserActionListener?) {
        this.listener = listener
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        // A new Surface wraps each SurfaceTexture the TextureView provides.
        player.setSurface(Surface(surface))
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        // The player is detached from the surface first; returning true lets TextureView release
        // the SurfaceTexture itself.
        player.setSurface(null)
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The player is created only once, so after this the view cannot play again even if it is
        // attached again.
        player.release()
    }
}
