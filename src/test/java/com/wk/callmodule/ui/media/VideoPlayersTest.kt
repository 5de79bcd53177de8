/*
 * Drives the three video players on top of Robolectric's shadow MediaPlayer. setUp tells the
 * shadow that the test path lasts 5000 ms, and its create listener stores each MediaPlayer a
 * player makes in mp. listen wires every callback a BaseVideoPlayer offers into the shared heard
 * list, prepares the player and then fires size and info events by hand, so the order of the
 * entries in heard is the order in which the player forwards them. controls then walks pause,
 * start, stop and release, checking the shadow's state after each idle. VideoPlayer works on its
 * own HandlerThread, so its test drains that looper and the main one in turn.
 */
package com.wk.callmodule.ui.media

import android.media.MediaPlayer
import android.os.HandlerThread
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.State
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class VideoPlayersTest {

    private val url = "/sdcard/call.mp4"
    private val heard = mutableListOf<String>()
    private lateinit var mp: MediaPlayer

    @Before
    fun setUp() {
        // MediaInfo(5000, 0) gives a 5000 ms duration and no preparation delay. That is why
        // duration reads 5000 and preparation finishes on the next idle.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(5000, 0))
        // mp always holds the most recently created MediaPlayer, and each test reads it only after
        // the player has made one.
        ShadowMediaPlayer.setCreateListener { created, _ -> mp = created }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun listen(player: BaseVideoPlayer) {
        player.setCallback(object : BaseVideoPlayer.Callback {
            override fun call() { heard += "prepared" }
        })
        player.setSizeListener(object : BaseVideoPlayer.SizeListener {
            override fun onVideoSizeChanged(width: Int, height: Int) { heard += "size ${width}x$height" }
        })
        player.setRenderListener(object : BaseVideoPlayer.RenderListener {
            override fun onBufferingStart() { heard += "buffering" }
            override fun onRenderingStart() { heard += "rendering" }
            override fun onBufferingEnd() { heard += "buffered" }
        })
        player.setSourceUrl(url)
        player.prepare()
        idle()
        assertTrue(mp.isPlaying)
        assertEquals(5000L, player.duration)
        // The size listener the player registered is read from the MediaPlayer's private field and
        // called with 320 by 240, which should arrive as "size 320x240".
        ReflectionHelpers.getField<MediaPlayer.OnVideoSizeChangedListener>(mp, "mOnVideoSizeChangedListener")
            .onVideoSizeChanged(mp, 320, 240)
        // The codes are fired in the order rendering start, buffering start, buffering end. The
        // expected list checks both how each code is mapped and that none is dropped.
        for (what in intArrayOf(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, MediaPlayer.MEDIA_INFO_BUFFERING_START,
                MediaPlayer.MEDIA_INFO_BUFFERING_END)) shadowOf(mp).invokeInfoListener(what, 0)
        assertEquals(listOf("prepared", "size 320x240", "rendering", "buffering", "buffered"), heard)
    }

    private fun controls(player: BaseVideoPlayer) {
        player.pause(); idle()
        assertEquals(State.PAUSED, shadowOf(mp).state)
        player.start(); idle()
        assertEquals(State.STARTED, shadowOf(mp).state)
        player.stop(); idle()
        assertEquals(State.STOPPED, shadowOf(mp).state)
        player.release(); idle()
        assertEquals(State.END, shadowOf(mp).state)
        assertFalse(player.playable)
    }

    @Test
    fun mediaPlayerVideoPlayerPlaysLoopsAndReports() {
        val player = MediaPlayerVideoPlayer()
        listen(player)
        // The position is put at the end, 5000 of 5000, before completion fires. The position of 0
        // read afterwards shows that the player went back to the start and kept playing.
        shadowOf(mp).setCurrentPosition(5000)
        shadowOf(mp).invokeCompletionListener()
        idle()
        assertTrue(mp.isPlaying)
        assertEquals(0, mp.currentPosition)
        controls(player)
    }

    @Test
    fun ijkVideoPlayerPlaysLoopsAndReportsThroughTheStandIn() {
        val player = IjkVideoPlayer(RuntimeEnvironment.getApplication())
        player.setCompletionListener(object : BaseVideoPlayer.CompletionListener {
            override fun onCompletion() { heard += "seeked" }
        })
        listen(player)
        // This player sets looping on the MediaPlayer itself, and a finished seek is what reaches
        // its CompletionListener, as the next lines show.
        assertTrue(mp.isLooping)
        shadowOf(mp).invokeSeekCompleteListener()
        assertEquals("seeked", heard.last())
        controls(player)
    }

    @Test
    fun videoPlayerPlaysOnItsThreadAndReportsStartCompletionAndErrors() {
        val player = VideoPlayer()
        // The private handlerThread is read so that the test can drain the looper the player works
        // on.
        val thread = ReflectionHelpers.getField<HandlerThread>(player, "handlerThread")
        // Work hops between the player's thread and the main thread, so each settle drains both
        // loopers in turn, four times over.
        fun settle() = repeat(4) { shadowOf(thread.looper).idle(); idle() }
        player.setStartListener(object : VideoPlayer.StartListener {
            override fun onStart(duration: Int) { heard += "start $duration" }
        })
        player.setCompleteAction(object : VideoPlayer.CompleteAction {
            override fun finish() { heard += "finished" }
        })
        player.setErrorCallback(object : VideoPlayer.ErrorListener {
            override fun onError(msg: String?) { heard += "error $msg" }
        })
        player.setLooping(true)
        player.setDataSource(url)
        settle()
        assertTrue(player.isPlaying())
        // With looping set, a completion reports finished and then a fresh start 5000, as the
        // expected list records.
        shadowOf(mp).invokeCompletionListener()
        settle()
        assertTrue(player.isPlaying())
        player.pause()
        settle()
        assertFalse(player.isPlaying())
        // what 1 and extra -1004 reach the ErrorListener as the message "1-1004".
        shadowOf(mp).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO)
        settle()
        // an error the player doesn't handle ends in completion, which replays
        assertEquals(listOf("start 5000", "finished", "start 5000", "error 1-1004", "finished", "start 5000"), heard)
        // released on its thread before the start it reported reaches the UI thread
        player.play()
        // Only the player's thread runs here, so the play is handled before release is queued
        // behind it.
        shadowOf(thread.looper).idle()
        player.release()
        // release is expected to end the HandlerThread, and join waits up to 5 seconds for that to
        // happen.
        thread.join(5000)
        idle()
        assertEquals("start 5000", heard.last())
        assertFalse(player.isPlayable())
        assertFalse(thread.isAlive)
    }
}
