package org.calretra.ui.myPosts

/**
 * Thin suspend wrapper; any exception from getPinnedPost propagates unchanged.
 */
internal suspend fun pinnedPostFromItemSelected4(fragment: MyPostsFragment) {
    fragment.getPinnedPost()
}
