package org.calretra.Utils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Calls onLoadMore once when the user scrolls near the end of the list; the screen calls
 * setLoaded after it has handled that page, which arms the next call.
 */
class InfiniteScrollListener(
    private val layoutManager: LinearLayoutManager,
    private val listener: OnLoadMoreListener
) : RecyclerView.OnScrollListener() {
    private var loading = false
    private val visibleThreshold = 2

    interface OnLoadMoreListener {
        fun onLoadMore()
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dx == 0 && dy == 0) return
        if (!loading && layoutManager.findLastVisibleItemPosition() + visibleThreshold >= layoutManager.itemCount) {
            loading = true
            listener.onLoadMore()
        }
    }

    fun setLoaded() {
        loading = false
    }
}
