/*
 * Shows the follows-you label when isFollowingMe is true, and otherwise removes it from the
 * layout.
 */
package org.calretra.ui.account

import android.view.View

internal fun ProfileFragment.updateFollowingVisibility(isFollowingMe: Boolean) {
    tvUserIsFollowingYou.visibility = if (isFollowingMe) View.VISIBLE else View.GONE
}
