/*
 * Tests UnityPreviewActivity, which pages through the scenes in Unity3dDataHolder, with a
 * BaseUnityContentView on each page. open sets whether the device reports live-wallpaper support,
 * fills the holder with four scenes (ids 1 to 4, names scene1 to scene4), and launches with a
 * start page and a preview type. close turns VIP off and destroys the activity. The tests follow
 * the setting button through the VIP-or-ad dialog, the guide dialog and the VIP page. They also
 * follow the background button through the storage permission dialogs, and a posted image path
 * through cropping back into the page's config.
 */
package com.wk.wallpaper.realpage.wallpaper4d.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cf.unity3dwallpaper.service.Unity3DWallpaperService
import com.telravik.tool.core.bus.BusHelper
import com.wk.wallpaper.R
import com.wk.wallpaper.realpage.dialog.GuideLivePermissionOpenDialog
import com.wk.wallpaper.realpage.dialog.NormalDialog
import com.wk.wallpaper.realpage.dialog.VipOrAdBottomDialog
import com.wk.wallpaper.realpage.wallpaper4d.view.BaseUnityContentView
import com.wk.wallpaper.realpage.wallpaper4d.view.UnityPlayerView
import com.wk.wallpapersdk.activity.LiveWallpaperSettingDelegateActivity
import com.wp.host.CipherUtil
import com.xm.interaction.model.Wp3DItemData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.BillingService
import unnamed.Unity3dDataHolder
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UnityPreviewActivityTest {

    private lateinit var controller: ActivityController<UnityPreviewActivity>
    /**
     * This is read fresh on each use, so the helpers always see the activity of the current
     * controller.
     */
    private val activity get() = controller.get()

    private fun open(scrollPosition: Int, previewType: Int = 0, liveWallpaper: Boolean = true) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_LIVE_WALLPAPER, liveWallpaper)
        // With four items, a scrollPosition from 0 to 3 selects a real page, and page n shows
        // scene n+1.
        Unity3dDataHolder.setDataList((1..4).map { Wp3DItemData().apply { id = it; name = "scene$it" } })
        val intent = Intent(app, UnityPreviewActivity::class.java)
            .putExtra("scrollPosition", scrollPosition).putExtra("previewType", previewType)
        controller = Robolectric.buildActivity(UnityPreviewActivity::class.java, intent).setup()
        // Drains whatever the launch left queued, so the pages are bound before a test looks at
        // them.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Not VIP again, and the screen gone with its bus observers (the bus outlives a test). */
    @After
    fun close() {
        BillingService.setVip(false)
        controller.pause().stop().destroy()
    }

    private fun page(position: Int): View =
        activity.findViewById<RecyclerView>(R.id.recycler_view).layoutManager!!.findViewByPosition(position)!!

    private fun content(position: Int) = page(position).findViewById<BaseUnityContentView>(R.id.unity_content_view)

    private fun tap(position: Int, id: Int) = page(position).findViewById<View>(id).performClick()

    private fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

    private fun press(dialog: Dialog, id: Int) = dialog.findViewById<View>(id).performClick()

    /** The live wallpaper setting was opened for the Unity wallpaper service. */
    private fun assertWallpaperSettingOpened(): Intent {
        // Each call takes the next intent started for a result, so two calls in one test check two
        // separate launches.
        val started = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(LiveWallpaperSettingDelegateActivity::class.java.name, started.component!!.className)
        assertEquals(Unity3DWallpaperService::class.java.name, started.getStringExtra(CipherUtil.decrypt("")))
        return started
    }

    @Test
    fun opensHeldListAtScrollPositionWithPlayerOnSelectedPage() {
        open(scrollPosition = 2)
        val selected = content(2)
        // scrollPosition 2 selects the third item, so its scene is scene3 and its content holds a
        // UnityPlayerView child.
        assertTrue(selected.isReady())
        assertEquals("scene3", selected.getSceneName())
        assertTrue((0 until selected.childCount).any { selected.getChildAt(it) is UnityPlayerView })

        activity.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun relaxTypeUsesRelaxLayout() {
        // previewType 11 switches the pages to the relax layout, which is recognised by its emoji
        // view.
        open(scrollPosition = 1, previewType = 11)
        assertTrue(page(1).findViewById<View>(R.id.tv_emoji_1) != null)
    }

    @Test
    fun notVipUnlocksByRewardAdThenSetsWallpaperAndToastsResult() {
        open(scrollPosition = 0)
        tap(0, R.id.ll_setting)
        val dialog = latestDialog()
        assertTrue(dialog is VipOrAdBottomDialog)
        // Confirm takes the reward-ad path, which ends here with the wallpaper setting being
        // opened.
        press(dialog, R.id.btn_confirm)
        val setting = assertWallpaperSettingOpened()

        val before = ShadowToast.shownToastCount()
        // A RESULT_OK from the setting page adds exactly one toast. Counting from before keeps
        // toasts from earlier steps out of the check.
        shadowOf(activity).receiveResult(setting, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(before + 1, ShadowToast.shownToastCount())
    }

    @Test
    fun withoutLiveWallpaperPermissionTheAdLeadsToTheGuideDialog() {
        // liveWallpaper = false makes the package manager report no FEATURE_LIVE_WALLPAPER, so
        // after the ad the guide dialog comes up instead of the setting.
        open(scrollPosition = 0, liveWallpaper = false)
        tap(0, R.id.ll_setting)
        press(latestDialog(), R.id.btn_confirm)
        val guide = latestDialog()
        assertTrue(guide is GuideLivePermissionOpenDialog)
        press(guide, R.id.btn_confirm)
        assertEquals(
            android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            shadowOf(activity).nextStartedActivityForResult.intent.action
        )
    }

    @Test
    fun vipSetsWallpaperStraightAndVipPageRefreshesOnReturn() {
        open(scrollPosition = 0)
        BillingService.setVip(true)
        tap(0, R.id.ll_setting)
        assertWallpaperSettingOpened()

        // not VIP: the dialog's VIP button opens the VIP page; bought there, the return sets the wallpaper
        BillingService.setVip(false)
        tap(0, R.id.ll_setting)
        // btn_cancel on this dialog is the VIP choice, and it starts an ACTION_VIEW intent for the
        // VIP page.
        press(latestDialog(), R.id.btn_cancel)
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)
        BillingService.setVip(true)
        // Pausing and resuming brings the screen back with VIP now on, and the resume goes on to
        // the wallpaper setting.
        controller.pause().resume()
        assertWallpaperSettingOpened()
    }

    @Test
    fun storagePermissionFirstAskThenDeniedBeforeThenGranted() {
        open(scrollPosition = 0)
        tap(0, R.id.tv_background)
        val explain = latestDialog()
        assertTrue(explain is NormalDialog)
        press(explain, R.id.btn_confirm)
        // the user refuses: the callback records the time and offers the settings
        PermissionResultCallback(activity).onDenied()
        // A new, showing dialog has replaced the explanation.
        assertTrue(latestDialog() !== explain && latestDialog().isShowing)

        latestDialog().dismiss()
        // A second tap after the recorded refusal shows the dialog with the visible top image, and
        // its confirm opens the app's settings.
        tap(0, R.id.tv_background)
        val settings = latestDialog()
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.iv_top).visibility)
        press(settings, R.id.btn_confirm)
        assertEquals(
            android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            shadowOf(activity).nextStartedActivityForResult.intent.action
        )

        // granted: the customize page's route is a hidden string, where it stops
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CipherUtil.decrypt(""))
        assertThrows(RuntimeException::class.java) { tap(0, R.id.tv_background) }
    }

    @Test
    fun croppedBackgroundComesBackToSelectedPage() {
        open(scrollPosition = 0)
        // A real file in the cache directory for the bus event to name.
        val picked = File(activity.cacheDir, "picked.jpg").apply { writeText("x") }
        // The activity answers this event by starting a crop screen for a result.
        BusHelper.post(CipherUtil.decrypt(""), picked.path)
        shadowOf(Looper.getMainLooper()).idle()
        val crop = shadowOf(activity).nextStartedActivityForResult
        assertFalse(content(0).getUnityConfig().contains("crop_"))
        // The crop result is applied to the selected page, whose config then mentions the cropped
        // file.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, null)
        assertTrue(content(0).getUnityConfig().contains("crop_"))
    }
}
