/*
 * Calls getPinnedPost on the given fragment; suspend, so coroutine callers only.
 */
package org.calretra.ui.myPosts

internal suspend fun loadPublishedPosts(fragment: MyPostsFragment) {
    fragment.getPinnedPost()
}
