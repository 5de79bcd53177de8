package com.wp.host.module.main

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.wp.host.databinding.ActivityMainBinding

/** The main screen: the tab view switches the pager's pages. */
class MainActivity : AppCompatActivity() {

    lateinit var binding: ActivityMainBinding
        private set

    /** The pages, with their tab titles. */
    private val pages: List<Pair<String, () -> Fragment>> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.viewPager.adapter = object :
            FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = pages.size
            override fun getItem(position: Int) = pages[position].second()
        }
        binding.viewPager.offscreenPageLimit = 1
        binding.tabView.setOnTabSelectedListener { binding.viewPager.setCurrentItem(it, false) }
        binding.tabView.setTabs(pages.map { it.first })
        binding.loadingView.root.visibility = android.view.View.GONE
    }
}
