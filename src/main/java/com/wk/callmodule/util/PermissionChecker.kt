/*
 * Copies a downloaded video to the ringtone path and to a same-named file in the app folder. A
 * copy is skipped when its target is already the source file. It returns true only when both steps
 * succeed; the second is not tried if the first fails.
 */
package com.wk.callmodule.util

import java.io.File
import unnamed.FileHelper

object PermissionChecker {
    /**
     * Prepares a theme's files from its downloaded video: the ringtone at [ringtonePath] and the
     * call-show video in the folder [appDir]. False when the video is missing or a copy fails.
     */
    @JvmStatic
    fun prepareRingtoneFile(videoPath: String, ringtonePath: String, appDir: String): Boolean {
        val video = File(videoPath)
        // An empty file is treated like a missing one, so nothing is copied.
        if (!video.isFile || video.length() == 0L) return false
        File(appDir).mkdirs()
        return copyUnlessSame(video, File(ringtonePath)) && copyUnlessSame(video, File(appDir, video.name))
    }

    private fun copyUnlessSame(src: File, dest: File): Boolean =
        src.canonicalPath == dest.canonicalPath || FileHelper.copyFile(src.path, dest.path)
}
