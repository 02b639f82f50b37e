/*
 * Turns off the swipe-to-refresh spinner of the popular-posts fragment.
 */
package org.calretra.ui.posts

private class StopRefreshing(private val fragment: PopularPostsFragment) {
    suspend operator fun invoke() {
        fragment.swipeRefreshPopularPosts.isRefreshing = false
    }
}
