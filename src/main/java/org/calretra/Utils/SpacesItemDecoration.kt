/*
 * Adds the same pixel gap on all four sides of each RecyclerView item.
 */
package org.calretra.Utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves `space` pixels around every item.
 */
class SpacesItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Neighbouring items each add their own gap, so two adjacent items end up 2 × space apart.
        outRect.set(space, space, space, space)
    }
}
