/*
 * Shows a call in progress: the number, the elapsed time, hold, mute and speaker toggles, a keypad
 * that plays tones while keys are pressed, and hang-up. Every action goes to CallManager, and the
 * screen reads state back from it rather than keeping its own. A runnable on the main looper
 * redraws the time once a second, but only while the screen is resumed. An EventBus subscription
 * lives from onCreate to onDestroy.
 */
package com.wk.callmodule.ui.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.format.DateUtils
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.GridLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.wk.callmodule.R
import com.wk.callmodule.call.CallManager
import com.xm.ark.base.common.MessageEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 通话界面: the number and the call's time; hold, mute, speaker, keypad tones and hang-up
 */
class CallActivity : AppCompatActivity() {

    private val manager = CallManager.getInstance()
    private val handler = Handler(Looper.getMainLooper())
    private lateinit var numberView: TextView
    private lateinit var timeView: TextView

    /**
     * Reposts itself one second later, so it runs every second until onPause removes it. For
     * example, a start 125 seconds ago shows "02:05".
     */
    private val ticker = object : Runnable {
        override fun run() {
            timeView.text = DateUtils.formatElapsedTime((System.currentTimeMillis() - manager.callStartTime) / DateUtils.SECOND_IN_MILLIS)
            handler.postDelayed(this, DateUtils.SECOND_IN_MILLIS)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_call)
        // A recreated screen keeps the running call's start time. Only an unset time (zero) is
        // replaced with now.
        if (manager.callStartTime == 0L) manager.callStartTime = System.currentTimeMillis()
        numberView = findViewById(R.id.call_number)
        timeView = findViewById(R.id.call_time)
        numberView.text = manager.phoneNumber
        toggle(R.id.call_hold, { manager.isHeld }) { manager.setHold(it) }
        toggle(R.id.call_mute, { manager.isMuted }) { manager.setMuted(it) }
        toggle(R.id.call_speaker, { manager.isSpeakerOn }) { manager.setSpeakerOn(it) }
        val keypad = findViewById<GridLayout>(R.id.call_keypad)
        // Twelve keys are added in the string's order: 1 to 9, then *, 0, #. The grid's column
        // count decides their rows.
        for (key in "123456789*0#") {
            keypad.addView(Button(this).apply {
                text = key.toString()
                setOnTouchListener { _, event ->
                    when (event.actionMasked) {
                        // The tone lasts from touch down until the finger lifts or the touch is
                        // cancelled, so a long press holds it.
                        MotionEvent.ACTION_DOWN -> manager.playDtmfTone(key)
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> manager.stopDtmfTone()
                    }
                    // Returning false leaves the button's own pressed state and click handling to
                    // run.
                    false
                }
            })
        }
        findViewById<View>(R.id.call_hang_up).setOnClickListener { manager.hangUp() }
        EventBus.getDefault().register(this)
    }

    /**
     * The view's selected state always mirrors the manager. A click asks for the opposite of the
     * current state and then reads the state again, so the view shows what the manager actually
     * holds.
     */
    private fun toggle(id: Int, state: () -> Boolean, change: (Boolean) -> Unit) {
        val view = findViewById<View>(id)
        view.isSelected = state()
        view.setOnClickListener {
            change(!state())
            it.isSelected = state()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // Only events of type 8 change the number; all others are ignored.
        if (event.type == 8) numberView.text = event.message
    }

    override fun onResume() {
        super.onResume()
        handler.post(ticker)
    }

    override fun onPause() {
        super.onPause()
        // Removing the pending post breaks the repost chain, so the time stops updating while the
        // screen is hidden.
        handler.removeCallbacks(ticker)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
