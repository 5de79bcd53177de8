/*
 * Answers at once with true when every call-show permission is already granted. Otherwise it hands
 * each permission group to PermissionRequester, all with the same tip text. A denial answers
 * false.
 */
package com.wk.callmodule.ui.permission

import androidx.fragment.app.FragmentActivity
import com.wk.callmodule.util.SystemUtil

/** Asks for the call-show permissions, one group at a time behind a tip, and tells whether they are all granted. */
object CallshowPermissionManager {

    @JvmStatic
    fun requestPermission(activity: FragmentActivity, tip: String, callback: (Boolean) -> Unit) {
        if (SystemUtil.hasCallShowPermissions(activity)) {
            callback(true)
            return
        }
        val groups = ArrayList(SystemUtil.callShowPermissionGroups)
        val requester = PermissionRequester()
        requester.callback = object : PermissionRequester.PermissionCallback {
            // Dismissal and all-granted check the actual grants again rather than assuming, so the
            // answer reflects what the system holds at that moment.
            override fun onDismiss() = callback(SystemUtil.hasCallShowPermissions(activity))
            override fun onDenied(deniedList: List<String>?) = callback(false)
            override fun onAllGranted() = callback(SystemUtil.hasCallShowPermissions(activity))
        }
        requester.request(activity, groups, groups.map { tip })
    }
}
