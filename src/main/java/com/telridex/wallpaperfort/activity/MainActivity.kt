/*
 * Sets the activity_main layout and gives its ViewPager a two-page adapter. Position 0 is a
 * NewWallpaperFragment titled by tab_new, and any other position is a RandomFragment titled by
 * tab_random.
 */
package com.telridex.wallpaperfort.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import com.telridex.wallpaperfort.R
import com.telridex.wallpaperfort.fragment.NewWallpaperFragment
import com.telridex.wallpaperfort.fragment.RandomFragment

/**
 * The launcher: the catalogue's two pages, New then Random.
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        findViewById<ViewPager>(R.id.viewPager).adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            // Keep this at 2: getItem and getPageTitle send every position except 0 to the Random
            // page, so a larger count would only repeat that page.
            override fun getCount() = 2

            override fun getItem(position: Int): Fragment =
                    if (position == 0) NewWallpaperFragment() else RandomFragment()

            override fun getPageTitle(position: Int): CharSequence =
                    getString(if (position == 0) R.string.tab_new else R.string.tab_random)
        }
    }
}
