/*
 * Holds a call's video surface and rescales the rendered frame about the view's centre so its
 * proportions follow the video's. The per-axis correction comes from whichever scale
 * ScaleUtils.pickScale chooses out of the two view-to-video ratios.
 */
package com.wk.callmodule.ui.media

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.TextureView
import unnamed.ScaleUtils

class CallTextureView
@JvmOverloads
constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TextureView(context, attrs, defStyleAttr) {

    fun applyVideoScale(videoWidth: Int, videoHeight: Int) {
        val viewWidth = width
        val viewHeight = height
        val matrix = Matrix()
        val widthRatio = (viewWidth * 1.0f / videoWidth).toDouble()
        val heightRatio = (viewHeight * 1.0f / videoHeight).toDouble()

        val centerX = (viewWidth / 2).toFloat()
        val centerY = (viewHeight / 2).toFloat()

        val finalRatio = ScaleUtils.pickScale(widthRatio, heightRatio);
        matrix.apply {
            // Each axis is divided by its own ratio. For example, with a 1080x1920 view and a
            // 1280x720 video, the ratios are 0.84 and 2.67; if 2.67 is picked, x scales by 3.16
            // and y by 1.
            setScale((finalRatio / widthRatio).toFloat(), (finalRatio / heightRatio).toFloat(), centerX, centerY)
        }
        this.setTransform(matrix)
    }
}
