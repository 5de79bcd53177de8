package com.wk.callmodule.call

import android.content.Context
import android.widget.FrameLayout

/**
 * 空闲视图: the overlay's view for the idle state after a call
 */
class IdleView(context: Context) : FrameLayout(context)
