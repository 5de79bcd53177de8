/*
 * Robolectric tests of CallShowSettingHelper against a local API server and a set-up MainActivity.
 * They cover downloading a theme video and setting it as the default ringtone, the denied,
 * failed-download and non-video cases, and setting from a local file. They also cover the path
 * where the video itself becomes the ringtone and is confirmed on resume. Each answer arrives
 * through resultCallback.
 */
package com.wk.callmodule.helper

import android.media.RingtoneManager
import android.net.Uri
import android.provider.Settings
import com.blankj.utilcode.util.RomUtils
import com.telravik.tool.utils.ConfigFlagChecker
import com.tencent.mmkv.MMKV
import com.wk.callmodule.answerPermissions
import com.wk.callmodule.data.model.ThemeData
import com.wk.callmodule.util.MmkvSettings
import com.wk.callmodule.util.SystemUtil
import com.wp.host.module.main.MainActivity
import com.wp.host.server.LocalApiServer
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import com.wp.host.idleUntil
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import unnamed.AppStorage
import unnamed.AppliedThemeRecorder
import unnamed.SettingStore
import unnamed.StoragePaths

@RunWith(RobolectricTestRunner::class)
class CallShowSettingHelperTest {
    private lateinit var server: LocalApiServer
    private val app get() = RuntimeEnvironment.getApplication()
    private val controller = Robolectric.buildActivity(MainActivity::class.java)
    private var result: Boolean? = null
    private val helper = CallShowSettingHelper().apply { resultCallback = { result = it } }

    @Before
    fun setUp() {
        server = LocalApiServer.start()
        controller.setup()
    }

    @After
    fun tearDown() {
        server.stop()
        // Restores the generic build so that later tests are not taken for that ROM.
        xiaomi(false)
    }

    private fun xiaomi(on: Boolean) {
        ShadowBuild.setBrand(if (on) "Xiaomi" else "generic")
        ShadowBuild.setManufacturer(if (on) "Xiaomi" else "generic")
        // RomUtils caches its ROM lookup in bean; clearing it makes isXiaomi read the changed
        // Build values.
        RomUtils::class.java.getDeclaredField("bean").apply { isAccessible = true }.set(null, null)
    }

    private fun grant() = shadowOf(app).grantPermissions(*SystemUtil.callShowPermissionGroups.flatten().toTypedArray())

    private fun theme(file: String = "callshow_theme_1.mp4", video: Boolean = true) =
        ThemeData(id = "t1", title = "Sunset", videoUrl = server.baseUrl() + file, video = video)

    private fun awaitResult(): Boolean {
        idleUntil { result != null }
        // Clears the answer after reading it, so the next wait needs a fresh callback.
        return result!!.also { result = null }
    }

    private fun ringtoneName() = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE)?.lastPathSegment

    @Test
    fun downloadsVideoThemeAndSetsDefaultRingtone() {
        grant()
        val theme = theme()
        helper.downloadAndSetCallShow(controller.get(), "tip", theme)
        assertTrue(awaitResult())
        // The video is saved under the theme id and must match the stub's 320 bytes. The
        // ringtone's last path segment carries the title, and the applied theme is recorded by its
        // video URL.
        assertEquals(320L, File(StoragePaths.buildExternalFilePath("t1")).length())
        assertEquals("Sunset", ringtoneName())
        assertNotNull(MMKV.mmkvWithID(AppliedThemeRecorder.STORE_ID, MMKV.SINGLE_PROCESS_MODE).decodeString(theme.videoUrl))
        assertEquals("Sunset", SettingStore.getString(""))
        assertEquals("Sunset", MmkvSettings.getString(""))
    }

    @Test
    fun deniedPermissionReportsFalseAndIsRecorded() {
        helper.downloadAndSetCallShow(controller.get(), "tip", theme())
        // Two denials answer the two permission groups in turn; the refusal is then recorded as a
        // flag in ConfigFlagChecker.
        answerPermissions(controller.get(), false) // each permission group in turn
        answerPermissions(controller.get(), false)
        assertFalse(awaitResult())
        assertTrue(ConfigFlagChecker.getBoolean("", false))
    }

    @Test
    fun failedDownloadReportsFalse() {
        grant()
        helper.downloadAndSetCallShow(controller.get(), "tip", theme("missing.mp4"))
        assertFalse(awaitResult())
    }

    @Test
    fun nonVideoThemeReportsTrueWithoutRingtone() {
        grant()
        helper.downloadAndSetCallShow(controller.get(), "tip", theme(video = false))
        assertTrue(awaitResult())
        // A non-video theme succeeds without touching the ringtone, so none is set.
        assertEquals(null, ringtoneName())
    }

    @Test
    fun setsFromDownloadedFileOrReportsFalseWithoutOne() {
        grant()
        // Copies the stub video into the app's root so the helper gets an existing file; a null
        // file then reports false.
        val file = File(AppStorage.getRootPath(), "local.mp4").apply { writeBytes(File("stubs/server-data/callshow_theme_1.mp4").readBytes()) }
        helper.setCallShowFromFile(controller.get(), "tip", theme(), file)
        assertTrue(awaitResult())
        assertEquals("Sunset", ringtoneName())
        helper.setCallShowFromFile(controller.get(), "tip", theme(), null)
        assertFalse(awaitResult())
    }

    @Test
    fun xiaomiVideoRingtoneIsConfirmedOnResumeByFileName() {
        grant()
        xiaomi(true)
        helper.downloadAndSetCallShow(controller.get(), "tip", theme())
        assertTrue(awaitResult())
        // Here the ringtone's last segment is the file name t1, the theme id, rather than the
        // title. Each set answers once right away and once more on resume.
        assertEquals("t1", ringtoneName())
        controller.pause().resume()
        assertTrue(awaitResult())

        helper.downloadAndSetCallShow(controller.get(), "tip", theme())
        assertTrue(awaitResult())
        // Pointing the system ringtone at another file makes the resume check report false.
        Settings.System.putString(app.contentResolver, Settings.System.RINGTONE, Uri.fromFile(File("other.mp4")).toString())
        controller.pause().resume()
        assertFalse(awaitResult())
    }
}
