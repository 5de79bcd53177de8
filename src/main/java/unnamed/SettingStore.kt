/*
 * Reads and writes strings in a single-process MMKV store that is opened lazily on first use; a
 * missing value reads back as an empty string.
 */
package unnamed

import com.tencent.mmkv.MMKV

/** The call show's stored settings (e.g. the theme whose ringtone is in force), in the MMKV store. */
object SettingStore {
    private val store: MMKV by lazy { MMKV.mmkvWithID("setting_store", MMKV.SINGLE_PROCESS_MODE) }

    @JvmStatic
    fun getString(key: String): String = store.decodeString(key, "") ?: ""

    @JvmStatic
    fun putString(key: String, value: String) {
        store.encode(key, value)
    }
}
