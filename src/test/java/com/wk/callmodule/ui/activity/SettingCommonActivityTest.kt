/*
 * Robolectric tests of SettingCommonActivity. They cover stored switch states shown on open, the
 * call-show switch with its permission check and off confirmation, cache cleaning and the size
 * shown, logout, and size formatting. open builds a fresh activity on each call, so a second open
 * shows what was stored.
 */
package com.wk.callmodule.ui.activity

import android.content.DialogInterface
import android.os.Looper
import android.widget.TextView
import com.bumptech.glide.Glide
import com.wk.callmodule.R
import com.wk.callmodule.util.MmkvSettings
import com.wk.callmodule.util.SystemUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import com.wp.host.idleUntil
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.StoragePaths
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SettingCommonActivityTest {

    private fun open() = Robolectric.buildActivity(SettingCommonActivity::class.java).setup().get()

    private fun cacheText(activity: SettingCommonActivity) =
        activity.mBinding.itemCleanCache.findViewById<TextView>(R.id.tv_item_content).text.toString()

    @Test
    fun opensWithStoredSwitchesAndCacheSizeAndBackCloses() {
        // 1536 bytes in Glide's photo cache show as 1.5 (1536 / 1024). The size arrives later, so
        // the test waits for it.
        File(Glide.getPhotoCacheDir(RuntimeEnvironment.getApplication()), "a").writeBytes(ByteArray(1536))
        MmkvSettings.setCallShowEnabled(false)
        val activity = open()
        assertFalse(activity.mBinding.itemCallShow.isChecked())
        assertFalse(activity.mBinding.itemSwitch.isChecked())
        idleUntil { cacheText(activity) == "1.5" }
        activity.mBinding.itemSwitch.performClick()
        assertTrue(open().mBinding.itemSwitch.isChecked())
        activity.findViewById<android.view.View>(R.id.iv_back).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun callShowSwitchStoresOnWithPermissionsAndOffOnlyOnConfirm() {
        MmkvSettings.setCallShowEnabled(false)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*SystemUtil.callShowPermissionGroups.flatten().toTypedArray())
        val activity = open()
        activity.mBinding.itemCallShow.performClick()
        // Turning the switch on with every permission granted stores true once the permission
        // check returns.
        idleUntil { MmkvSettings.isCallShowEnabled() }

        // Turning it off asks first: cancel closes the dialog and leaves the setting stored on.
        activity.mBinding.itemCallShow.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<TextView>(R.id.btn_cancel).performClick()
        assertFalse(dialog.isShowing)
        assertTrue(MmkvSettings.isCallShowEnabled())

        activity.mBinding.itemCallShow.performClick() // back on: stored on again
        activity.mBinding.itemCallShow.performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btn_confirm).performClick()
        assertFalse(MmkvSettings.isCallShowEnabled())
        assertFalse(open().mBinding.itemCallShow.isChecked())
    }

    @Test
    fun switchOnWithoutPermissionsStoresNothing() {
        MmkvSettings.setCallShowEnabled(false)
        val activity = open()
        activity.mBinding.itemCallShow.performClick()
        // There is no state change to wait on, so a short sleep and a drain let the permission
        // check run; with the permissions denied, nothing is stored.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(MmkvSettings.isCallShowEnabled())
    }

    @Test
    fun cleanCacheEmptiesCacheFolderAndShowsNewSize() {
        File(Glide.getPhotoCacheDir(RuntimeEnvironment.getApplication()), "a").writeBytes(ByteArray(2048))
        val activity = open()
        idleUntil { cacheText(activity) == "2" }
        val junk = File(StoragePaths.ensureCacheDir(), "junk").apply { writeBytes(ByteArray(10)) }
        // Blanking the label first makes the wait below see the size read after cleaning, not the
        // old text.
        activity.mBinding.itemCleanCache.setContent("")
        activity.mBinding.itemCleanCache.performClick()
        val alert = ShadowAlertDialog.getLatestAlertDialog()
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The Glide file still counts as 2, while the file placed in StoragePaths' cache dir is
        // deleted.
        idleUntil { cacheText(activity) == "2" }
        assertFalse(junk.exists())
    }

    @Test
    fun logoutSaysSo() {
        open().mBinding.itemLogoutAccount.performClick()
        assertEquals("Account logged out", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun formatsSizesByUnit() {
        val activity = open()
        val format = SettingCommonActivity::class.java.getDeclaredMethod("formatSize", Long::class.java)
            .apply { isAccessible = true }
        val k = 1024L
        // Sizes are divided by 1024 per step with one decimal and a trailing .0 dropped. So 1536
        // gives 1.5, 3·1024²/2 gives 1.5, 3·1024³ gives 3, and 1.25·1024³ gives 1.3, with the half
        // rounded up.
        mapOf(512L to "512", 2 * k to "2", 1536L to "1.5", 3 * k * k / 2 to "1.5", 5 * k * k to "5",
            3 * k * k * k to "3", 5 * k * k * k / 4 to "1.3")
            .forEach { (size, text) -> assertEquals(text, format.invoke(activity, size)) }
    }
}
