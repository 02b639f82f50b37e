package org.calretra.ui.posts

import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import org.calretra.R
import org.calretra.Utils.Common

class EditPostFragment : Fragment() {

    private lateinit var auth: FirebaseAuth

    val TAG = "EditPostFragment"
    private var postId: String = ""

    private var dialogLoading: AlertDialog? = null

    private val db: FirebaseFirestore = FirebaseFirestore.getInstance()
    private val storageReference: StorageReference = FirebaseStorage.getInstance().reference

    /**
     * z decides whether the user is told and the activity is closed. With false, the dialog is
     * only dismissed. A failing dismiss is ignored so the toast and finish still run.
     */
    private fun onCommentsUpdateSuccess(z: Boolean, v: Void?) {
        try {
            dialogLoading?.dismiss()
        } catch (e: Exception) {
        }
        if (z) {
            Toast.makeText(requireActivity().applicationContext, "تم نشر التعديل.", Toast.LENGTH_LONG)
                .show()
            requireActivity().finish()
        }
    }

    private fun onCommentsUpdateFailure(z: Boolean, e: Exception) {
        dialogLoading?.dismiss()
        if (z) {
            Toast.makeText(requireActivity().applicationContext, "حدث خطأ! يرجى المحاولة مرة أخرى.", Toast.LENGTH_LONG).show()
        }
    }

    private fun reloadData(item: Post) {
        setData(item)
    }

    private fun deletePost(item: Post) {
        // This is checked before showLoading, so an offline tap never opens the dialog.
        if (!Common.isInternetAvailable(requireActivity())) {
            Toast.makeText(
                requireActivity(),
                requireActivity().resources.getString(R.string.no_internet),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        // Only the publisher may delete. Anyone else returns here with no message and no loading
        // dialog, and this throws if no user is signed in.
        if (auth.currentUser!!.uid != item.publisher_id) return
        showLoading()


        // The document is deleted by postId, not by a field of item, so postId must hold this
        // post's id before this runs. Photos are removed only after the document delete succeeds,
        // so a failed delete leaves both the post and its images in place.
        db.collection(Common.POSTS_COLLECTION).document(postId).delete().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                deletePhotos(item.photos_path)
                try {
                    dialogLoading?.dismiss()
                } catch (e: Exception) {
                }
                Toast.makeText(requireActivity().applicationContext, "تم حذف المشاركة.", Toast.LENGTH_LONG)
                    .show()
                requireActivity().finish()
            } else {
                dialogLoading?.dismiss()
                Toast.makeText(requireActivity().applicationContext, "حدث خطأ! يرجى المحاولة مرة أخرى.", Toast.LENGTH_LONG).show()
            }
        }

    }

    private fun deletePhotos(photosPath: ArrayList<String>) {
        // An empty list makes no storage calls.
        if (photosPath.isEmpty()) return
        for (path in photosPath) {
            // Each storage delete is started without a listener. The activity finishes without
            // waiting for them, and their failures are never reported.
            storageReference.child(path).delete()
        }
    }

    /**
     * يقوم بزيادة عدد الأصوات في و حفظ المستخدم الذي شارك في التصويت
     * و يقوم بحفظ بيانات التصويت في تحديث مصفوفة بيانات التصويت و يحدث عدد المشاركين في الاستطلاع.
     *
     * @param option Int
     * @param result Post
     */
    private fun addVote(option: Int, result: Post) {

        val currentUser = auth.currentUser
        // A signed-out user gets the login prompt and no write is sent.
        if (currentUser == null) {
            showDialogLogin()
            return
        }
        when (option) {
            1 -> {
                // Option 1 to 5 maps to users_votesN and poll_votes index N-1. For example, option
                // 3 updates users_votes3 and poll_votes.2, and any other option writes nothing.
                // The three fields go in one update, so the voter list, the option count and the
                // total change together or not at all.
                result.document_reference!!.update(
                    mapOf(
                        "users_votes1" to FieldValue.arrayUnion(auth.currentUser!!.uid),
                        "poll_votes.0" to FieldValue.increment(1),
                        "votes" to FieldValue.increment(+1)
                    )
                ).addOnFailureListener { e ->
                    Log.d(TAG, e.message.toString())
                    Toast.makeText(context, "حدث خطأ!", Toast.LENGTH_SHORT).show()
                }
            }
            2 -> {
                result.document_reference!!.update(
                    mapOf(
                        "users_votes2" to FieldValue.arrayUnion(auth.currentUser!!.uid),
                        "poll_votes.1" to FieldValue.increment(1),
                        "votes" to FieldValue.increment(+1)
                    )
                ).addOnFailureListener { e ->
                    Log.d(TAG, e.message.toString())
                    Toast.makeText(context, "حدث خطأ!", Toast.LENGTH_SHORT).show()
                }
            }
            3 -> {
                result.document_reference!!.update(
                    mapOf(
                        "users_votes3" to FieldValue.arrayUnion(auth.currentUser!!.uid),
                        "poll_votes.2" to FieldValue.increment(1),
                        "votes" to FieldValue.increment(+1)
                    )
                ).addOnFailureListener { e ->
                    Log.d(TAG, e.message.toString())
                    Toast.makeText(context, "حدث خطأ!", Toast.LENGTH_SHORT).show()
                }
            }
            4 -> {
                result.document_reference!!.update(
                    mapOf(
                        "users_votes4" to FieldValue.arrayUnion(auth.currentUser!!.uid),
                        "poll_votes.3" to FieldValue.increment(1),
                        "votes" to FieldValue.increment(+1)
                    )
                ).addOnFailureListener { e ->
                    Log.d(TAG, e.message.toString())
                    Toast.makeText(context, "حدث خطأ!", Toast.LENGTH_SHORT).show()
                }
            }
            5 -> {
                result.document_reference!!.update(
                    mapOf(
                        "users_votes5" to FieldValue.arrayUnion(auth.currentUser!!.uid),
                        "poll_votes.4" to FieldValue.increment(1),
                        "votes" to FieldValue.increment(+1)
                    )
                ).addOnFailureListener { e ->
                    Log.d(TAG, e.message.toString())
                    Toast.makeText(context, "حدث خطأ!", Toast.LENGTH_SHORT).show()
                }
            }
        }

    }

