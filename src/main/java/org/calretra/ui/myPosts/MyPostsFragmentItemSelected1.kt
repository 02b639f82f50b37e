package org.calretra.ui.myPosts

/**
 * Only forwards to getPinnedPost, so callers must run inside a coroutine.
 */
internal suspend fun pinnedPostFromItemSelected1(fragment: MyPostsFragment) {
    fragment.getPinnedPost()
}
