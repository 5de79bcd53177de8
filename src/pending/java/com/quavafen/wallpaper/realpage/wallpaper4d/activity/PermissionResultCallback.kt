package com.quavafen.wallpaper.realpage.wallpaper4d.activity

import com.blankj.utilcode.util.PermissionUtils
import com.rn.io.utils.PermissionRequestRecord
import com.quavafen.template.StringDecoder
import com.tools.base.utils.StatisticsUtils

/**
 * 权限申请结果回调
 */
class PermissionResultCallback(private val activity: UnityPreviewActivity) : PermissionUtils.SimpleCallback {
    override fun onGranted() {
        PermissionRequestRecord.recordRequestTime(StringDecoder.decode(""))
        activity.openCustomizePage()
        StatisticsUtils.track(StringDecoder.decode(""), StringDecoder.decode(""))
    }

    override fun onDenied() {
        PermissionRequestRecord.recordRequestTime(StringDecoder.decode(""))
        activity.showPermissionSettingsDialog()
        StatisticsUtils.track(StringDecoder.decode(""), StringDecoder.decode(""))
    }

}
