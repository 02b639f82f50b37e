/*
 * Same propagation taking a picture URL: comments are updated before replies.
 */
package org.calretra.ui.account

suspend fun EditProfileFragment.updateAfterSaveSecond(picUrl: String, imgPath: String, tname: String) {
    updateComments(picUrl, imgPath, tname)
    updateReplies(picUrl, imgPath, tname)
}
