/*
 * Reads the system's default ringtone URI, turns it into a file path through ScopedStorageHelper,
 * and reports both through the callback, which runs on the calling thread before the method
 * returns.
 */
package callshow.common.util.videoringtone

import android.content.Context
import android.media.RingtoneManager
import com.wk.callmodule.util.ScopedStorageHelper

/** Checks the video ringtone in force on the Xiaomi ROM. */
object MiuiSetVideoRingtone {

    /** Hands on whether a ringtone file is in force, and its path. */
    @JvmStatic
    fun checkVideoRingtone(context: Context, callback: (Boolean, String?) -> Unit) {
        val uri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE)
        // With no default ringtone set, the URI is null and the path lookup is skipped.
        val path = uri?.let { ScopedStorageHelper.queryPath(it) }
        // The flag is true only when a path was found, so the callback never gets true with a null
        // path.
        callback(path != null, path)
    }
}
