/*
 * Opens MainActivity against the local stub server, switches the tab bar to its second tab and
 * tests the ChosenDetailFragment found there, once the list holds its first 20 items. item builds
 * and binds a fresh view holder through the adapter, so per-item views can be checked without
 * scrolling or layout. The tests cover the per-type icons and the hand-off of the loaded list to
 * WallpaperListCache on a tap, paging through SmartRefreshLayout against the server's pages, and
 * the app bar's offset listener. The server is stopped after each test.
 */
package com.wk.wallpaper.realpage.chosen.fragment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.wk.wallpaper.R
import com.wp.host.idleUntil
import com.wp.host.startServer
import com.wk.wallpaper.utils.WallpaperListCache
import com.wk.wallpaper.view.CusLoadMoreLayout
import com.wp.host.module.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.InvocationTargetException

@RunWith(RobolectricTestRunner::class)
class ChosenDetailFragmentTest {

    /**
     * This starts when the test instance is built, before the activity opens and asks for its
     * first page.
     */
    private val server = startServer()
    private lateinit var activity: MainActivity
    private lateinit var root: View
    private lateinit var list: RecyclerView

    @Before
    fun openChosenPage() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.binding.tabView.select(1)
        val page = activity.supportFragmentManager.fragments.filterIsInstance<ChosenDetailFragment>().single()
        root = page.requireView()
        list = root.findViewById(R.id.recycler_view)
        // The first page arrives asynchronously, so idleUntil keeps idling until the adapter holds
        // 20 items.
        idleUntil { list.adapter!!.itemCount == 20 }
    }

    @After
    fun stop() = server.stop()

    private fun text(id: Int) = root.findViewById<TextView>(id).text.toString()

    /** The item view at [position], as the list's adapter makes and binds it. */
    private fun item(position: Int): View {
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // createViewHolder with view type 0 and bindViewHolder run the adapter's own code, and the
        // holder is never attached to the list.
        return adapter.createViewHolder(list, 0).also { adapter.bindViewHolder(it, position) }.itemView
    }

    private fun visible(position: Int, id: Int) = item(position).findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun showsCollectionAndTapStopsAtHiddenRoute() {
        // the arguments' keys are hidden (all ""): each string argument reads the last one, the empty subtitle
        assertEquals(listOf("", "", ""), listOf(R.id.tv_title, R.id.tv_toolbar_title, R.id.tv_subtitle).map(::text))
        // type 10, 2, 1: the 4D icon, none, the static icon
        assertEquals(listOf(true, false, false), (0..2).map { visible(it, R.id.iv_small_icon_4d) })
        assertEquals(listOf(false, false, true), (0..2).map { visible(it, R.id.iv_small_icon) })

        // The tap hands the whole loaded list, ids 1 to 20, to WallpaperListCache before
        // navigation throws.
        assertThrows(RuntimeException::class.java) { item(1).performClick() }
        assertEquals((1..20).toList(), WallpaperListCache.list.map { it.id })

        root.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun loadMoreAppendsPagesUntilEmptyThenRefreshStartsOver() {
        val refresh = root.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        fun loadMore() {
            assertTrue(refresh.autoLoadMore())
            idleUntil { refresh.state == RefreshState.None }
        }
        // The first load-more adds 5 items, taking the count from 20 to 25. The second brings
        // nothing more, so the count stays at 25 and the footer shows the no-more text.
        loadMore()
        assertEquals(25, list.adapter!!.itemCount)
        loadMore()
        assertEquals(25, list.adapter!!.itemCount)
        assertEquals(activity.getString(R.string.wp_no_more), (refresh.refreshFooter as CusLoadMoreLayout).text.text)

        // A refresh starts again from the first page and replaces the 25 items with the first 20.
        assertTrue(refresh.autoRefresh())
        idleUntil { refresh.state == RefreshState.None && list.adapter!!.itemCount == 20 }
    }

    /** The layout keeps the app bar still (see README); its offset listener, told of an offset, stops at a hidden colour. */
    @Test
    fun appBarOffsetShowsOrHidesToolbarTitleThenStopsAtHiddenColour() {
        val bar = root.findViewById<AppBarLayout>(R.id.app_bar_layout)
        // onOffsetChanged is not public on AppBarLayout. It is called by reflection so that the
        // fragment's listener sees an offset without any scrolling.
        val offsetChanged = AppBarLayout::class.java.getDeclaredMethod("onOffsetChanged", Int::class.javaPrimitiveType)
            .apply { isAccessible = true }
        val title = root.findViewById<View>(R.id.tv_toolbar_title)
        for ((offset, visibility) in listOf(-100 to View.VISIBLE, 0 to View.GONE)) {
            // The title's visibility is checked after the throw. An offset of -100 leaves the
            // title shown, and an offset of 0 leaves it gone.
            val e = assertThrows(InvocationTargetException::class.java) { offsetChanged.invoke(bar, offset) }
            assertTrue(e.cause is StringIndexOutOfBoundsException)
            assertEquals(visibility, title.visibility)
        }
    }
}
