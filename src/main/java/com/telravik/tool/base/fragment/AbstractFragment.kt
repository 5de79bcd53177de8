/*
 * Gives subclasses a fixed lifecycle: the binding is built in onCreateView and its root returned,
 * then initView and initData run in onViewCreated once the view exists. Hosts can ask the fragment
 * to take a back press first through onBackPressed.
 */
package com.telravik.tool.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/** The tool base's fragment: makes its view binding, then sets up the views and loads the data. */
abstract class AbstractFragment<VB : ViewBinding> : Fragment() {

    /**
     * Only this class assigns it, in onCreateView; a fresh view creation replaces the earlier
     * binding.
     */
    lateinit var binding: VB
        private set

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    abstract fun initView()

    abstract fun initData()

    /**
     * Whether the root is attached to the container is left to createBinding; the fragment manager
     * adds the returned view itself, so implementations should not attach it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = createBinding(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, including after the fragment comes back from the back
        // stack, so both hooks must tolerate running more than once.
        initView()
        initData()
    }

    /** Whether the fragment took the back press itself. */
    open fun onBackPressed(): Boolean = false
}
