/*
 * Opens one MMKV instance lazily, on first use, in single-process mode. Booleans are stored as the
 * text "true" or "false" and parsed back; a missing key gives the caller's default. putString and
 * getString use the same store and key space as the switches.
 */
package com.wk.callmodule.util

import com.tencent.mmkv.MMKV

/**
 * The call-show module's settings, in the MMKV store. The call-show switch is written by the
 * settings screen (`setCallShowEnabled`) and read by the screen and the incoming-call overlay
 * (`isCallShowEnabled`): one value, one key.
 */
object MmkvSettings {
    private const val KEY_CALL_SHOW = "call_show_enabled"
    private const val KEY_SECOND_SWITCH = "second_switch_enabled"
    private const val KEY_FIRST_CALL_SHOW = "first_call_show"

    private val store: MMKV by lazy { MMKV.mmkvWithID("call_module_settings", MMKV.SINGLE_PROCESS_MODE) }

    /**
     * Kotlin's toBoolean accepts only "true", ignoring case, so any other stored text reads as
     * false, not as the default. For example, "yes" under the call-show key turns the show off.
     */
    private fun getBoolean(key: String, default: Boolean): Boolean =
        store.decodeString(key)?.toBoolean() ?: default

    private fun putBoolean(key: String, value: Boolean) {
        store.encode(key, value.toString())
    }

    /** Whether the call show is on (default on). */
    @JvmStatic
    fun isCallShowEnabled(): Boolean = getBoolean(KEY_CALL_SHOW, true)

    /** Turns the call show on or off. */
    @JvmStatic
    fun setCallShowEnabled(enabled: Boolean) = putBoolean(KEY_CALL_SHOW, enabled)

    /** The settings screen's second switch (default off). */
    @JvmStatic
    fun isSecondSwitchOn(): Boolean = getBoolean(KEY_SECOND_SWITCH, false)

    @JvmStatic
    fun setSecondSwitchOn(enabled: Boolean) = putBoolean(KEY_SECOND_SWITCH, enabled)

    /** Whether the first call show is still to come (default yes). */
    @JvmStatic
    fun isFirstCallShow(): Boolean = getBoolean(KEY_FIRST_CALL_SHOW, true)

    @JvmStatic
    fun setFirstCallShow(value: Boolean) = putBoolean(KEY_FIRST_CALL_SHOW, value)

    @JvmStatic
    fun putString(key: String, value: String) {
        store.encode(key, value)
    }

    @JvmStatic
    fun getString(key: String): String = store.decodeString(key, "") ?: ""
}
