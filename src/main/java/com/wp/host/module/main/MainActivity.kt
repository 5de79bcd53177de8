package com.wp.host.module.main

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.telravik.tool.network.ApiUrls
import com.wk.wallpaper.realpage.chosen.fragment.ChosenDetailFragment
import com.wk.wallpaper.realpage.wallpaper4d.fragment.UNITY_CATEGORY_GRAVITY
import com.wk.wallpaper.realpage.wallpaper4d.fragment.Unity3dListFragment
import com.wp.host.R
import com.wp.host.databinding.ActivityMainBinding

/** The main screen: the tab view switches the pager's pages. */
class MainActivity : AppCompatActivity() {

    lateinit var binding: ActivityMainBinding
        private set

    /** The pages, with their tab titles. */
    private val pages: List<Pair<String, () -> Fragment>> by lazy {
        listOf(
            getString(R.string.wp_tab_unity3d) to { Unity3dListFragment.newInstance(UNITY_CATEGORY_GRAVITY) },
            getString(R.string.wp_tab_chosen) to {
                ChosenDetailFragment.newInstance(
                    "", CHOSEN_TYPE_ID, CHOSEN_SUB_ID, "", ApiUrls.build("wallpaper/chosen_cover.png"),
                    getString(R.string.wp_chosen_title), ""
                )
            }
        )
    }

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

    companion object {
        /** The chosen collection the main screen shows: its category and sub-collection on the server. */
        const val CHOSEN_TYPE_ID = 0
        const val CHOSEN_SUB_ID = 0
    }
}
