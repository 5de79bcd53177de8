/*
 * Stores, per permission name, the wall-clock time of the last request in ConfigFlagChecker, and
 * reads it back for callers deciding whether to ask again.
 */
package com.rn.io.utils

import com.telravik.tool.utils.ConfigFlagChecker

/** When each permission was last asked for (0: never), so that a refused one is not asked again. */
object PermissionRequestRecord {

    /**
     * The permission string is appended as-is, so each permission gets its own key.
     */
    private const val KEY_PREFIX = "permission_request_time_"

    @JvmStatic
    fun recordRequestTime(permission: String) {
        // Milliseconds since the epoch; a later request overwrites the earlier time.
        ConfigFlagChecker.putLong(KEY_PREFIX + permission, System.currentTimeMillis())
    }

    /**
     * Returns 0 when nothing was stored, or when the key holds a value that is not a Long.
     */
    @JvmStatic
    fun getRequestTime(permission: String): Long = ConfigFlagChecker.getLong(KEY_PREFIX + permission)
}
