/*
 * Writes a profile picture URL and image path to a Firestore document, adding the name field only
 * when newName holds a usable value.
 */
package org.calretra.ui.account

import android.util.Log
import com.google.firebase.firestore.DocumentReference

internal fun EditProfileFragment.updateReplies(
    newName: String,
    documentReference: DocumentReference,
    imageUrl: String,
    imagePath: String,
) {
    // The literal "null", empty and single-space names count as absent, so the stored name stays
    // unchanged.
    if (newName == "null" || newName == "" || newName == " ") {
        documentReference.update("profile_picture", imageUrl, "image_path", imagePath)
    } else {
        documentReference.update(
            "profile_picture",
            imageUrl,
            "image_path",
            imagePath,
            "name",
            newName
        ).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                Log.d(TAG, "updateReplies: isSuccessful")
            } else {
                Log.d(TAG, "updateReplies: Failed ->" + task.exception?.message)
            }
        }
    }
}
