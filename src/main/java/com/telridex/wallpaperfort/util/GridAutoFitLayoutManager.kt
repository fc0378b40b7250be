package com.telridex.wallpaperfort.util

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView

/**
 * A grid whose column count is the usable width over columnWidth (in dp), at least one.
 */
class GridAutoFitLayoutManager(context: Context, columnWidth: Int) : GridLayoutManager(context, 1) {

    private val columnWidthPx = columnWidth * context.resources.displayMetrics.density

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        val usableWidth = width - paddingLeft - paddingRight
        if (usableWidth > 0) {
            spanCount = Math.max(1, (usableWidth / columnWidthPx).toInt())
        }
        super.onLayoutChildren(recycler, state)
    }
}
