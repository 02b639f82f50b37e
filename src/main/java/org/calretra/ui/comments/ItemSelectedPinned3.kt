/*
 * A suspending fragment extension whose whole body is a call to getPinnedComments.
 */
package org.calretra.ui.comments

internal suspend fun CommentsFragment.itemSelectedPinned3() {
    getPinnedComments()
}
