/*
 * Writes a new profile picture and image path into one document, and adds the name only when it
 * looks set.
 */
package org.calretra.ui.account

import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentReference

fun EditProfileFragment.updateCommentsDocument(tname: String, mAuthRef : DocumentReference, picUrl : String, imgPath : String){
    // The literal text "null", an empty string and a single space count as no name; then only
    // picture and path change, and the outcome is not logged.
    if (tname == "null" || tname == "" || tname == " ") {
        mAuthRef.update(
            "profile_picture", picUrl,
            "image_path", imgPath)
    } else {
        // A failure is only logged under TAG, so the caller never learns whether the write
        // succeeded.
        mAuthRef.update(
            "profile_picture", picUrl,
            "image_path", imgPath, "name", tname)
            .addOnCompleteListener { task: Task<Void?> ->
                if (task.isSuccessful) {
                    Log.d(TAG, "updateComments: isSuccessful")
                } else {
                    Log.d(TAG, "updateComments: Failed ->" + task.exception?.message)
                }
            }
    }
}
