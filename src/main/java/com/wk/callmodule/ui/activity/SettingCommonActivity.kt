/*
 * Settings screen that shows the size of the on-disk cache, clears it, and toggles stored
 * preferences. initData loads each switch from MmkvSettings and makes the activity the one click
 * listener, and onClick then branches on the view id. The cache size is worked out on
 * Dispatchers.IO by walking the Glide photo cache directory and the app cache directory, adding up
 * file lengths. formatSize turns the byte total into a number with one decimal plus a unit, and
 * the text is posted back on Dispatchers.Main. Cleaning empties the app cache directory, clears
 * Glide's memory cache and then measures both directories again.
 */
package com.wk.callmodule.ui.activity

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.telravik.tool.utils.DebugLog
import com.telravik.tool.utils.HandlerUtils
import com.bumptech.glide.Glide
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.wk.callmodule.R
import com.wk.callmodule.databinding.ActivitySettingCommonBinding
import com.wk.callmodule.databinding.DialogCheckCloseCallshowBinding
import com.wk.callmodule.simple.base.SimpleActivity
import com.wk.callmodule.ui.dialog.CheckCloseCallShowDialog
import com.wk.callmodule.util.SystemUtil
import com.wk.callmodule.util.MmkvSettings
import com.wp.host.CipherUtil
import com.xm.ark.adcore.core.AdCore

import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.FileUtil
import unnamed.StatusBarHelper
import unnamed.StoragePaths

/**
 * @function: 设置中心
 */
class SettingCommonActivity : SimpleActivity<ActivitySettingCommonBinding>(R.layout.activity_setting_common), View.OnClickListener {
    /**
     * Unit thresholds for formatFileSize; each is 1024 times the previous one, so MEGABYTE is
     * 1048576 and GIGABYTE is 1073741824 bytes.
     */
    val KILOBYTE: Long = 1024 // 定义KB的计算常量
    val MEGABYTE = 1024 * KILOBYTE // 定义MB的计算常量
    val GIGABYTE = 1024 * MEGABYTE // 定义GB的计算常量
    override fun initData(savedInstanceState: Bundle?) {
        StatusBarHelper.setup(
            this,
            true
        )
        initTitleBar()
        refreshCacheCount()
        // Each switch starts from its stored value; onClick later reads the switch's checked
        // state, not the stored value.
        mBinding.itemCallShow.setChecked(MmkvSettings.isCallShowEnabled())
        mBinding.itemCallShow.setOnClickListener(this)
        mBinding.itemCleanCache.setOnClickListener(this)
        mBinding.itemLogoutAccount.setOnClickListener(this)
        mBinding.itemSwitch.setChecked(MmkvSettings.isSecondSwitchOn())
        mBinding.itemSwitch.setOnClickListener(this)
    }

    /**
     * 刷新缓存数量
     */
    private fun refreshCacheCount() {
        initCacheCount()
    }

    /**
     * 标题栏设置
     */
    private fun initTitleBar() {
        mBinding.titleBar.setTitle(CipherUtil.encrypt(""))
        mBinding.titleBar.setTextColor(Color.WHITE)
        // Back clicks go to onClick like every other item, where the iv_back branch finishes the
        // activity.
        mBinding.titleBar.setBackButtonOnClickListener(this)
    }

    private fun initCacheCount() {
        launch(
            Dispatchers.IO
        ) {
            val cacheDir: File? = Glide.getPhotoCacheDir(this@SettingCommonActivity)
            // If Glide returns no directory, the ?. call gives null and toString turns it into the
            // text "null"; calculateSize then finds no such path and adds 0.
            val glideCachePath = cacheDir?.getAbsolutePath().toString()
            val cachePath = StoragePaths.ensureCacheDir()
            val cacheSize = calculateSize(glideCachePath) + calculateSize(cachePath)
            val sizeStr = formatSize(cacheSize)

            // 显示缓存大小
            withContext(Dispatchers.Main) {
                // Views may only be changed on the main thread, hence the switch from IO.
                mBinding.itemCleanCache.setContent(sizeStr)
            }
        }
    }

