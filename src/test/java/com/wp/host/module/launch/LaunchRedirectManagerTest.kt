/*
 * Checks the singleton that holds an intent until the protocol is accepted and starts it on a
 * later resume, together with its pause-time bookkeeping. Real activities are run through their
 * lifecycles so that the registered monitor reports to the manager.
 */
package com.wp.host.module.launch

import android.content.Intent
import com.wp.host.module.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.PermissionPolicy

/** Fed by the Application's ActivityMonitor, as the program registers it. */
@RunWith(RobolectricTestRunner::class)
class LaunchRedirectManagerTest {
    /**
     * A process-wide singleton: its pending intent and pause time carry over between tests in the
     * same sandbox.
     */
    private val manager = LaunchRedirectManager.getInstance()
    /**
     * Only the component is compared below, and Robolectric records a started intent without
     * resolving it, so no such activity has to exist.
     */
    private val pending = Intent(Intent.ACTION_VIEW).setClassName("com.wp.host", "com.wp.host.Pending")

    @Test
    fun pendingIntentStartsOnTheNextResumeOnlyOnceTheProtocolIsAccepted() {
        manager.setPendingIntent(pending)
        // Resumed before acceptance, so the intent stays pending and nothing starts.
        val first = Robolectric.buildActivity(LaunchAdActivity::class.java).create().start().resume()
        assertNull(shadowOf(first.get()).nextStartedActivity)

        PermissionPolicy.setAccepted(true)
        // The first resume after acceptance starts the pending intent and finishes the activity
        // that was resumed.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(pending.component, shadowOf(main.get()).nextStartedActivity.component)
        assertTrue(main.get().isFinishing)

        // started once: the next resume starts nothing
        val again = Robolectric.buildActivity(MainActivity::class.java).setup()
        assertNull(shadowOf(again.get()).nextStartedActivity)
    }

    @Test
    fun mainActivityResetsThePauseTimeAndEveryActivityIsExcluded() {
        PermissionPolicy.setAccepted(true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val pausedAt = LaunchRedirectManager::class.java.getDeclaredField("lastPausedAt").apply { isAccessible = true }
        main.pause()
        // the empty hidden class-name part is contained in every name: every activity is excluded
        assertEquals(0L, pausedAt.getLong(manager))
        // A nonzero time is seeded so that the assertion after resume shows resume clears it,
        // rather than the field merely staying 0.
        pausedAt.setLong(manager, 12345L)
        main.resume()
        assertEquals(0L, pausedAt.getLong(manager))
        assertNull(shadowOf(main.get()).nextStartedActivity)
    }
}
