/*
 * Gives subclasses a fixed onCreate order: ARouter injection, binding creation, setContentView,
 * then initView and initData. Subclasses supply the binding and the two init hooks instead of
 * overriding onCreate.
 */
package com.telravik.tool.base.activity

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.alibaba.android.arouter.launcher.ARouter

/**
 * The tool base's activity: fills its ARouter @Autowired fields from the intent, shows its
 * view binding, then sets up the views and loads the data.
 */
abstract class AbstractActivity<VB : ViewBinding> : AppCompatActivity() {

    /**
     * Set in onCreate before either init hook runs; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var mBinding: VB

    abstract fun createBinding(layoutInflater: LayoutInflater): VB

    abstract fun initView()

    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection comes first so that initView and initData already see the extras in the
        // @Autowired fields.
        ARouter.getInstance().inject(this)
        mBinding = createBinding(layoutInflater)
        // The binding's root becomes the content, so views are reached through mBinding and not
        // findViewById.
        setContentView(mBinding.root)
        // initView runs before initData, so data loading can assume the views are set up.
        initView()
        initData()
    }
}
