/*
 * Follows the settings route through ARouter to FakeAboutusActivity, launches that activity with
 * the intent ARouter started, and checks its name and version texts. findCachedView keeps each
 * view it finds in viewCache, so the same instance comes back on the next lookup. An id with no
 * view in the layout returns null and adds nothing. The two lookups that find a view therefore
 * leave exactly two entries.
 */
package com.wk.wallpaper.realpage.aboutus

import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.wk.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FakeAboutusActivityTest {

    @Test
    fun routeOpensAboutPageWithNameAndVersion() {
        val app = RuntimeEnvironment.getApplication()
        ARouter.getInstance().build("/main/SettingActivity").navigation(app)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(FakeAboutusActivity::class.java.name, intent.component!!.className)

        val activity = Robolectric.buildActivity(FakeAboutusActivity::class.java, intent).setup().get()
        val version = activity.findCachedView(R.id.tv_version) as TextView
        assertEquals("Version 1.0.0", version.text.toString())
        assertEquals(activity.getString(R.string.app_name), (activity.findCachedView(R.id.tv_app_name) as TextView).text)
        assertSame(version, activity.viewCache[R.id.tv_version])
        assertNull(activity.findCachedView(R.id.iv_header))
        assertEquals(2, activity.viewCache.size)
    }
}
