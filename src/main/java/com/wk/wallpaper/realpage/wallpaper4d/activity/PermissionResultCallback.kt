/*
 * Handles the outcome of the permission request started from
 * UnityPreviewActivity.requestStoragePermission. Both outcomes first record the request time,
 * which is what later lets requestStoragePermission skip its explanatory dialog. A grant then
 * opens the customize page, and a denial shows the settings dialog. Each outcome ends with an
 * analytics event.
 */
package com.wk.wallpaper.realpage.wallpaper4d.activity

import com.blankj.utilcode.util.PermissionUtils
import com.rn.io.utils.PermissionRequestRecord
import com.wp.host.CipherUtil
import com.tools.base.utils.StatisticsUtils

/**
 * 权限申请结果回调
 */
class PermissionResultCallback(private val activity: UnityPreviewActivity) : PermissionUtils.SimpleCallback {
    override fun onGranted() {
        PermissionRequestRecord.recordRequestTime(CipherUtil.decrypt(""))
        activity.openCustomizePage()
        StatisticsUtils.track(CipherUtil.decrypt(""), CipherUtil.decrypt(""))
    }

    override fun onDenied() {
        PermissionRequestRecord.recordRequestTime(CipherUtil.decrypt(""))
        activity.showPermissionSettingsDialog()
        StatisticsUtils.track(CipherUtil.decrypt(""), CipherUtil.decrypt(""))
    }

}
