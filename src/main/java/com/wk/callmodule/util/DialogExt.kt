/*
 * Argument keys shared by the dialog fragments, and a helper that writes a title and tip into a
 * fragment's arguments while keeping any entries already there.
 */
package com.wk.callmodule.util

import androidx.fragment.app.Fragment

const val KEY_DIALOG_TITLE = "dialog_title"
const val KEY_DIALOG_TIP = "dialog_tip"

/** Gives a dialog fragment its title and tip (`title to tip`), shown when it opens. */
fun setDialogTitle(dialog: Fragment, titleAndTip: Pair<String, String>) {
    dialog.arguments = (dialog.arguments ?: android.os.Bundle()).apply {
        putString(KEY_DIALOG_TITLE, titleAndTip.first)
        putString(KEY_DIALOG_TIP, titleAndTip.second)
    }
}
