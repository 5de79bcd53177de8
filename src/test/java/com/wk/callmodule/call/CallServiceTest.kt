/*
 * Robolectric tests of CallService from the ringing overlay to the in-call screen. A ringing call
 * posts its number, fills the overlay view and loops the call-show video, and accept and decline
 * act on that call. An active call opens CallActivity, whose buttons and keypad send telecom
 * commands until the disconnect closes the screen. RecordingTelecom replaces TelecomManager so
 * that endCall can be counted.
 */
package com.wk.callmodule.call

import android.Manifest
import android.media.MediaPlayer
import android.telecom.Call
import android.telecom.TelecomManager
import android.view.MotionEvent
import android.view.View
import android.widget.GridLayout
import android.widget.TextView
import com.wk.callmodule.R
import com.wk.callmodule.ui.activity.CallActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowTelecomManager
import org.robolectric.shadows.util.DataSource
import unnamed.StoragePaths

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CallServiceTest.RecordingTelecom::class])
class CallServiceTest {

    /** TelecomManager that counts the calls it is asked to end. */
    @Implements(TelecomManager::class)
    class RecordingTelecom : ShadowTelecomManager() {
        @Implementation
        override fun endCall(): Boolean {
            ended++
            return true
        }

        companion object {
            /**
             * The counter is static and shared by all shadow instances, so each scenario zeroes it
             * before counting.
             */
            var ended = 0
        }
    }

    private val app = RuntimeEnvironment.getApplication()
    private val telecom = TelecomDriver()

    @After
    fun tearDown() = telecom.close()

    private fun ringingCallShowsOverlay(): CallView {
        RecordingTelecom.ended = 0
        // ShadowMediaPlayer only prepares data sources it has media info for. This registers the
        // app root dir with a 1000 ms duration so the call-show player can start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(StoragePaths.getAppRootDir()), ShadowMediaPlayer.MediaInfo(1000, 0))
        var player: MediaPlayer? = null
        // Captures the MediaPlayer the service creates, for the data-source and looping checks
        // below.
        ShadowMediaPlayer.setCreateListener { created, _ -> player = created }
        telecom.add(telecom.parcel(Call.STATE_RINGING, number = "5550100"))
        // the overlay's window manager comes from a hidden service name: adding its view throws
        assertThrows(NullPointerException::class.java) { telecom.idle() }
        // The second drain runs the work still queued after the throw.
        telecom.idle()
        assertTrue(8 to "5550100" in telecom.events)
        assertEquals(Call.STATE_RINGING, CallManager.getInstance().activeCall.details.state)
        val overlay = CallOverlay.getInstance(app)
        // Adding the view failed, so the overlay is not showing, yet its view has already been
        // filled.
        assertFalse(overlay.isShowing)
        val view = CallOverlay::class.java.getDeclaredField("callView").apply { isAccessible = true }.get(overlay) as CallView
        assertEquals("5550100", view.findViewById<TextView>(R.id.call_number).text.toString())
        assertEquals(DataSource.toDataSource(StoragePaths.getAppRootDir()), shadowOf(player).dataSource)
        assertTrue(player!!.isLooping && player!!.isPlaying)
        return view
    }

    @Test
    fun ringingCallShowsTheCallShowVideoAndNumber() {
        ringingCallShowsOverlay()
    }

    @Test
    fun acceptStopsAtTheHiddenTelecomNameAndDeclineEndsTheCall() {
        val view = ringingCallShowsOverlay()
        view.findViewById<View>(R.id.call_accept).performClick()
        assertEquals(0, RecordingTelecom.ended)
        assertFalse(CallOverlay.getInstance(app).isShowing)
        // TelecomManager.endCall needs ANSWER_PHONE_CALLS, so the permission is granted before
        // decline, which must then end the call once.
        shadowOf(app).grantPermissions(Manifest.permission.ANSWER_PHONE_CALLS)
        view.findViewById<View>(R.id.call_decline).performClick()
        assertEquals(1, RecordingTelecom.ended)
    }

    @Test
    fun activeCallOpensTheCallScreenWhichDrivesTheCall() {
        telecom.add(telecom.parcel(Call.STATE_DIALING, number = "5550100"))
        telecom.idle()
        telecom.update(Call.STATE_ACTIVE)
        telecom.idle()
        // Making the call active starts CallActivity, and the test builds the activity from that
        // very intent.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(CallActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(CallActivity::class.java, intent).setup().get()
        assertEquals("5550100", activity.findViewById<TextView>(R.id.call_number).text.toString())
        // The timer has run for under ten seconds, so it reads 00:00 to 00:09.
        assertTrue(activity.findViewById<TextView>(R.id.call_time).text.matches(Regex("00:0[0-9]")))
        for (id in intArrayOf(R.id.call_hold, R.id.call_mute, R.id.call_speaker)) {
            activity.findViewById<View>(id).performClick()
            assertTrue(activity.findViewById<View>(id).isSelected)
        }
        // Child 4 of the keypad grid is the 5 key: the press plays its DTMF tone and the release
        // stops it.
        val five = activity.findViewById<GridLayout>(R.id.call_keypad).getChildAt(4)
        five.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        five.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        activity.findViewById<View>(R.id.call_hang_up).performClick()
        // Each button sends exactly one command in click order, ending with disconnectCall from
        // hang up.
        assertEquals(listOf("holdCall", "mute true", "setAudioRoute 8 null", "playDtmfTone 5", "stopDtmfTone", "disconnectCall"),
            telecom.commands)
        // The telecom disconnect update must clear the active call and finish the screen.
        telecom.update(Call.STATE_DISCONNECTED)
        telecom.idle()
        assertNull(CallManager.getInstance().activeCall)
        assertTrue(activity.isFinishing)
    }
}
