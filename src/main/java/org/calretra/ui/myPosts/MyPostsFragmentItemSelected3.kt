package org.calretra.ui.myPosts

/**
 * Suspends until fragment.getPinnedPost() returns; adds no other work or handling.
 */
internal suspend fun pinnedPostFromItemSelected3(fragment: MyPostsFragment) {
    fragment.getPinnedPost()
}
