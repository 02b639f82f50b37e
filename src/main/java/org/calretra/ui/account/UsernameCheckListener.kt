/*
 * Handles the result of a username lookup: any matching document puts an error on the username
 * field, and an empty result shows a green check icon.
 */
package org.calretra.ui.account

import androidx.appcompat.content.res.AppCompatResources
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.QuerySnapshot
import org.calretra.R

class UsernameCheckListener(private val fragment: EditProfileFragment) : OnSuccessListener<QuerySnapshot> {
    override fun onSuccess(snapshot: QuerySnapshot) {
        if (!snapshot.isEmpty) {
            fragment.binding.edUsernameInputText
                .error = "الاسم مستخدم بالفعل"
        } else {
            // Any exception here is swallowed, such as requireActivity throwing once the fragment
            // is detached, and then no icon is set.
            try {
                fragment.binding.edUsernameInputText
                    .startIconDrawable = AppCompatResources.getDrawable(
                    fragment.requireActivity(), R.drawable.ic_green_done
                )
            } catch (e: Exception) {
            }
        }
    }
}
