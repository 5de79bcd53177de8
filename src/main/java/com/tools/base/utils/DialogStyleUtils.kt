/*
 * Reads the dialog style switch from ConfigFlagChecker.
 */
package com.tools.base.utils

import com.telravik.tool.utils.ConfigFlagChecker

object DialogStyleUtils {

    /**
     * If this key holds a non-Boolean value, the read gives false.
     */
    private const val KEY_SIMPLE_STYLE = "dialog_simple_style"

    /** Whether dialogs go without their top pictures (a setting; off by default). */
    @JvmStatic
    fun useSimpleStyle(): Boolean = ConfigFlagChecker.getBoolean(KEY_SIMPLE_STYLE, false)
}
