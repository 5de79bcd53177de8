/*
 * Reuses CallView's video, number and listener wiring, but hides the action views once the
 * parent's setup has finished.
 */
package com.wk.callmodule.call

import android.content.Context
import android.view.View
import com.wk.callmodule.R

/**
 * 来电视图 for the vivo models that get a window without touch: the video and the number,
 * no buttons (the system's own call screen answers)
 */
class VivoCallView(context: Context) : CallView(context) {
    init {
        // Runs after CallView's init, so the buttons' click listeners are set but their container
        // is GONE.
        findViewById<View>(R.id.call_actions).visibility = View.GONE
    }
}
