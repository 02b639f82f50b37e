/*
 * Suspending extension on ProfileFragment that only calls isFollowingMe and adds no logic of its
 * own.
 */
package org.calretra.ui.account

internal suspend fun ProfileFragment.followingCheckFromUserInfo() {
    isFollowingMe()
}
