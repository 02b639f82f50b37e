/*
 * Deletes the profile background from Firebase Storage and updates the account fragment when the
 * result arrives. On success, the background view gets a plain window color and Glide's caches are
 * cleared. On failure, only an error toast is shown. Both paths hide the progress bar.
 */
package org.calretra.ui.account

import android.view.View
import android.widget.Toast
import com.google.firebase.storage.StorageReference
import org.calretra.R
import org.calretra.glide.GlideApp

class DeleteProfileBackgroundTask(
    private val desertRef: StorageReference,
    private val fragment: AccountFragment
) {
    fun execute() {
        desertRef.delete().addOnSuccessListener { onSuccess(fragment, it) }.addOnFailureListener {
            onFailure(fragment, it)
        }
    }

    private fun onSuccess(fragment: AccountFragment, void: Void?) {
        fragment.progressBar.visibility = View.GONE
        Toast.makeText(fragment.activity, "تم حذف الخلفية", Toast.LENGTH_SHORT).show()
        GlideApp.with(fragment.requireActivity()).load(R.color.backgroundWindow)
            .into(fragment.profileBackground)
        // Clearing both caches drops any copy of the deleted image that Glide kept.
        fragment.clearMemoryCache()
        fragment.clearDiskCache()
    }

    private fun onFailure(fragment: AccountFragment, exception: Exception) {
        fragment.progressBar.visibility = View.GONE
        Toast.makeText(fragment.activity, "حدث خطأ يرجى إعادة المحاولة", Toast.LENGTH_SHORT).show()
    }
}
