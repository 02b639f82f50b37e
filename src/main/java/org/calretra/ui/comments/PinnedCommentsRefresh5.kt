/*
 * A non-suspending fragment extension whose whole body is a call to getComments.
 */
package org.calretra.ui.comments

internal fun CommentsFragment.refreshComments5() {
    getComments()
}
