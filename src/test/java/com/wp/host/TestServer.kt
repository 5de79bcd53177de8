/*
 * Test helpers that point the program at a local server and wait on Robolectric's paused main
 * looper for answers that arrive on other threads.
 */
package com.wp.host

import android.os.Looper
import com.telravik.tool.network.ApiUrls
import com.wp.host.server.LocalApiServer
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Starts the local server on stubs/server-data and points the program at it. */
fun startServer(): LocalApiServer = LocalApiServer.start().also { ApiUrls.baseUrl = it.baseUrl() }

/** Runs the main looper, its clock moving on, until [done] holds (the network answers on a worker thread). */
fun idleUntil(done: () -> Boolean) {
    // Each round moves the looper clock 100 ms and sleeps 20 ms, so failing takes 250 rounds: 25 s
    // of looper time and at least 5 s of real time.
    repeat(250) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        if (done()) return
        Thread.sleep(20)
    }
    fail("timed out")
}
