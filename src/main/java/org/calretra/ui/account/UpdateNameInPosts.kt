/*
 * Updates name and username on one post document, adding the token when Common.token holds
 * something other than the text "null".
 */
package org.calretra.ui.account

import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentReference
import org.calretra.Utils.Common

fun EditProfileFragment.updateNameInPosts(tname: String, userRef : DocumentReference, newUsername : String) {
    // Names "null", "" or " " make this a no-op; no trimming is done, so other whitespace-only
    // names are written.
    if (tname != "null" && tname != "" && tname != " ") {
        if (Common.token == "null") {
            // Unlike the comment and reply updates, picture and image path are left untouched
            // here.
            userRef
                .update("name", tname, "username", newUsername)
                .addOnCompleteListener { task: Task<Void?> ->
                    if (task.isSuccessful) {
                        Log.d(TAG, "updateNameInPosts: isSuccessful")
                    } else {
                        Log.d(TAG,
                            "updateNameInPosts: Failed ->" + task.exception?.message)
                    }
                }
        } else {
            // The outcome is only logged; a failure never reaches the caller.
            userRef
                .update(
                    "name", tname, "username", newUsername, "token", Common.token)
                .addOnCompleteListener { task: Task<Void?> ->
                    if (task.isSuccessful) {
                        Log.d(TAG, "updateNameInPosts: isSuccessful")
                    } else {
                        Log.d(TAG,
                            "updateNameInPosts: Failed ->" + task.exception?.message)
                    }
                }
        }
    }
}
