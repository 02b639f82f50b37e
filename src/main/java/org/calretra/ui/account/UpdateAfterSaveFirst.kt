/*
 * After a save, writes the image and name into comments first, then replies.
 */
package org.calretra.ui.account

suspend fun EditProfileFragment.updateAfterSaveFirst(img: String, imgPath: String, tname: String)  {
    updateComments(img, imgPath, tname)
    updateReplies(img, imgPath, tname)
}
