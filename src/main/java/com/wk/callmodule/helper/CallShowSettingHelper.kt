/*
 * Downloads or takes a theme's media file and applies it as the device ringtone or video ringtone,
 * then reports success or failure through resultCallback. Both public entry points store the theme
 * in pendingTheme, register this helper as a lifecycle observer of the activity, and ask for
 * permission. When permission is granted, the work runs on the IO dispatcher in the activity's
 * lifecycleScope. Video files go through applyDownloadedTheme, which prepares the ringtone file
 * and then either hands the video to the video-ringtone setter or applies an audio ringtone. On
 * the video path, resumeCheckPending and pendingFileName let onResume compare the system's current
 * video ringtone with the file that was sent.
 */
package com.wk.callmodule.helper

import android.content.Context
import android.os.Build
import android.text.TextUtils
import androidx.annotation.WorkerThread
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import callshow.common.util.videoringtone.MiuiSetVideoRingtone
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.RomUtils
import com.telravik.tool.utils.ConfigFlagChecker
import com.wk.callmodule.data.model.ThemeData
import com.wk.callmodule.data.repository.CallShowRepository
import com.wk.callmodule.ui.permission.CallshowPermissionManager
import com.wk.callmodule.util.MmkvSettings
import com.wk.callmodule.util.PermissionChecker
import com.wk.callmodule.util.ScopedStorageHelper
import com.wk.callmodule.util.SystemUtil
import com.wp.host.CipherUtil
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.AppStorage
import unnamed.AppliedThemeRecorder
import unnamed.FileHelper
import unnamed.SettingStore
import unnamed.StoragePaths
import videoringtone.VideoRingtoneHelper

/**
 * 来电秀 ：主要用作来电秀的下载和设置
 */

class CallShowSettingHelper : DefaultLifecycleObserver {
    /**
     * Receives true or false at the end of each attempt. Some calls come from IO-dispatcher
     * coroutines and some from permission or setter callbacks, so the receiver must handle thread
     * switching itself.
     */
    var resultCallback: ((Boolean) -> Unit)? = null
    private var pendingTheme: ThemeData? = null
    private val repository = CallShowRepository()
    /**
     * Starts true and is cleared only after a video ringtone is set successfully. Once cleared,
     * later themes handled by this instance skip the default-ringtone fallback and
     * applyRingtoneForTheme.
     */
    private var autoApply = true
    /**
     * Holds the name of the file last handed to the video-ringtone setter. It is empty until then,
     * and onResume treats an empty name as failure.
     */
    private var pendingFileName = ""

    private var ringtoneSetPending = false
    /**
     * Set when the video-ringtone branch starts. onResume runs its check only while this is true
     * and clears it inside the check callback.
     */
    private var resumeCheckPending = false

