package unnamed

import com.tencent.mmkv.MMKV

/** Records the themes (by video URL) whose ringtone was applied, with the time it was. */
object AppliedThemeRecorder {
    const val STORE_ID = "applied_themes"

    @JvmStatic
    fun record(videoUrl: String) {
        MMKV.mmkvWithID(STORE_ID, MMKV.SINGLE_PROCESS_MODE).encode(videoUrl, System.currentTimeMillis().toString())
    }
}
