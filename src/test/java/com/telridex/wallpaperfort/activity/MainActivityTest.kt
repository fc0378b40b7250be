/*
 * Robolectric tests that build MainActivity with setup() and check it against its real layouts:
 * the pager's page titles, each thumbnail grid's item count and tap target, and the column count
 * GridAutoFitLayoutManager picks for several widths. JUnit makes a new instance for each test, so
 * the field initializer gives every test its own activity.
 */
package com.telridex.wallpaperfort.activity

import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.telridex.wallpaperfort.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun grid(id: Int) = activity.findViewById<RecyclerView>(id)

    @Test
    fun startsWithNewAndRandomPages() {
        val pages = activity.findViewById<ViewPager>(R.id.viewPager).adapter!!
        // getString returns String, so the titles compare equal to plain strings.
        assertEquals(listOf("New", "Random"), (0 until pages.count).map { pages.getPageTitle(it) })
    }

    @Test
    fun tappingAThumbnailOpensItsWallpaper() {
        // Each triple holds a grid id, its expected item count and the drawable of its first item.
        // ViewPager's default offscreen limit keeps both pages attached, so both grids can be
        // found from the activity.
        for ((id, count, first) in listOf(Triple(R.id.recycleViewNew, 21, R.drawable.fort_40),
                Triple(R.id.recycleViewRandom, 22, R.drawable.fort_18))) {
            assertEquals(count, grid(id).adapter!!.itemCount)
            grid(id).getChildAt(0).performClick()
            // nextStartedActivity removes the intent it returns, so the second pass sees only the
            // intent its own click started.
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(MostrarImagemActivity::class.java.name, intent.component!!.className)
            assertEquals(first, intent.getIntExtra("imagem", 0))
        }
    }

    @Test
    fun columnCountFollowsTheWidth() {
        val density = activity.resources.displayMetrics.density
        // 800 dp expects 10 columns. 100 dp and 40 dp expect 1, and at 40 dp the max(1, …) floor
        // keeps a grid narrower than one column at a single column.
        for ((widthDp, columns) in listOf(800 to 10, 100 to 1, 40 to 1)) {
            // The widths are converted to pixels because the layout manager divides pixel width by
            // columnWidth times density.
            val width = (widthDp * density).toInt()
            grid(R.id.recycleViewNew).measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
            // Only layout reaches onLayoutChildren, where spanCount is recomputed; measure alone
            // leaves the count unchanged.
            grid(R.id.recycleViewNew).layout(0, 0, width, 600)
            assertEquals(columns, (grid(R.id.recycleViewNew).layoutManager as GridLayoutManager).spanCount)
        }
    }
}
