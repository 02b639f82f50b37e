/*
 * Ends the swipe-refresh spinner, hides the progress bar and shows the not-found text on the
 * popular-posts fragment.
 */
package org.calretra.ui.posts

import android.view.View

private class StopRefreshAndShowNotFound(
    private val fragment: PopularPostsFragment
) {
    suspend operator fun invoke() {
        fragment.swipeRefreshPopularPosts.isRefreshing = false
        fragment.progressBar.visibility = View.GONE
        fragment.tvNotFound.visibility = View.VISIBLE
    }
}
