/*
 * Delegates to the fragment's getPinnedPost; being suspend, it needs a coroutine caller.
 */
package org.calretra.ui.myPosts

internal suspend fun loadLikedPosts(fragment: MyPostsFragment) {
    fragment.getPinnedPost()
}
