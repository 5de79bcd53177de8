/*
 * Checks PermissionRequester against a set-up MainActivity with two groups of one permission each,
 * requested in turn, each behind a tips dialog whose text is read back by its tag. Outcomes arrive
 * through the callback into events, and answerPermissions answers the pending system request as
 * granted or refused. A refusal sets a ConfigFlagChecker flag. When that flag is already set, a
 * later request ends in onDismiss without any dialog or system request, whether or not
 * PermissionPolicy is accepted.
 */
package com.wk.callmodule.ui.permission

import android.Manifest
import android.widget.TextView
import com.telravik.tool.utils.ConfigFlagChecker
import com.wk.callmodule.R
import com.wk.callmodule.answerPermissions
import com.wp.host.module.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.PermissionPolicy

@RunWith(RobolectricTestRunner::class)
class PermissionRequesterTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val events = mutableListOf<String>()
    private val requester = PermissionRequester().apply {
        callback = object : PermissionRequester.PermissionCallback {
            override fun onDismiss() { events += "dismiss" }
            override fun onDenied(deniedList: List<String>?) { events += "denied $deniedList" }
            override fun onAllGranted() { events += "done" }
        }
    }
    private val groups = arrayListOf(listOf(Manifest.permission.READ_PHONE_STATE), listOf(Manifest.permission.READ_CONTACTS))

    /**
     * Returns null once the tips dialog is gone, which lets the test check both which tip is
     * showing and that none is left.
     */
    private fun tip() = activity.supportFragmentManager.findFragmentByTag("PermissionTipsDialog")
        ?.view?.findViewById<TextView>(R.id.tv_tip)?.text?.toString()

    private fun answer(granted: Boolean) = answerPermissions(activity, granted)

    @Test
    fun requestsEachGroupInTurnBehindItsTip() {
        requester.request(activity, groups, listOf("phone tip", "contacts tip"))
        assertEquals("phone tip", tip())
        answer(true)
        assertEquals("contacts tip", tip())
        answer(true)
        assertEquals(listOf("done"), events)
        assertNull(tip())
    }

    @Test
    fun denialIsRecordedAndReportedAfterTheLastGroup() {
        requester.request(activity, groups, listOf("phone tip", "contacts tip"))
        answer(false)
        answer(true)
        // One refused group out of two still ends in a single onDenied after the second answer,
        // and never in onAllGranted. The list it passes is null here.
        assertEquals(listOf("denied null"), events)
        assertEquals(true, ConfigFlagChecker.getBoolean("", false))
    }

    @Test
    fun skipsTheDialogForAGroupDeniedBeforeWithOrWithoutThePolicy() {
        // Sets the same flag the refusal test reads afterwards, as if a group had been refused
        // before.
        ConfigFlagChecker.putBoolean("", true)
        requester.request(activity, groups, listOf("phone tip", "contacts tip"))
        // The second request runs with PermissionPolicy accepted, to show that the policy does not
        // change the skip.
        PermissionPolicy.setAccepted(true)
        requester.request(activity, groups, listOf("phone tip", "contacts tip"))
        assertEquals(listOf("dismiss", "dismiss"), events)
        // Neither call made a system permission request.
        assertNull(shadowOf(activity).lastRequestedPermission)
        assertNull(tip())
    }
}
