package com.wk.callmodule.ui.permission

import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.Utils
import com.telravik.tool.utils.ConfigFlagChecker
import com.telravik.tool.utils.HandlerUtils
import com.permissionx.guolindev.PermissionX
import com.tools.base.utils.AppUtils
import com.wk.callmodule.util.setDialogTitle
import com.wp.host.CipherUtil
import unnamed.PermissionPolicy

/**
 * Asks for several permission groups one after another through PermissionX, hosted by a tips
 * dialog fragment whose text follows the current group; once the last group is answered, the
 * caller gets one final callback.
 */
class PermissionRequester {

    companion object {
        @JvmField
        val lastShownTimeKey = CipherUtil.encrypt("")

        @JvmField
        val dialogTitleFormat = CipherUtil.encrypt("")

        /**
         * 24*60*60*1000 = 86,400,000 ms, which fits in an Int; isWithinOneDay compares it with a
         * Long difference.
         */
        const val ONE_DAY_MILLIS = 24 * 60 * 60 * 1000

        //将权限映射为其权限组对应的存储键
        fun toPermissionGroup(p: String): String {
            // Several permissions can map to one key, so a flag written for one of them applies to
            // its whole group; any permission not listed falls to the else key.
            return when (p) {
                CipherUtil.encrypt(""), CipherUtil.encrypt(""), CipherUtil.encrypt("") -> CipherUtil.encrypt("")
                CipherUtil.encrypt("") -> CipherUtil.encrypt("")
                CipherUtil.encrypt("") -> CipherUtil.encrypt("")
                CipherUtil.encrypt("") -> CipherUtil.encrypt("")
                else -> CipherUtil.encrypt("")
            }
        }

        /**
         * Returns true at the first permission whose group has the suffixed flag that onDenied
         * sets when no rationale can be shown any more; an empty list gives false.
         */
        fun hasRecentlyShown(pList: List<String>): Boolean {
            pList.forEach {
                val group = toPermissionGroup(it)
                val isDenied = ConfigFlagChecker.getBoolean(group + CipherUtil.encrypt(""), false)
                if (isDenied) {
                    return true
                }
            }
            return false
        }

        /**
         * Only in the process whose name matches does this read the saved time; any other process
         * gets false. Example: last shown at 1,000 and now 86,401,000 gives 86,400,000, equal to
         * ONE_DAY_MILLIS, so it still counts as within a day; a stored 0 gives the whole current
         * time and fails.
         */
        fun isWithinOneDay(): Boolean {
            if (AppUtils.getProcessName(Utils.getApp()) == CipherUtil.encrypt("")) {
                val lastShownTime = ConfigFlagChecker.getLong(lastShownTimeKey, 0)
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastShownTime <= ONE_DAY_MILLIS) {
                    return true
                }
            }
            return false
        }
    }

    interface PermissionCallback {
        fun onDismiss()
        fun onDenied(deniedList: List<String>?)
        fun onAllGranted()
    }

    /**
     * Receives each group's result from showTipsAndRequest and either moves on to the next group
     * or closes the dialog and reports to callback.
     */
    private val defaultCallback: PermissionCallback = object : PermissionCallback {
        override fun onDismiss() {
            tipsDialog?.dismissAllowingStateLoss()
            callback?.onDismiss()
        }

        override fun onDenied(deniedList: List<String>?) {
            //记录申请结果
            requestDone = true
            //deniedList若是一个权限组的权限，但是被禁止了，记录被禁止的信息
            deniedList?.let { list->
                if (list.isNotEmpty()) {
                    // Sets the plain group flag that request checks on a later run for permissions
                    // still denied.
                    ConfigFlagChecker.putBoolean(toPermissionGroup(list[0]), true)
                }
                list.forEach {
                    // After a denial, a false answer usually means the user chose not to be asked
                    // again; the suffixed flag then makes hasRecentlyShown end later runs early.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity!!, it)) {
                        ConfigFlagChecker.putBoolean(toPermissionGroup(list[0]) + CipherUtil.encrypt(""), true)
                    }
                }
            }

            // On the last group, saving the show time lets isWithinOneDay block another run for a
            // day.
            if (!hasNextGroup()) {
                recordTipShown()
                tipsDialog?.dismissAllowingStateLoss()
                callback?.onDenied(deniedList)
            } else {
                requestNextGroup()
            }
        }

        override fun onAllGranted() {
            if (!hasNextGroup()) {
                // If an earlier group was denied, the run ends with onDenied(null) even though
                // this group was granted, so onAllGranted is reached only when no group in the run
                // was denied.
                if (requestDone) {
                    recordTipShown()
                    tipsDialog?.dismissAllowingStateLoss()
                    callback?.onDenied(null)
                } else {
                    tipsDialog?.dismissAllowingStateLoss()
                    callback?.onAllGranted()
                }
            } else {
                requestNextGroup()
            }
        }
    }

    var callback: PermissionCallback? = null

    /**
     * Set by onDenied; read on the last group to pick the final callback.
     */
    private var requestDone = false

    private var tipsDialog: PermissionTipsDialog? = null

    private var activity: FragmentActivity? = null

    private var permissionGroups: ArrayList<List<String>>? = null

    private var tipMessages: List<String>? = null

    private var title = ""

    /**
     * Indexes both permissionGroups and tipMessages, so tipMessages needs at least one entry per
     * group.
     */
    private var currentGroupIndex = 0

    private var rationaleShown = false

    /**
     * With 3 groups, index 1 gives 2 < 3 (true) and index 2 gives false; null groups count as size
     * 0.
     */
    private fun hasNextGroup():Boolean{
        return currentGroupIndex + 1 < (permissionGroups?.size ?: 0)
    }

    fun request(activity: FragmentActivity, permissionGroups: ArrayList<List<String>>, tipMessages: List<String>, title: String = "") {
        this.title = title
        this.activity = activity
        this.permissionGroups = permissionGroups
        this.tipMessages = tipMessages

        // Every group is checked before anything is shown: one blocked group ends the whole run
        // with onDismiss and no dialog.
        for (groupIndex in permissionGroups.indices) {
            val pList = permissionGroups.get(groupIndex)
            var needShowRationale = false
            //系统约束，如果该权限已经禁止，则不再弹出提示
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                for (p in pList) {
                    if (ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_DENIED) {
                        if (ConfigFlagChecker.getBoolean(toPermissionGroup(p), false)) {
                            // A denied permission whose group flag is set ends the run only while
                            // PermissionPolicy is enabled.
                            if (PermissionPolicy.isEnabled()) {
                                needShowRationale = true
                                break
                            }
                        }
                    }
                }
            }
            if (needShowRationale) {
                callback?.onDismiss()
                return
            }
            if (hasRecentlyShown(pList)) {
                callback?.onDismiss()
                return
            }
        }

        //一天内已展示过，不再展示弹窗
        if (isWithinOneDay()) {
            callback?.onDismiss()
            return
        }

        // commitNowAllowingStateLoss attaches the fragment at once, so PermissionX can be started
        // on it in the next step; any exception closes the dialog and reports onDismiss.
        try {
            val dialogFg = PermissionTipsDialog()
            setDialogTitle(dialogFg, dialogTitleFormat to tipMessages[currentGroupIndex])
            val ft = activity.supportFragmentManager.beginTransaction()
            ft.add(dialogFg, dialogFg.javaClass.simpleName)
            ft.commitNowAllowingStateLoss()
            tipsDialog = dialogFg

            showTipsAndRequest(permissionGroups[currentGroupIndex])
        } catch (e: Exception) {
            e.printStackTrace()
            defaultCallback.onDismiss()
        }

    }

    private fun requestNextGroup(){
        permissionGroups?.let{
            // The index moves first, so the tip and the permission list both come from the new
            // group.
            currentGroupIndex += 1
            tipMessages?.let {
                tipsDialog?.updateTip(it[currentGroupIndex])
            }
            // PermissionX ends the finished request (removing the fragment that gets the results)
            // after its callback: ask for the next group once that has run
            val pList = it[currentGroupIndex]
            HandlerUtils.postDelayed({ showTipsAndRequest(pList) }, 0)
        }
    }

    private fun showTipsAndRequest(pList: List<String>){
        // With no dialog there is no fragment to host PermissionX, so nothing is requested and no
        // callback fires.
        val dialogFg = tipsDialog ?: return
        logRequestedPermissions(pList)
        // Both outcomes go to defaultCallback, which either chains the next group or ends the run.
        PermissionX.init(dialogFg).permissions(pList).request { allGranted, grantedList, deniedList ->
            if (allGranted) {
                logGrantedPermissions(grantedList)
                defaultCallback.onAllGranted()
            } else {
                logDeniedPermissions(deniedList)
                defaultCallback.onDenied(deniedList)
            }
        }
    }

    //仅检查列表是否包含特定权限，结果未被使用
    private fun logGrantedPermissions(grantedList: List<String>) {
        if (!grantedList.contains(CipherUtil.encrypt("")) && !grantedList.contains(CipherUtil.encrypt(""))) {
            grantedList.contains(CipherUtil.encrypt(""))
        }
    }

    private fun logDeniedPermissions(deniedList: List<String>) {
        if (!deniedList.contains(CipherUtil.encrypt("")) && !deniedList.contains(CipherUtil.encrypt(""))) {
            deniedList.contains(CipherUtil.encrypt(""))
        }
    }

    private fun logRequestedPermissions(pList: List<String>) {
        if (!pList.contains(CipherUtil.encrypt("")) && !pList.contains(CipherUtil.encrypt(""))) {
            pList.contains(CipherUtil.encrypt(""))
        }
    }

    /**
     * Written only in the same matching process that isWithinOneDay reads from, so the one-day
     * limit holds only there.
     */
    private fun recordTipShown() {
        if (AppUtils.getProcessName(Utils.getApp()) == CipherUtil.encrypt("")) {
            ConfigFlagChecker.putLong(lastShownTimeKey, System.currentTimeMillis())
        }
    }
}