    /**
     * Applies a file the caller already has. If videoFile is null and permission is granted,
     * applyDownloadedTheme reports false. The observer is registered before the permission request
     * so that onResume can verify a video ringtone after the user returns.
     */
    fun setCallShowFromFile(activity: FragmentActivity, permissionTipContent: String, data: ThemeData, videoFile: File?) {
        pendingTheme = data
        activity.lifecycle.addObserver(this)

        CallshowPermissionManager.requestPermission(activity, permissionTipContent) { granted ->
            if (granted) {
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    applyDownloadedTheme(activity, data, videoFile)
                }
            } else {
                resultCallback?.invoke(false)
            }
        }
    }


    /**
     * 下载视频并设置为来电秀
     */
    fun downloadAndSetCallShow(activity: FragmentActivity, permissionTipContent: String, data: ThemeData){
        // startDownloadVideo reads pendingTheme after permission is granted, so the theme must be
        // stored before the request.
        this.pendingTheme = data
        activity.lifecycle.addObserver(this)
        CallshowPermissionManager.requestPermission(activity, permissionTipContent) { granted ->
            if (granted) {
                startDownloadVideo(activity)
            } else {
                resultCallback?.invoke(false)
            }
        }
    }



    /**
     * 下載影片
     */
    private fun startDownloadVideo(activity: FragmentActivity): Job = activity.lifecycleScope.launch(Dispatchers.IO) {
        // Because the job runs in lifecycleScope, it is cancelled when the activity's lifecycle is
        // destroyed.
        SystemUtil.prepareDownload(activity)
        val data = pendingTheme ?: run {
            resultCallback?.invoke(false)
            return@launch
        }

        // For non-video themes the file is downloaded into the cache directory under the theme id.
        // Every value the flow emits runs the whole block, including resultCallback(true), so
        // several emissions report success several times.
        if (data.isVideo().not()) {
            repository.downloadFile(data.videoUrl, StoragePaths.buildFileInCacheDir(data.id)).collect {
                // A stored ringtone path is re-applied only when a stored value exists and it
                // starts with the encrypted prefix.
                if (!TextUtils.isEmpty(SettingStore.getString(CipherUtil.encrypt("")))) {
                    val ringtonePath = SettingStore.getString(CipherUtil.encrypt(""))
                    if (ringtonePath.startsWith(CipherUtil.encrypt(""))) {
                        SystemUtil.applyRingtonePath(activity, ringtonePath)
                    }
                }

                // The cache root is deleted first so the copy lands in an empty target. copyFile
                // receives a null path when the emission is null.
                if (FileUtils.isFileExists(StoragePaths.getCacheRootDir())) {
                    FileUtils.delete(StoragePaths.getCacheRootDir())
                }
                FileHelper.copyFile(it?.absolutePath, StoragePaths.getCacheRootDir())

                resultCallback?.invoke(true)
            }
        } else {
            // The video is saved to an external path keyed by theme id, and each emitted file,
            // which may be null, is passed to applyDownloadedTheme.
            repository.downloadVideo(data.videoUrl, StoragePaths.buildExternalFilePath(data.id)).collect {
                applyDownloadedTheme(activity, pendingTheme!!,it)
            }

        }
    }





    /**
     * Runs off the main thread because it does file I/O and lists directories. Outcomes are false
     * for a null file, false when preparation fails, the setter's own result on the video branch,
     * and true otherwise.
     */
    @WorkerThread
    private fun applyDownloadedTheme(activity: FragmentActivity, data: ThemeData, videoFile: File?) {
       if (videoFile != null){
           var ringtonePath = StoragePaths.buildNestedFilePath(data.title)
           val appDir = StoragePaths.getAppRootDir()

           FileHelper.ensurePath(ringtonePath)
           FileHelper.ensurePath(appDir)

           val videoFilePath = videoFile.absolutePath
           // This result is checked only after the folder move below, so the move happens even
           // when preparation fails.
           val success = PermissionChecker.prepareRingtoneFile(videoFilePath, ringtonePath, appDir)


           val callShowFolder = File(appDir)

           // Move an existing folder matching the app directory into place
           if (!callShowFolder.exists()){
               // Scans only the top level of the storage root and renames the first entry whose
               // absolute path contains appDir. The rename result is not checked.
               val storageDir = File(AppStorage.getRootPath())
               val storageFiles = storageDir.listFiles()
               if (storageFiles != null && storageFiles.isNotEmpty()){
                   val videoFiles = storageDir.listFiles()!!

                   for (file in videoFiles) {
                       if (file.absolutePath.contains(appDir)){
                           file.renameTo(callShowFolder)
                           break
                       }
                   }
               }
           }

           if (success.not()) {
               resultCallback?.invoke(false)
               return
           }

           // The video branch requires device support and a config flag that defaults to true.
           if (VideoRingtoneHelper.isSupported(activity) && ConfigFlagChecker.getBoolean(CipherUtil.encrypt(""), true)) {
               resumeCheckPending = true
               // On API 30 (R) and above, the video is exported through scoped storage. The
               // returned pair supplies the path (first) and the uri (second), which is stored on
               // data.sourceUri.
               val ringtonePathForSet = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                   ScopedStorageHelper.exportVideo(videoFile.absolutePath).also {
                       data.sourceUri = it.second
                   }.first
               } else {
                   videoFile.absolutePath
               }
               ringtoneSetPending = true
               // Only the file name is kept because onResume compares names, not full paths.
               pendingFileName = File(ringtonePathForSet).name
               VideoRingtoneHelper.setVideoRingtone(activity, ringtonePathForSet) {
                   if (it) autoApply = false
                   checkThemeData(data)
                   resultCallback?.invoke(it)
               }
           } else {
               // If a stored value exists and the flag is off, the stored ringtone is re-applied.
               // Otherwise, while autoApply holds, the prepared audio file is exported on API 30+
               // and set as the default.
               if (!TextUtils.isEmpty(SettingStore.getString(CipherUtil.encrypt(""))) && !ConfigFlagChecker.getBoolean(CipherUtil.encrypt(""), true)) {
                   val oldName = SettingStore.getString(CipherUtil.encrypt(""))
                   if (oldName.startsWith(CipherUtil.encrypt(""))) {
                       SystemUtil.applyRingtonePath(activity, oldName)
                   }
               } else if (autoApply) {
                   //default ringtone
                   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                       ringtonePath = ScopedStorageHelper.exportRingtone(ringtonePath).also {
                           data.sourceUri = it.second
                       }.first
                   }
                   data.ringtone = ringtonePath
                   applyRingtoneForTheme(activity, data)
                   // The title is stored whether or not setDefaultRingtone succeeded.
                   SettingStore.putString(CipherUtil.encrypt(""), data.title)
               }

               checkThemeData(data)

               resultCallback?.invoke(true)
           }

       }else{
           resultCallback?.invoke(false)
           return
       }
    }


    /**
     * Does nothing once autoApply is false. The video URL is recorded as applied only when
     * setDefaultRingtone reports success.
     */
    private fun applyRingtoneForTheme(activity: FragmentActivity, data: ThemeData) {
        if (autoApply) {
            MmkvSettings.putString(CipherUtil.encrypt(""), data.title)
            val success = SystemUtil.setDefaultRingtone(activity, data.ringtone, data.sourceUri)
            if (success) {
                AppliedThemeRecorder.record(data.videoUrl)
            }
        }
    }

    // Called once a theme has been handled; does nothing with the data
    fun checkThemeData(data: ThemeData) {
    }


    /**
     * Fragment.requireContext throws if the fragment is not attached. Owners of other types yield
     * null, and onResume then returns early.
     */
    private fun getContextFromOwner(owner: LifecycleOwner): Context? {
        return when (owner) {
            is FragmentActivity -> owner
            is Fragment -> owner.requireContext()
            else -> null
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        val context = getContextFromOwner(owner) ?: return

        if (resumeCheckPending && RomUtils.isXiaomi() && VideoRingtoneHelper.isSupported(context)) {
            // Compares file names only. For example, pendingFileName "a.mp4" and a real path
            // "/x/y/a.mp4" report true, and any other name reports false. An empty path or empty
            // pending name reports false and leaves ringtoneSetPending set.
            MiuiSetVideoRingtone.checkVideoRingtone(context) { result, realFilePath ->
                resumeCheckPending = false
                if (TextUtils.isEmpty(realFilePath) || pendingFileName.isEmpty()) {
                    resultCallback?.invoke(false)
                } else {
                    val realFileName = File(realFilePath!!).name
                    if (pendingFileName == realFileName) {
                        resultCallback?.invoke(true)
                    } else {
                        resultCallback?.invoke(false)
                    }
                    ringtoneSetPending = false
                }
            }
        }
    }

    /**
     * This and the overrides below only delegate to the defaults; onResume is the only callback
     * with behavior.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }
}
