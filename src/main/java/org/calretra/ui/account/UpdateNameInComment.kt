/*
 * Rewrites a user's profile fields in one document when a usable name is given, taking picture and
 * image path from Common. The token field is added only when Common.token is something other than
 * the text "null"; otherwise the stored token stays as it was.
 */
package org.calretra.ui.account

import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentReference
import org.calretra.Utils.Common

fun EditProfileFragment.updateNameInComment(tname: String, userRef : DocumentReference, newUsername : String){
    // A name of "null", "" or " " skips every write, so a new picture isn't applied here either; a
    // name of two spaces still passes.
    if (tname != "null" && tname != "" && tname != " ") {
        if (Common.token == "null") {
            userRef
                .update("profile_picture", Common.pictureUrl,
                    "image_path", Common.image_path, "name", tname, "username", newUsername)
                .addOnCompleteListener { task: Task<Void?> ->
                    if (task.isSuccessful) {
                        Log.d(TAG, "updateNameInComment: isSuccessful")
                    } else {
                        Log.d(TAG,
                            "updateNameInComment: Failed ->" + task.exception?.message)
                    }
                }
        } else {
            // Same write as above plus the token field; the result is only written to the debug
            // log.
            userRef
                .update("profile_picture", Common.pictureUrl,
                    "image_path", Common.image_path, "name", tname, "username", newUsername, "token", Common.token)
                .addOnCompleteListener { task: Task<Void?> ->
                    if (task.isSuccessful) {
                        Log.d(TAG, "updateNameInComment: isSuccessful")
                    } else {
                        Log.d(TAG,
                            "updateNameInComment: Failed ->" + task.exception?.message)
                    }
                }
        }
    }
}
