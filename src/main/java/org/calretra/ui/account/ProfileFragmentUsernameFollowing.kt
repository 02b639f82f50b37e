/*
 * Suspending extension on ProfileFragment whose single step is a call to isFollowingMe.
 */
package org.calretra.ui.account

internal suspend fun ProfileFragment.followingCheckFromUsername() {
    isFollowingMe()
}
