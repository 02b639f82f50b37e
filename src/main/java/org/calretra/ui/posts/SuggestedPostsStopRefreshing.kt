/*
 * Only clears the swipe-to-refresh indicator; it starts no loading.
 */
package org.calretra.ui.posts

internal fun SuggestedPostsFragment.stopRefreshing() {
    swipeRefreshSuggestedPosts.isRefreshing = false
}
