/*
 * Writes data to the user's uid document under the deleted_accounts subcollection in Firestore.
 * When that write settles, it shows a toast, closes the loading dialog and finishes the host
 * activity. execute starts the write, and onComplete runs once the result arrives.
 */
package org.calretra.ui.account

import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseUser

class DeleteMyAccountTask(
    private val fragment: AccountFragment,
    private val user: FirebaseUser,
    private val data: Map<String, Any>,
    private val dialogLoading: AlertDialog
) {
    fun execute() {
        // set replaces any document already stored for this uid with data.
        fragment.db.collection("data").document("deleted_accounts")
            .collection("deleted_accounts").document(user.uid).set(data)
            .addOnCompleteListener { task -> onComplete(fragment, user, dialogLoading, task) }
    }

    private fun onComplete(
        fragment: AccountFragment,
        user: FirebaseUser,
        dialog: AlertDialog,
        task: Task<Void>
    ) {
        if (!task.isSuccessful) {
            // Only the document reference is built; nothing is done with it.
            fragment.db.collection("data").document("deleted_accounts")
                .collection("deleted_accounts").document(user.uid)
        }
        Toast.makeText(
            fragment.requireActivity().applicationContext,
            "تم حذف حسابك بنجاح",
            Toast.LENGTH_LONG
        ).show()
        dialog.dismiss()
        // activity is null once the fragment is detached, and then nothing is finished.
        fragment.activity?.finish()
    }
}
