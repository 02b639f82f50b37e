/*
 * Deletes the profile picture from Firebase Storage and reports the outcome on the account
 * fragment. Success hides the progress bar, shows the default user drawable and clears Glide's
 * memory and disk caches. Failure hides the progress bar and shows an error toast.
 */
package org.calretra.ui.account

import android.view.View
import android.widget.Toast
import com.google.firebase.storage.StorageReference
import org.calretra.R
import org.calretra.glide.GlideApp

class DeleteProfilePictureTask(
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
        Toast.makeText(fragment.activity, "تم حذف الصورة", Toast.LENGTH_SHORT).show()
        // The same drawable is also the error fallback, so the default avatar shows even if this
        // load fails.
        GlideApp.with(fragment.requireActivity()).load(R.drawable.user)
            .error(R.drawable.user)
            .into(fragment.profileImage)
        fragment.clearMemoryCache()
        fragment.clearDiskCache()
    }

    private fun onFailure(fragment: AccountFragment, exception: Exception) {
        fragment.progressBar.visibility = View.GONE
        Toast.makeText(fragment.activity, "حدث خطأ يرجى إعادة المحاولة", Toast.LENGTH_SHORT).show()
    }
}
