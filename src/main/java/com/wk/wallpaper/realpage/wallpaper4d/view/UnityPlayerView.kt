package com.wk.wallpaper.realpage.wallpaper4d.view

import android.content.Context
import android.view.TextureView

/** The view the Unity player draws into, moved to the selected page of the preview. */
class UnityPlayerView(context: Context) : TextureView(context)
