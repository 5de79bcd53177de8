/*
 * Calls the callback once, before returning. It passes false when RomUtils.isXiaomi() fails, and
 * the && short-circuit then leaves SystemUtil untouched; otherwise it passes
 * SystemUtil.setDefaultRingtone's own result for the given video path.
 */
package videoringtone

import android.content.Context
import com.blankj.utilcode.util.RomUtils
import com.wk.callmodule.util.SystemUtil

/**
 * Video ringtones, which the Xiaomi ROM plays: the video file itself is set as the ringtone
 * (the ROM shows its picture); `MiuiSetVideoRingtone` confirms on return which file is in force.
 */
object VideoRingtoneHelper {

    @JvmStatic
    fun isSupported(context: Context): Boolean = RomUtils.isXiaomi()

    @JvmStatic
    fun setVideoRingtone(context: Context, videoPath: String, callback: (Boolean) -> Unit) {
        callback(isSupported(context) && SystemUtil.setDefaultRingtone(context, videoPath, null))
    }
}
