/*
 * Writes picture and image path from Common, plus name and username from the arguments, into one
 * reply document. The token field is added only when Common.token isn't the text "null".
 */
package org.calretra.ui.account

import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentReference
import org.calretra.Utils.Common

fun EditProfileFragment.updateNameInReplies(tname: String, userRef : DocumentReference, newUsername : String) {
    // Names "null", "" or " " skip the write entirely; no trimming is applied, so a name such as
    // two spaces is still written.
    if (tname != "null" && tname != "" && tname != " ") {
        if (Common.token == "null") {
            userRef
                .update("profile_picture", Common.pictureUrl,
                    "image_path", Common.image_path, "name", tname, "username", newUsername)
                .addOnCompleteListener { task: Task<Void?> ->
                    if (task.isSuccessful) {
                        Log.d(TAG, "updateNameInReplies: isSuccessful")
                    } else {
                        Log.d(TAG,
                            "updateNameInReplies: Failed ->" + task.exception?.message)
                    }
                }
        } else {
            // Mirrors the branch above with the token field added; the outcome goes only to the
            // debug log under TAG.
            userRef
                .update("profile_picture", Common.pictureUrl,
                    "image_path", Common.image_path, "name", tname, "username",
                    newUsername, "token", Common.token)
                .addOnCompleteListener { task: Task<Void?> ->
                    if (task.isSuccessful) {
                        Log.d(TAG, "updateNameInReplies: isSuccessful")
                    } else {
                        Log.d(TAG,
                            "updateNameInReplies: Failed ->" + task.exception?.message)
                    }
                }
        }
    }
}
