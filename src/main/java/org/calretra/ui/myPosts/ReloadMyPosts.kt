/*
 * Reload hands its entire work to getPinnedPost; suspend, so invoke within coroutines.
 */
package org.calretra.ui.myPosts

internal suspend fun reloadMyPosts(fragment: MyPostsFragment) {
    fragment.getPinnedPost()
}
