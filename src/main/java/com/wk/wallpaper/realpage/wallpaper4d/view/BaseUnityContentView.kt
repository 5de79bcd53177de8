package com.wk.wallpaper.realpage.wallpaper4d.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.cf.unity3dwallpaper.UnityWallpaperManager
import com.xm.interaction.model.Wp3DItemData
import org.json.JSONObject
import java.io.File

/**
 * A page of the 3D preview: holds the Unity player view while the page is selected and
 * loads its wallpaper's scene with the user's own background and emoji pictures; a tap
 * switches the full-screen preview on and off.
 */
open class BaseUnityContentView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private var item: Wp3DItemData? = null
    private var playerView: UnityPlayerView? = null
    private var previewCallback: ((Boolean) -> Unit)? = null
    private var previewing = false
    private var backgroundFile: File? = null
    private var emojiFile1: File? = null
    private var emojiFile2: File? = null

    init {
        setOnClickListener {
            previewing = !previewing
            previewCallback?.invoke(previewing)
        }
    }

    fun setPreviewCallback(callback: (Boolean) -> Unit) {
        previewCallback = callback
    }

    fun setPlayerView(view: UnityPlayerView) {
        playerView = view
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun bindData(data: Wp3DItemData) {
        item = data
        backgroundFile = null
        emojiFile1 = null
        emojiFile2 = null
        refreshScene()
    }

    /** Whether the page has its wallpaper and the player. */
    fun isReady(): Boolean = item != null && playerView?.parent === this

    fun getSceneName(): String = item?.name ?: ""

    /** The scene's settings: the wallpaper and the user's pictures. */
    fun getUnityConfig(): String = JSONObject()
        .put("id", item?.id ?: 0)
        .put("background", backgroundFile?.path ?: "")
        .put("emoji1", emojiFile1?.path ?: "")
        .put("emoji2", emojiFile2?.path ?: "")
        .toString()

    fun refreshScene() {
        if (isReady()) UnityWallpaperManager.getActivityManager().loadScene(getSceneName(), getUnityConfig())
    }

    fun setBackgroundFile(file: File) {
        backgroundFile = file
        refreshScene()
    }

    fun setEmojiFile1(file: File) {
        emojiFile1 = file
        refreshScene()
    }

    fun setEmojiFile2(file: File) {
        emojiFile2 = file
        refreshScene()
    }
}
