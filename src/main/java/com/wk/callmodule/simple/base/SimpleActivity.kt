/*
 * Base screen for the module. onCreate sets the layout passed to the constructor, finds the
 * binding class from the subclass's type argument by reflection, and calls that class's static
 * bind on the content view's first child. It then calls initData. The screen is also a main-thread
 * coroutine scope, and onDestroy cancels it.
 */
package com.wk.callmodule.simple.base

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * The call-show module's base screen: shows [layoutId], binds it to [mBinding] (through the
 * binding class's static `bind(View)`) and hands on to [initData]. Its coroutines
 * (`launch(dispatcher) { }`) end with the screen.
 */
abstract class SimpleActivity<VB : ViewBinding>(@LayoutRes private val layoutId: Int) :
    AppCompatActivity(), CoroutineScope by MainScope() {

    /**
     * Assigned in onCreate just before initData, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mBinding: VB

    abstract fun initData(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        // The static method takes no receiver, hence null. The layout set above is the first child
        // of android.R.id.content, so the binding wraps that root.
        @Suppress("UNCHECKED_CAST")
        mBinding = bindingClass().getMethod("bind", android.view.View::class.java)
            .invoke(null, findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0)) as VB
        initData(savedInstanceState)
    }

    override fun onDestroy() {
        // Cancelling the scope ends every coroutine launched from this screen, so none outlive it.
        cancel()
        super.onDestroy()
    }

    /**
     * This reads the direct generic superclass, so it only works when the concrete screen extends
     * SimpleActivity itself with a concrete binding type; a subclass of such a subclass fails the
     * cast.
     */
    @Suppress("UNCHECKED_CAST")
    private fun bindingClass(): Class<VB> =
        (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VB>
}
