/*
 * A non-suspending fragment extension that only delegates to getComments.
 */
package org.calretra.ui.comments

internal fun CommentsFragment.refreshComments4() {
    getComments()
}