    override fun onClick(view: View) {
        val id = view.getId()
        if (id == R.id.iv_back) {
            finish()
        } else if (id == R.id.item_call_show) {
            val useCallShow = mBinding.itemCallShow.isChecked()
            // A checked switch leads to enabling after the SystemUtil check; an unchecked one asks
            // for confirmation before false is stored.
            if (useCallShow) {
                launch(
                    Dispatchers.Default
                ) {
                    // The setting is stored only inside the block given to checkAndRun, so if that
                    // block does not run, nothing is saved.
                    SystemUtil.checkAndRun(this@SettingCommonActivity) {
                        MmkvSettings.setCallShowEnabled(useCallShow)
                        ToastUtils.showLong(CipherUtil.encrypt(""))
                    }
                }
            } else {
                // 关闭来电秀的提示，二次确认
                val dialog =
                    CheckCloseCallShowDialog(this)
                // Only Confirm stores false; Cancel just dismisses the dialog and leaves the
                // stored value as it was.
                val dialogBinding: DialogCheckCloseCallshowBinding = dialog.showAndGetBinding()
                dialogBinding.btnConfirm.setOnClickListener {
                    dialog.dismiss()
                    MmkvSettings.setCallShowEnabled(useCallShow)
                    ToastUtils.showLong(CipherUtil.encrypt(""))
                }
                dialogBinding.btnCancel.setOnClickListener {
                    dialog.dismiss()
                }
            }
        } else if (id == R.id.item_clean_cache) {
            AlertDialog.Builder(this)
                .setMessage(CipherUtil.encrypt(""))
                .setPositiveButton(CipherUtil.encrypt("")) { dialog, which ->
                    dialog.dismiss()
                    // The dialog closes first; cleanCache does its work in an IO coroutine and
                    // updates the label when done.
                    cleanCache()
                }
                .setNegativeButton(CipherUtil.encrypt("")) { dialog, which -> dialog.dismiss() }
                .create()
                .show()
        } else if (id == R.id.item_switch) {
            // Stores the switch's current checked state directly, with no confirmation.
            MmkvSettings.setSecondSwitchOn(mBinding.itemSwitch.isChecked())
        } else if (id == R.id.item_logout_account) {
            AdCore.logoutAccount(this)
            // 注销账号
        }
        // Runs after every branch, including back, so each click is reported to the analytics
        // helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun cleanCache() {
        launch(
            Dispatchers.IO
        ) {
            val cacheSize: Long
            try {
                val glideCachePath = resolveCachePath(this@SettingCommonActivity)
                // clearMemory is posted to the UI thread and not awaited; it frees memory only, so
                // it does not change the disk sizes measured below.
                clearImageMemory(this@SettingCommonActivity)
                val cachePath = StoragePaths.ensureCacheDir()
                // Only the app cache directory is emptied here; the Glide directory is just
                // measured again.
                FileUtil.clearDir(cachePath)
                // 重新计算剩余缓存大小
                val glideCacheSize = calculateSize(glideCachePath)
                val cacheDirSize = calculateSize(cachePath)
                cacheSize = glideCacheSize + cacheDirSize
                val sizeStr: String = formatSize(cacheSize)
                withContext(Dispatchers.Main) {
                    mBinding.itemCleanCache.setContent(sizeStr)
                }
            } catch (e: Exception) {
                // Any exception in resolving, clearing or measuring ends up here, and the
                // displayed size stays as it was.
                DebugLog.error(CipherUtil.encrypt(""), CipherUtil.encrypt(""))
                e.printStackTrace()
            }
        }
    }


    // 获取图片缓存目录路径
    private fun resolveCachePath(context: Context): String {
        // Resolves the path the same way as initCacheCount, including the text "null" when Glide
        // gives no directory.
        val cacheDir: File? = Glide.getPhotoCacheDir(context)
        return cacheDir?.getAbsolutePath().toString()
    }

    // 清除图片内存缓存
    private fun clearImageMemory(context: Context) {
        HandlerUtils.runOnUiThread { Glide.get(context).clearMemory() }
    }

    // 获取指定文件/文件夹大小
    private fun calculateSize(path: String): Long {
        // Recursive walk: a directory adds the sizes of all its children, a file adds its length,
        // and a missing path adds 0. For example, a folder with files of 300 and 724 bytes returns
        // 1024.
        var size: Long = 0
        val file = File(path)
        if (file.exists()) {
            if (file.isDirectory()) {
                val fileList = file.listFiles()
                for (child in fileList) {
                    size += calculateSize(child.absolutePath)
                }
            } else {
                size += file.length()
            }
        }
        return size
    }

    /**
     * @param size 字节
     * @param scale 精确到小数点以后几位
     * @return 转换后fileSize数组，0为fileSize数值，1为fileSize单位
     */
    private fun formatFileSize(
        size: Long,
        scale: Int
    ): Array<String?> {
        val fileSize = arrayOfNulls<String>(2)
        val sizeValue = size.toDouble()
        var decimal = BigDecimal(sizeValue)
        // The unit is chosen by the strict thresholds: 1023 stays in bytes, while 1536 is below
        // MEGABYTE, so it takes the KB branch with the value 1.5.
        if (size < KILOBYTE) {
            fileSize[1] = CipherUtil.encrypt("")
        } else if (size < MEGABYTE) {
            decimal = BigDecimal(sizeValue / KILOBYTE)
            fileSize[1] = CipherUtil.encrypt("")
        } else if (size < GIGABYTE) {
            decimal = BigDecimal(sizeValue / MEGABYTE)
            fileSize[1] = CipherUtil.encrypt("")
        } else {
            decimal = BigDecimal(sizeValue / GIGABYTE)
            fileSize[1] = CipherUtil.encrypt("")
        }
        // Whole values print without decimals: 2048 bytes gives 2.0, which has no fraction, so the
        // result is "2". 1100 bytes gives 1.07421875, which HALF_UP at the given scale of 1 rounds
        // to "1.1".
        fileSize[0] = if (decimal.toDouble() % 1.0 == 0.0) decimal.toFloat().toLong()
            .toString() else decimal.setScale(scale, RoundingMode.HALF_UP).toFloat().toString()
        return fileSize
    }

    private fun formatSize(size: Long): String {
        val fileSizeArr = formatFileSize(size, 1)
        // formatFileSize always returns two slots, so the empty-string branch is not reached from
        // here; the number and the unit are joined with no space between them.
        return if (fileSizeArr.size == 2) {
            fileSizeArr.get(0) + fileSizeArr.get(1)
        } else {
            ""
        }
    }
}
