/*
 * Tests the two dialog bases through subclasses that supply only a layout and their hooks, each
 * hosted by a fully set-up MainActivity. AppCompatDialog is shown and dismissed directly, and it
 * hands its inflated root to onContentViewCreated. BaseDialog is shown by tag, so its dialog is
 * read only after the main looper is drained. Clicks on ids bound in initViews come back through
 * onItemClicked.
 */
package com.wk.callmodule.ui.dialog

import android.graphics.Color
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.wk.callmodule.R
import com.wp.host.module.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DialogBasesTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Suppress("DEPRECATION")
    @Test
    fun appCompatDialogShowsItsLayoutFromASubclass() {
        // The override captures the inflated root so that the test can look inside the content the
        // dialog built.
        var root: View? = null
        val dialog = object : AppCompatDialog(activity) {
            override fun getLayoutId() = R.layout.dialog_check_close_callshow
            override fun onContentViewCreated(view: View) { root = view }
        }
        dialog.showIfInactive()
        assertTrue(dialog.isShowing)
        assertTrue(root!!.findViewById<View>(R.id.btn_confirm) != null)
        dialog.dismissIfActive()
        assertFalse(dialog.isShowing)
    }

    @Suppress("DEPRECATION")
    @Test
    fun baseDialogShowsAndHandsOnClicksFromASubclass() {
        val dialog = ConfirmDialog(activity)
        dialog.setBackgroundColor(Color.WHITE) // no dialog yet: nothing to colour
        dialog.showDialog(dialog.customTag)
        // The show is not complete until the queued main-looper work has run, so dialog is read
        // only after this idle.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dialog.dialog!!.isShowing)
        dialog.findViewById<View>(R.id.btn_confirm)!!.performClick()
        assertEquals(listOf(R.id.btn_confirm), dialog.clicked)
    }
}

@Suppress("DEPRECATION")
class ConfirmDialog(activity: FragmentActivity) : BaseDialog(activity) {
    val clicked = mutableListOf<Int>()
    override val layoutId = R.layout.dialog_check_close_callshow
    /**
     * Only btn_confirm is bound, so clicked gets exactly that id once for each tap.
     */
    override fun initViews(root: View?) = bindClickListener(R.id.btn_confirm)
    override fun onItemClicked(viewId: Int) { clicked += viewId }
}