    /**
     * يقوم بإنقاص عدد الأصوات في و حذف المستخدم الذي شارك في التصويت
     * و يقوم بإزالة بيانات التصويت في تحديث مصفوفة بيانات التصويت و يحدث عدد المشاركين في الاستطلاع.
     *
     * @param option Int
     * @param result Post
     */
    private fun removeVote(option: Int, result: Post) {

        val currentUser = auth.currentUser
        if (currentUser == null) {
            showDialogLogin()
            return
        }
        when (option) {
            1 -> {
                // This is the reverse of addVote. Option 3 removes the uid from users_votes3 and
                // lowers poll_votes.2 and votes by one, all in a single update. Options outside 1
                // to 5 write nothing.
                result.document_reference!!.update(
                    mapOf(
                        "users_votes1" to FieldValue.arrayRemove(auth.currentUser!!.uid),
                        "poll_votes.0" to FieldValue.increment(-1),
                        "votes" to FieldValue.increment(-1)
                    )
                ).addOnFailureListener { e ->
                    Log.d(TAG, e.message.toString())
                    Toast.makeText(context, "حدث خطأ!", Toast.LENGTH_SHORT).show()
                }
            }
            2 -> {
                result.document_reference!!.update(
                    mapOf(
                        "users_votes2" to FieldValue.arrayRemove(auth.currentUser!!.uid),
                        "poll_votes.1" to FieldValue.increment(-1),
                        "votes" to FieldValue.increment(-1)
                    )
                ).addOnFailureListener { e ->
                    Log.d(TAG, e.message.toString())
                    Toast.makeText(context, "حدث خطأ!", Toast.LENGTH_SHORT).show()
                }
            }
            3 -> {
                result.document_reference!!.update(
                    mapOf(
                        "users_votes3" to FieldValue.arrayRemove(auth.currentUser!!.uid),
                        "poll_votes.2" to FieldValue.increment(-1),
                        "votes" to FieldValue.increment(-1)
                    )
                ).addOnFailureListener { e ->
                    Log.d(TAG, e.message.toString())
                    Toast.makeText(context, "حدث خطأ!", Toast.LENGTH_SHORT).show()
                }
            }
            4 -> {
                result.document_reference!!.update(
                    mapOf(
                        "users_votes4" to FieldValue.arrayRemove(auth.currentUser!!.uid),
                        "poll_votes.3" to FieldValue.increment(-1),
                        "votes" to FieldValue.increment(-1)
                    )
                ).addOnFailureListener { e ->
                    Log.d(TAG, e.message.toString())
                    Toast.makeText(context, "حدث خطأ!", Toast.LENGTH_SHORT).show()
                }
            }
            5 -> {
                result.document_reference!!.update(
                    mapOf(
                        "users_votes5" to FieldValue.arrayRemove(auth.currentUser!!.uid),
                        "poll_votes.4" to FieldValue.increment(-1),
                        "votes" to FieldValue.increment(-1)
                    )
                ).addOnFailureListener { e ->
                    Log.d(TAG, e.message.toString())
                    Toast.makeText(context, "حدث خطأ!", Toast.LENGTH_SHORT).show()
                }
            }
        }

    }


}
