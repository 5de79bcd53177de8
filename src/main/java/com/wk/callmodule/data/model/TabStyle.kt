/*
 * Mutable holder for tab settings; text fields start null, numbers zero and visibility false.
 */
package com.wk.callmodule.data.model

class TabStyle {
    var labelText: String? = null
    var position = 0
    var content: String? = null
    var hint: String? = null
    var width = 0
    var height = 0
    var sequence = 0
    var isVisible = false
}
