/*
 * Sets the signed-in user's Firestore field named by Common.uniqueIdName to the ID and adds it to
 * uniqueId_list, where arrayUnion skips duplicates.
 */
package org.calretra

import android.util.Log
import com.google.firebase.firestore.FieldValue
import org.calretra.Utils.Common

fun MainActivity.updateUniqueId(uniqueId: String) {
    // Requires a signed-in user; otherwise the !! throws.
    db.collection("users").document(auth.currentUser!!.uid)
        .update(Common.uniqueIdName, uniqueId, "uniqueId_list", FieldValue.arrayUnion(uniqueId))
        .addOnCompleteListener { task ->
            if (task.isSuccessful)
                Log.d(TAG, "uniqueId updated")
            else
                Log.d(TAG, "uniqueId failed update")
        }
}
