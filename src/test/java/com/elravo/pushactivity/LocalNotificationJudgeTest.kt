/*
 * Robolectric tests for the local push flow: fetching the push list from a local API server into
 * ConfigFlagChecker, parsing it back into beans, polling it on an RxJava timer, the protect-time
 * and daily-window gates, posting the notification, and the "HH:mm" check. Each test gets a fresh
 * server, and tearDown resets the RxJava hooks so replaced schedulers can't leak into later tests.
 * Because the list and the times share [hiddenKey], each test first writes that key as a long or a
 * string to choose the state the judge sees.
 */
package com.elravo.pushactivity

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import com.blankj.utilcode.util.Utils
import com.telravik.tool.network.ApiUrls
import com.telravik.tool.utils.ConfigFlagChecker
import com.wp.host.idleUntil
import com.wp.host.server.LocalApiServer
import com.wp.host.startServer
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.PushTimeUtils
import java.io.File
import java.nio.file.Files
import java.util.Calendar
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LocalNotificationJudgeTest {
    private lateinit var server: LocalApiServer

    /** The hidden key under which the list, the fetch time and the show time all stand. */
    private val hiddenKey = ""

    @Before
    fun setUp() {
        server = startServer()
    }

    @After
    fun tearDown() {
        server.stop()
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    /**
     * Reads a private property of the LocalNotificationJudge object by reflection. A field that
     * holds no bean comes back as null.
     */
    private fun field(name: String): PushBean? =
        LocalNotificationJudge::class.java.getDeclaredField(name).apply { isAccessible = true }
            .get(LocalNotificationJudge) as PushBean?

    @Test
    fun fetchStoresTheServersPushListAndShowCachedPushReadsIt() {
        // A fetch time of 0 lies far in the past, so the wait between fetches is over and
        // tryFetchPushList goes to the server.
        ConfigFlagChecker.putLong(hiddenKey, 0L)
        LocalNotificationJudge.tryFetchPushList()
        // The request finishes off the main thread, so the test polls until the key holds the list
        // string that replaces the long written above.
        idleUntil { ConfigFlagChecker.getString(hiddenKey).isNotEmpty() }
        val stored = ConfigFlagChecker.getString(hiddenKey)
        assertTrue(stored, stored.contains("New wallpapers today"))

        LocalNotificationJudge.showCachedPush()
        assertEquals(1, field("defaultBean")!!.id)
        // the typed push needs a type equal to the hidden type "": no push of the list has one
        assertNull(field("typeBean"))
    }

    @Test
    fun fetchWaitsFifteenMinutesOutsideDebugAndStoresNoEmptyList() {
        // A fetch time of now means the wait has not passed, so no request goes out and no list
        // string is written.
        ConfigFlagChecker.putLong(hiddenKey, System.currentTimeMillis())
        LocalNotificationJudge.tryFetchPushList()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("", ConfigFlagChecker.getString(hiddenKey))

        val empty = Files.createTempDirectory("push").toFile()
        File(empty, "index.json").writeText("[]")
        server.stop()
        server = LocalApiServer.start(empty)
        ApiUrls.baseUrl = server.baseUrl()
        ConfigFlagChecker.putLong(hiddenKey, 0L)
        LocalNotificationJudge.tryFetchPushList()
        // Nothing changes that idleUntil could wait on, so a fixed sleep gives the background
        // request time to finish before the main looper runs its result. The empty list must still
        // leave nothing stored.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("", ConfigFlagChecker.getString(hiddenKey))
    }

    @Test
    fun pollKeepsTheDefaultPushOnlyWhileItsShowCountIsUnderShowTimes() {
        // The TestScheduler replaces the computation scheduler so the poll timer moves only on
        // advanceTimeBy. The trampoline runs io and main-thread work inline, so each tick's work
        // is done when the advance returns.
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        ConfigFlagChecker.putString(hiddenKey, Files.readAllBytes(File("stubs/server-data/index.json").toPath()).toString(Charsets.UTF_8))
        LocalNotificationJudge.startPolling()

        clock.advanceTimeBy(30, TimeUnit.SECONDS)
        assertEquals(1, field("defaultBean")!!.id)

        // Push 1's count is kept under the prefix plus its id. At 2, the next tick must drop push
        // 1 as the default push.
        ConfigFlagChecker.putInt(PushTimeUtils.showCountKeyPrefix() + 1, 2)
        clock.advanceTimeBy(30, TimeUnit.SECONDS)
        assertNull(field("defaultBean"))
    }

    @Test
    fun protectTimeHoldsThePushBackUntilItHasPassed() {
        // Looked up by name rather than by parameter types, since the second parameter takes a
        // Kotlin lambda; invoke gets the object itself as the receiver.
        val check = LocalNotificationJudge::class.java.declaredMethods.first { it.name == "checkProtectTimeThen" }
            .apply { isAccessible = true }
        var ran = 0
        val bean = PushBean().apply { newProtectTime = 30 }
        // With newProtectTime 30 and the stored time 10 minutes back, 10 < 30, so the action is
        // held. At 31 minutes back, 31 > 30, and the action runs once.
        ConfigFlagChecker.putLong(hiddenKey, System.currentTimeMillis() - 10 * 60_000L)
        check.invoke(LocalNotificationJudge, bean, { ran++ })
        assertEquals(0, ran)
        ConfigFlagChecker.putLong(hiddenKey, System.currentTimeMillis() - 31 * 60_000L)
        check.invoke(LocalNotificationJudge, bean, { ran++ })
        assertEquals(1, ran)
    }

    @Test
    fun dailyWindowOpensUntilMidnightThenCloses() {
        val window = LocalNotificationJudge::class.java.getDeclaredMethod("isWithinDailyWindow")
            .apply { isAccessible = true }
        // the start stored its fetch time under the same hidden key: clear it of any long
        ConfigFlagChecker.putString(hiddenKey, "")
        // The first call finds no deadline, opens the window and stores a deadline whose date is
        // tomorrow, which is checked below by day of year.
        assertTrue(window.invoke(LocalNotificationJudge) as Boolean)
        val midnight = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 1) }
        assertEquals(midnight.get(Calendar.DAY_OF_YEAR), Calendar.getInstance().apply {
            timeInMillis = ConfigFlagChecker.getLong(hiddenKey)
        }.get(Calendar.DAY_OF_YEAR))
        ConfigFlagChecker.putLong(hiddenKey, System.currentTimeMillis() - 1)
        assertFalse(window.invoke(LocalNotificationJudge) as Boolean)
    }

    @Test
    fun pushNotifierPostsTheNotificationAndCountsIt() {
        val bean = PushBean().apply { id = 7; title = "Hello"; content = "World" }
        // The bean's id doubles as the notification id, which is why the shadow manager is asked
        // for 7. Its show count goes from the default 0 to 1.
        PushNotifier.show(Utils.getApp(), bean)
        val manager = Utils.getApp().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertEquals("Hello", shadowOf(manager).getNotification(7).extras.getString(Notification.EXTRA_TITLE))
        assertEquals(1, ConfigFlagChecker.getInt(PushTimeUtils.showCountKeyPrefix() + 7, 0))
    }

    @Test
    fun timeWindowIncludesItsEndsAndRejectsOtherTimes() {
        val now = Calendar.getInstance()
        val hhmm = "%02d:%02d".format(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE))
        assertTrue(PushTimeUtils.isNowBetween(hhmm, hhmm))
        assertTrue(PushTimeUtils.isNowBetween("00:00", "23:59"))
        assertFalse(PushTimeUtils.isNowBetween("bad", "23:59"))
    }
}
