package com.wp.host.module.launch

import android.os.Looper
import com.wp.host.R
import com.wp.host.module.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
    fun agreeingOpensMainAndIsNotAskedAgain() {
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        val agree = launch.findViewById<android.view.View>(R.id.agree)
        assertNotNull(agree)
        agree.performClick()
        assertTrue(PermissionPolicy.isAccepted())
        assertEquals(MainActivity::class.java.name, shadowOf(launch).nextStartedActivity.component!!.className)
        assertTrue(launch.isFinishing)

        val again = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
