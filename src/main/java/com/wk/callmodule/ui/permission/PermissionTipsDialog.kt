/*
 * Dialog fragment pinned to the top of the screen. It reads its title and tip from its arguments
 * under KEY_DIALOG_TITLE and KEY_DIALOG_TIP, which setDialogTitle fills. updateTip stores the new
 * tip in those same arguments, so a view created later still shows the latest text.
 */
package com.wk.callmodule.ui.permission

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import com.wk.callmodule.databinding.DialogPermissionTipsBinding
import com.wk.callmodule.ui.dialog.BaseFragmentDialog
import com.wk.callmodule.util.KEY_DIALOG_TIP
import com.wk.callmodule.util.KEY_DIALOG_TITLE

/** The tip shown at the top of the screen while the system asks for a permission group. */
class PermissionTipsDialog : BaseFragmentDialog<DialogPermissionTipsBinding>() {

    override fun getGravity(): Int = Gravity.TOP

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        DialogPermissionTipsBinding.inflate(inflater, container, false)

    override fun initViews(savedInstanceState: Bundle?) {
        binding.tvTitle.text = arguments?.getString(KEY_DIALOG_TITLE)
        binding.tvTip.text = arguments?.getString(KEY_DIALOG_TIP)
    }

    override fun initData() {
    }

    /** Shows the tip of the next permission group. */
    fun updateTip(tip: String) {
        (arguments ?: Bundle().also { arguments = it }).putString(KEY_DIALOG_TIP, tip)
        // The text view is touched only while the fragment has a view. Otherwise initViews picks
        // the tip up from the arguments.
        if (view != null) binding.tvTip.text = tip
    }
}
