/*
 * Forwards to getPinnedPost on the fragment, returning nothing; callers must be coroutines.
 */
package org.calretra.ui.myPosts

internal suspend fun loadNewPosts(fragment: MyPostsFragment) {
    fragment.getPinnedPost()
}
