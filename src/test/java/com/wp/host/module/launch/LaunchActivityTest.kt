/*
 * Drives the launch screen's privacy protocol through real activity lifecycles. Agreeing records
 * acceptance, starts MainActivity and finishes, and a later launch goes straight on without the
 * dialog. Disagreeing finishes without starting anything.
 */
package com.wp.host.module.launch

import android.view.View
import com.wp.host.R
import com.wp.host.module.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.PermissionPolicy

@RunWith(RobolectricTestRunner::class)
class LaunchActivityTest {

    @Test
    fun agreeingOpensTheMainScreenAndIsNotAskedAgain() {
        // setup() runs create, start, postCreate and resume and makes the activity visible, so the
        // protocol views exist and take clicks.
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        launch.findViewById<View>(R.id.agree).performClick()
        assertTrue(PermissionPolicy.isAccepted())
        // nextStartedActivity takes the intent off the shadow's queue; it is reused below to build
        // MainActivity as the app would start it.
        val main = shadowOf(launch).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertTrue(launch.isFinishing)

        // The acceptance stored by the click above still holds in this test, so the new launch
        // shows no agree button.
        val again = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        assertNull(again.findViewById(R.id.agree))
        assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)

        val screen = Robolectric.buildActivity(MainActivity::class.java, main).setup().get()
        assertEquals(View.VISIBLE, screen.binding.tabView.visibility)
        assertTrue(screen.binding.viewPager.adapter != null)
    }

    @Test
    fun disagreeingClosesTheApp() {
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        launch.findViewById<View>(R.id.disagree).performClick()
        assertTrue(launch.isFinishing)
        assertFalse(PermissionPolicy.isAccepted())
        assertNull(shadowOf(launch).nextStartedActivity)
    }
}
