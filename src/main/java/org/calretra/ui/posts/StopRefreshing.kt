/*
 * Stops the swipe-to-refresh spinner for the posts list, switching to the main thread first.
 */
package org.calretra.ui.posts

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun stopRefreshing(fragment: AllPostsFragment) = withContext(Dispatchers.Main) {
    fragment.swipeRefreshAllPosts.isRefreshing = false
}
