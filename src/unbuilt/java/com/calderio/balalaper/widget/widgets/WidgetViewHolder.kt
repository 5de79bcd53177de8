/*
 * Base class for widget content. Subclasses build a RemoteViews in loadWithType or loadLegacy.
 * bindWidget first stores the request's visibility, lock and selection, then picks a loader
 * through hasWidgetType and sends the loader's result through dispatchOnMainThread, so the
 * caller's callback runs on the main thread. inflateView uses the same path to turn the
 * RemoteViews into a local View, calls onViewReady, then hands the View on. The other helpers
 * apply text, images, tints and click intents to plain views or RemoteViews, and most of them
 * return early when their target is null.
 */
package com.calderio.balalaper.widget.widgets

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.graphics.drawable.PaintDrawable
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RemoteViews
import android.widget.TextView

import androidx.core.widget.TextViewCompat

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.telravik.tool.utils.HandlerUtils
import com.cf.balalaper.widget.provider.WidgetRequest
import com.cf.balalaper.widget.provider.WidgetType
import com.cf.balalaper.widget.util.UiUtils
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

import unnamed.Callback1
import unnamed.Callback3

abstract class WidgetViewHolder(val context: Context, val packageName: String) {
  /**
   * Stays true until the first bindWidget call, which is the only place this value is assigned.
   */
  var isVisible = true
    private set
  var isLocked: Boolean = false
    private set

  /**
   * Holds the request's selectedPos, or 0 when the request has none.
   */
  var selectedPos: Int = 0
    private set

  /**
   * Called only from notifyPositionChanged. While this is null, position changes are dropped.
   */
  var positionCallback: Callback1<Int>? = null

  open val description: String
    get() = ""
  val isAvailable: Boolean
    get() = true

  /**
   * The fields are set before the load starts, so a loader that reads isLocked or selectedPos sees
   * this request's values. The wrapping lambdas pass the loader's three results on unchanged.
   */
  open fun bindWidget(request: WidgetRequest, callback: Callback3<Int, Long, RemoteViews?>) {
    isVisible = request.visible
    isLocked = request.locked ?: false
    selectedPos = request.selectedPos ?: 0

    if (hasWidgetType()) {
      // Gets the raw nullable selectedPos, not the field that was defaulted to 0.
      loadWithType(request.packageName, request.visible, request.selectedPos, request.type) { i, l, r ->
        dispatchOnMainThread(callback, i, l, r)
      }
    } else
      loadLegacy(request.packageName) { i, l, r ->
        dispatchOnMainThread(callback, i, l, r)
      }
  }

  // Delivers the result on the main thread, posting it there when called from another thread.
  fun dispatchOnMainThread(callback: Callback3<Int, Long, RemoteViews?>, i: Int, l: Long, r: RemoteViews?) {
    if (Looper.getMainLooper().thread != Thread.currentThread())
      HandlerUtils.runOnUiThread { callback.invoke(i, l, r) }
    else
      callback.invoke(i, l, r)
  }

  /**
   * The default body never calls callback. A subclass that returns true from hasWidgetType must
   * override this, or bindWidget's caller is never answered.
   */
  open fun loadWithType(
      packageName: String?,
      visible: Boolean,
      selectedPos: Int?,
      type: WidgetType?,
      callback: Callback3<Int, Long, RemoteViews?>
  ) {
  }

  open fun loadLegacy(packageName: String?, callback: Callback3<Int, Long, RemoteViews?>) {}

  /**
   * Chooses between loadWithType and loadLegacy in bindWidget.
   */
  open fun hasWidgetType(): Boolean = false

  open fun getString2(resId: Int): String {
    return Utils.getApp().getString(resId)
  }

  open fun getFormattedString(resId: Int, vararg args: Any): String {
    return Utils.getApp().getString(resId, *args)
  }

  open fun onSelectItem(selectedPos: Int, isSelected: Boolean? = true) {}

