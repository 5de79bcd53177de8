/*
 * Inflates each generated view binding of the host module with a themed inflater and checks that
 * every view field it exposes is non-null, and that the root aliases are the very same views.
 */
package com.wp.host.databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import com.blankj.utilcode.util.Utils
import com.wp.host.R
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HostBindingsTest {
    /**
     * The wrapper applies R.style.AppTheme to the application context, so theme attributes used by
     * the layouts resolve during inflation.
     */
    private val inflater = LayoutInflater.from(ContextThemeWrapper(Utils.getApp(), R.style.AppTheme))

    @Test
    fun eachBindingInflatesItsLayoutAndBindsEveryView() {
        val main = ActivityMainBinding.inflate(inflater)
        listOf(main.errorView, main.floatContainer, main.guideline, main.ivChosenGuide, main.ivFloatClose,
            main.ivFloatView, main.ivPacketGuide, main.ivPacketGuideClose, main.line, main.llPacketGuide,
            main.loadingView.root, main.tabView, main.viewPager).forEach { assertNotNull(it) }
        // The root carries the mainLayout id itself, so the field and the root are one view.
        assertSame(main.root, main.mainLayout)

        val user = DialogNewUserBinding.inflate(inflater)
        listOf(user.btnCancel, user.clContent, user.guideline, user.ivClose, user.ivHeader, user.rvList,
            user.tvNumText, user.tvTitle).forEach { assertNotNull(it) }

        // Inflating with a parent and attachToParent true adds the row to the FrameLayout, so the
        // check below can find it there as the first child.
        val item = DialogNewUserItemBinding.inflate(inflater, FrameLayout(inflater.context), true)
        listOf(item.ivItemImg, item.ivSel, item.ivSmallIcon, item.ivSmallIcon4d, item.tvPositionName,
            item.tvTitle, item.tvTitleImg).forEach { assertNotNull(it) }
        assertSame(item.root, item.itemLayout)
        assertSame(item.root, (item.root.parent as FrameLayout).getChildAt(0))

        assertNotNull(FragmentFuliWrapperBinding.inflate(inflater).fuliFrContainer)

        val protocol = ProtocolDialogBinding.inflate(inflater)
        listOf(protocol.agree, protocol.disagree, protocol.svContent, protocol.tvDesc, protocol.tvDetail,
            protocol.tvTitle).forEach { assertNotNull(it) }
    }
}
