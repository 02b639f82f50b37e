/*
 * Runs the fragment's getPinnedPost as its only step, from a coroutine caller.
 */
package org.calretra.ui.myPosts

internal suspend fun loadOldestPosts(fragment: MyPostsFragment) {
    fragment.getPinnedPost()
}