  fun notifyPositionChanged(selectedPos: Int) {
    if (this.positionCallback == null) return
    positionCallback!!.invoke(selectedPos)
  }

  /**
   * Returns null when customID is null, and setOnClickIntent then leaves the click unset.
   * Otherwise the intent opens the launcher activity of packageName in a new task.
   */
  open fun createPendingIntent(
      ctx: Context,
      packageName: String,
      customID: Int?,
      requestCode: Int
  ): PendingIntent? {
    if (customID == null) return null
    val intent = Intent().apply {
      flags = Intent.FLAG_ACTIVITY_NEW_TASK
      setClassName(packageName, ActivityUtils.getLauncherActivity(packageName))
    }
    // The id occupies the upper bits, the slot the lowest eight.
    val pendingRequestCode = (customID shl 8) + requestCode
    // For example, customID 3 and requestCode 5 give 3 shl 8 = 768, plus 5, which is 773. The two
    // parts stay apart only while requestCode is within 0..255.
    PushAutoTrackHelper.hookIntentGetActivity(ctx, pendingRequestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    // With FLAG_UPDATE_CURRENT, a matching pending intent that already exists keeps its identity
    // but takes this intent's extras. The tracking hooks on either side get the same arguments.
    val pendingIntent = PendingIntent.getActivity(
        ctx, pendingRequestCode,
        intent, PendingIntent.FLAG_UPDATE_CURRENT
    )
    PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, ctx, pendingRequestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    return pendingIntent
  }

  open fun getDefaultPos(): Int = 0

  open fun setViewSize(view: View?, width: Int, height: Int) {
    view ?: return
    view.layoutParams.width = width
    view.layoutParams.height = height
  }

  /**
   * Each argument left null leaves that property of the view unchanged.
   */
  open fun setTextView(
      tv: TextView?,
      text: String? = null,
      color: Int? = null,
      typeface: Typeface? = null,
      visibility: Int? = null
  ) {
    tv ?: return
    text?.let { tv.text = it }
    color?.let { tv.setTextColor(it) }
    typeface?.let { tv.typeface = typeface }
    visibility?.let { tv.visibility = it }
  }

  /**
   * Null arguments are skipped. size is read in sp units.
   */
  open fun setRemoteTextView(
      rv: RemoteViews?,
      tvId: Int,
      text: String? = null,
      color: Int? = null,
      size: Float? = null,
      visibility: Int? = null
  ) {
    rv ?: return
    text?.let { rv.setTextViewText(tvId, it) }
    color?.let { rv.setTextColor(tvId, color) }
    visibility?.let { rv.setViewVisibility(tvId, visibility) }
    size?.let { rv.setTextViewTextSize(tvId, TypedValue.COMPLEX_UNIT_SP, it) }
  }

  open fun setImage(iv: ImageView?, bitmap: Bitmap?) {
    iv ?: return
    iv.setImageBitmap(bitmap)
  }

  open fun setRemoteBitmap(rv: RemoteViews?, ivId: Int, bitmap: Bitmap?) {
    rv ?: return
    rv.setImageViewBitmap(ivId, bitmap)
  }

  /**
   * A null resId clears the image by setting a null bitmap.
   */
  open fun setRemoteImageResource(rv: RemoteViews?, ivId: Int, resId: Int?) {
    rv ?: return
    if (resId != null) {
      rv.setImageViewResource(ivId, resId)
    } else {
      rv.setImageViewBitmap(ivId, null)
    }
  }

  /**
   * ImageView.setColorFilter(int) uses SRC_ATOP, unlike SRC_IN in setImageTint.
   */
  open fun setImageResourceTinted(iv: ImageView?, resId: Int, adjustColor: Int? = null) {
    iv ?: return
    iv.setImageResource(resId)
    adjustColor?.let {
      iv.setColorFilter(
          adjustColor
      )
    }
  }

  /**
   * Despite the parameter name, the colour goes to setImageTint on the image, and only when it is
   * given.
   */
  open fun setImageView(iv: ImageView?, bitmap: Bitmap?, adjustBackground: Int? = null) {
    iv ?: return
    iv.setImageBitmap(bitmap)
    adjustBackground ?: return
    setImageTint(iv, adjustBackground)
  }

  open fun setOnClickIntent(
      ctx: Context,
      rv: RemoteViews,
      ivId: Int,
      requestCode: Int,
      packageName: String,
      customUri: Int?
  ) {
    createPendingIntent(ctx, packageName, customUri, requestCode)?.let {
      rv.setOnClickPendingIntent(ivId, it)
    }
  }

  /**
   * With no bitmap, falls back to the one UiUtils.createRoundBitmap builds from w, h, color and
   * radius.
   */
  open fun setRemoteImage(
      rv: RemoteViews?,
      ivId: Int,
      bitmap: Bitmap?,
      w: Int,
      h: Int,
      color: Int,
      radius: Float
  ) {
    rv ?: return
    val bmp = bitmap
        ?: UiUtils.createRoundBitmap(w, h, color, radius)
    rv.setImageViewBitmap(ivId, bmp)
  }

  open fun setImageTint(iv: ImageView?, adjustColor: Int?) {
    iv ?: return
    adjustColor ?: return
    iv.setColorFilter(adjustColor, PorterDuff.Mode.SRC_IN)
  }

  /**
   * Draws into a new bitmap of the same size and config and leaves the input untouched. SRC_IN
   * keeps the source alpha and replaces its colour, so transparent pixels stay transparent. A null
   * input returns null.
   */
  open fun tintBitmap(
      inBitmap: Bitmap?,
      color: Int
  ): Bitmap? {
    inBitmap ?: return inBitmap
    val outBitmap = Bitmap.createBitmap(
        inBitmap.width, inBitmap.height, inBitmap.config
    )
    val canvas = Canvas(outBitmap)
    val paint = Paint()
    paint.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
    canvas.drawBitmap(inBitmap, 0f, 0f, paint)
    return outBitmap
  }

  /**
   * With no bitmap, a rounded background of color stands in. With a bitmap, the background is set
   * to null, so an earlier placeholder does not stay behind.
   */
  open fun setImageWithFallback(
      iv: ImageView?,
      bitmap: Bitmap?,
      color: Int,
      radius: Float
  ) {
    val backgroundDrawable: PaintDrawable?
    iv ?: return
    if (bitmap == null) {
      backgroundDrawable = PaintDrawable(color)
      backgroundDrawable.cornerRadius = radius
      iv.setImageBitmap(null)
    } else {
      backgroundDrawable = null
      iv.setImageBitmap(bitmap)
    }
    iv.background = backgroundDrawable
  }

  open fun updateProgress(
      seekBar: ProgressBar?,
      progress: Int
  ) {
    seekBar ?: return
    seekBar.progress = progress
  }

  open fun onViewReady(view: View?) {}

  open fun isCompact(): Boolean = false

  /**
   * Uniform auto-size scales the text to fit the view bounds, using the library's default size
   * range.
   */
  open fun applyAutoSize(tv: TextView?) {
    tv ?: return
    TextViewCompat.setAutoSizeTextTypeWithDefaults(
        tv,
        TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM
    )
  }

  /**
   * Runs the normal bind path with a request built from packageName alone. The result arrives
   * through dispatchOnMainThread, so the inflation runs on the main thread. viewGroup only
   * supplies layout parameters, because RemoteViews.apply does not attach the view. When no
   * RemoteViews comes back, both onViewReady and onViewLoaded get null.
   */
  fun inflateView(
      packageName: String,
      viewGroup: ViewGroup?,
      onViewLoaded: Callback1<View?>
  ) {
    bindWidget(WidgetRequest(packageName, false)) { _, _, rs ->
      val view = rs?.apply(context.applicationContext, viewGroup)
      onViewReady(view)
      onViewLoaded.invoke(view)
    }
  }
}
