/*
 * Confirmation dialog built on BindingDialog. initBinding inflates the layout without a parent and
 * initViews sets nothing, so the buttons act only as the caller wires them.
 */
package com.wk.callmodule.ui.dialog

import android.content.Context
import android.view.LayoutInflater
import com.wk.callmodule.databinding.DialogCheckCloseCallshowBinding

/** Asks to confirm turning the call show off; its caller sets the buttons' actions. */
class CheckCloseCallShowDialog(context: Context) : BindingDialog<DialogCheckCloseCallshowBinding>(context) {

    override fun initBinding() {
        binding = DialogCheckCloseCallshowBinding.inflate(LayoutInflater.from(context))
    }

    override fun initViews() {
    }
}
