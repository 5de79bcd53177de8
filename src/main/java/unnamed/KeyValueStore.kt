/*
 * Wraps one multi-process MMKV instance as a string store, so several processes can share it;
 * reads fall back to an empty string and writes are dropped when the instance is null.
 */
package unnamed

import com.tencent.mmkv.MMKV
import com.wp.host.CipherUtil

import java.util.ArrayList

object KeyValueStore {
    private val kvStore: MMKV? = MMKV.mmkvWithID(CipherUtil.encrypt(""), MMKV.MULTI_PROCESS_MODE)

    fun getString(key: String): String {
        return kvStore?.decodeString(key) ?: ""
    }

    fun getAllValues(): List<String> {
        val result = ArrayList<String>()
        val keys = kvStore?.allKeys()
        keys?.forEach { key ->
            val value = kvStore?.decodeString(key, "")
            // Empty and missing values are skipped, so the list can be shorter than the key count
            // and carries no keys.
            if (!value.isNullOrEmpty()) {
                result.add(value)
            }
        }
        return result
    }

    fun putString(key: String, value: String) {
        kvStore?.encode(key, value)
    }
}
