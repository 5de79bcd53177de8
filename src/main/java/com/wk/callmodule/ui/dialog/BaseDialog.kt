/*
 * A fragment-based dialog base that inflates layoutId into a title-less dialog, hands the root to
 * initViews, and sends clicks from views registered through bindClickListener to onItemClicked by
 * view id. It shows itself by adding itself to the support fragment manager of an activity that is
 * held only weakly, so the dialog does not keep the activity alive. dismiss clears that reference
 * and dismisses with state loss allowed. Size, dim and background helpers act only once the dialog
 * exists. Lifecycle and click overrides forward to the Sensors Data tracking helpers.
 */
package com.wk.callmodule.ui.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.annotation.ColorInt
import androidx.annotation.IdRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper

import java.lang.ref.WeakReference

@Deprecated("Stop Use,exit for history class")
abstract class BaseDialog : DialogFragment, View.OnClickListener {

    /**
     * The framework recreates fragments through a public no-argument constructor; an instance
     * built this way has no activityRef, so showDialog is meant for instances created with an
     * activity.
     */
    constructor() : super()

    interface DialogListener {
        fun onConfirm()
        fun onCancel()
    }

    //类唯一标识tag
    val customTag: String
        get() = this.javaClass.simpleName

    private var listener: DialogListener? = null
    /**
     * A weak reference, so a pending dialog does not keep a destroyed activity from being
     * collected; once it is cleared, showDialog does nothing.
     */
    private var activityRef: WeakReference<FragmentActivity>? = null

    //布局id
    abstract val layoutId: Int
    /**
     * 初始化View并设置点击监听
     */
    abstract fun initViews(root: View?)

    // item点击回调
    abstract fun onItemClicked(@IdRes viewId: Int)


    constructor(activity: FragmentActivity?) {
        activityRef = WeakReference<FragmentActivity>(activity)
    }

    /**
     * 弹出dialog
     */
    fun showDialog(customTag: String?) {
        // Nothing is shown if the activity has been collected or the reference was cleared by
        // dismiss, so a dismissed instance cannot be shown again this way.
        if (activityRef!!.get() != null) {
            val transaction = activityRef!!.get()!!.supportFragmentManager.beginTransaction()
            transaction.add(this, customTag)
            // Committing with state loss allowed lets the dialog be added even after the activity
            // saved its state, though the addition may not survive a restore.
            transaction.commitAllowingStateLoss()
        }
    }

    /**
     * setListener and setDialogListener both write the same field; the last call wins.
     */
    protected fun getDialogListener(): DialogListener? = listener

    /**
     * 设置监听器
     */
    fun setDialogListener(listener: DialogListener?) {
        this.listener = listener
    }

    /**
     * 适用于点击事件较多的情况
     *
     * @param id
     */
    fun bindClickListener(@IdRes id: Int) {
        // Returns silently when the view is not yet created or the id is absent, so call it from
        // initViews or later.
        val v = findViewById<View>(id) ?: return
        v.setOnClickListener(this)
    }
    protected fun setListener(listener: DialogListener?) {
        this.listener = listener
    }
    /**
     * 设置布局width,height大小
     *
     * @param width
     * @param height
     */
    fun setLayoutSize(width: Int, height: Int) {
        // Before the dialog exists, for example ahead of showDialog, the size request is dropped
        // rather than deferred.
        if (getDialog() == null) {
            return
        }
        val window = dialog!!.window ?: return
        window.setLayout(width, height)
    }
    override fun dismiss() {
        // Clearing the reference releases the activity; after this, showDialog on the same
        // instance does nothing.
        if (activityRef != null) {
            activityRef!!.clear()
        }
        dismissAllowingStateLoss()
    }
    /**
     * 设置周围阴影的透明度
     *
     * @param dimAmount
     */
    fun setDimAmount(dimAmount: Float) {
        if (dialog == null) {
            return
        }
        val window = dialog!!.window ?: return
        window.setDimAmount(dimAmount)
    }

    /**
     * 设置dialog背景色
     */
    fun setBackgroundColor(@ColorInt color: Int) {
        val window = dialog?.window ?: return
        window.setBackgroundDrawable(ColorDrawable(color))
    }
    fun <T : View> findViewById(@IdRes id: Int): T? {
        // Returns null before onCreateView and after the view is destroyed, avoiding the exception
        // requireView throws in those states.
        return if (view == null) {
            null
        } else requireView().findViewById(id)
    }

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        // The subclass handles the click before the tracking helper records it.
        onItemClicked(v.id)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The title feature must be dropped before any content is placed in the dialog window, so
        // it is requested here, ahead of the content view being set.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A fragment added without a container id receives a null container, so the inflated
        // layout itself is returned as the dialog content.
        return inflater.inflate(layoutId, container)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews(view)
        // Tracking sees the view only after initViews has set it up.
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
