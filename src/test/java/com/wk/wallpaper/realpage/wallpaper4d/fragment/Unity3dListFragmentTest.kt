/*
 * Tests Unity3dListFragment against the local stub server. On the main screen it lists one
 * category of four items, and when hosted alone with category 99 it shows its empty view. The
 * first test goes through the list's behaviour in order: item binding, the record kept in
 * lastVisiblePosition when a scroll settles, the tap that hands the list to Unity3dDataHolder, a
 * load-more round trip, and the back-to-top button. The server starts with each test instance and
 * stops after each test.
 */
package com.wk.wallpaper.realpage.wallpaper4d.fragment

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.wk.wallpaper.R
import com.wk.wallpaper.realpage.middlepage.holder.ListItemHolder
import com.wp.host.idleUntil
import com.wp.host.startServer
import com.wp.host.module.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import unnamed.Unity3dDataHolder

@RunWith(RobolectricTestRunner::class)
class Unity3dListFragmentTest {

    private val server = startServer()

    @After
    fun stop() = server.stop()

    @Test
    fun mainPageListsCategoryAndTapStopsAtHiddenRoute() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val page = activity.supportFragmentManager.fragments.filterIsInstance<Unity3dListFragment>().single()
        val list = page.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Waits for both the data and a laid-out first child, because the checks below read views
        // and not only the adapter.
        idleUntil { list.adapter!!.itemCount == 4 && list.childCount > 0 }
        val first = list.getChildAt(0)
        assertEquals("Planet", first.findViewById<android.widget.TextView>(R.id.tv_title).text)

        // a scroll that comes to rest reports the first item it shows whole
        for (state in intArrayOf(RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_IDLE))
            // setScrollState is not public on RecyclerView. Calling it with DRAGGING and then IDLE
            // reaches the fragment's scroll listener the way a drag that comes to rest would.
            ReflectionHelpers.callInstanceMethod<Unit>(list, "setScrollState", ClassParameter.from(Int::class.java, state))
        assertEquals(0, ReflectionHelpers.getField<Int>(page, "lastVisiblePosition"))
        assertTrue(list.findViewHolderForLayoutPosition(0) is ListItemHolder)

        // the preview's route is a hidden string: ARouter refuses it, after the list is handed on
        assertThrows(RuntimeException::class.java) { first.performClick() }
        // The ids 1 to 4 show that the list loaded from the server was handed over in its order.
        assertEquals(listOf(1, 2, 3, 4), Unity3dDataHolder.getDataList().map { it.id })

        // load-more asks the server again; its answer ends the loading and fills the list
        val refresh = page.requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        assertTrue(refresh.autoLoadMore())
        idleUntil { refresh.state == RefreshState.None }
        // After the answer the list still holds four items.
        assertEquals(4, list.adapter!!.itemCount)

        val top = page.requireView().findViewById<View>(R.id.back_to_top)
        // The button is made visible by hand so that the click can be seen to hide it again.
        top.visibility = View.VISIBLE
        top.performClick()
        assertEquals(View.GONE, top.visibility)
    }

    @Test
    fun emptyCategoryShowsEmptyView() {
        // A plain FragmentActivity hosts the fragment on its own. Category 99 gets no items back,
        // so the empty view has to appear.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, Unity3dListFragment.newInstance(99)).commitNow()
        val empty = activity.findViewById<View>(R.id.empty_view)
        idleUntil { empty.visibility == View.VISIBLE }
    }
}
