package com.wk.callmodule.ui.activity

import android.app.AlertDialog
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

    private fun cacheText(a: SettingCommonActivity) =
        a.mBinding.itemCleanCache.findViewById<TextView>(R.id.tv_item_content).text.toString()

    @Test
    fun opensWithStoredSwitchesAndCacheSizeAndBackCloses() {
        File(Glide.getPhotoCacheDir(RuntimeEnvironment.getApplication()), "a").writeBytes(ByteArray(1536))
        MmkvSettings.setCallShowEnabled(false)
        val a = open()
        assertFalse(a.mBinding.itemCallShow.isChecked())
        assertFalse(a.mBinding.itemSwitch.isChecked())
        idleUntil { cacheText(a) == "1.5" }
        a.mBinding.itemSwitch.performClick()
        assertTrue(open().mBinding.itemSwitch.isChecked())
        a.findViewById<android.view.View>(R.id.iv_back).performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun callShowSwitchStoresOnWithPermissionsAndOffOnlyOnConfirm() {
        MmkvSettings.setCallShowEnabled(false)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*SystemUtil.callShowPermissionGroups.flatten().toTypedArray())
        val a = open()
        a.mBinding.itemCallShow.performClick()
        idleUntil { MmkvSettings.isCallShowEnabled() }

        a.mBinding.itemCallShow.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<TextView>(R.id.btn_cancel).performClick()
        assertFalse(dialog.isShowing)
        assertTrue(MmkvSettings.isCallShowEnabled())

        a.mBinding.itemCallShow.performClick() // back on: stored on again
        a.mBinding.itemCallShow.performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btn_confirm).performClick()
        assertFalse(MmkvSettings.isCallShowEnabled())
        assertFalse(open().mBinding.itemCallShow.isChecked())
    }

    @Test
    fun switchOnWithoutPermissionsStoresNothing() {
        MmkvSettings.setCallShowEnabled(false)
        val a = open()
        a.mBinding.itemCallShow.performClick()
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(MmkvSettings.isCallShowEnabled())
    }

    @Test
    fun cleanCacheEmptiesCacheFolderAndShowsNewSize() {
        File(Glide.getPhotoCacheDir(RuntimeEnvironment.getApplication()), "a").writeBytes(ByteArray(2048))
        val a = open()
        idleUntil { cacheText(a) == "2" }
        val junk = File(StoragePaths.ensureCacheDir(), "junk").apply { writeBytes(ByteArray(10)) }
        a.mBinding.itemCleanCache.setContent("")
        a.mBinding.itemCleanCache.performClick()
        val alert = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { cacheText(a) == "2" }
        assertFalse(junk.exists())
    }

    @Test
    fun logoutSaysSo() {
        open().mBinding.itemLogoutAccount.performClick()
        assertEquals("Account logged out", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun formatsSizesByUnit() {
        val a = open()
        val format = SettingCommonActivity::class.java.getDeclaredMethod("formatSize", Long::class.java)
            .apply { isAccessible = true }
        val k = 1024L
        mapOf(512L to "512", 2 * k to "2", 1536L to "1.5", 3 * k * k / 2 to "1.5", 5 * k * k to "5",
            3 * k * k * k to "3", 5 * k * k * k / 4 to "1.3")
            .forEach { (size, text) -> assertEquals(text, format.invoke(a, size)) }
    }
}
