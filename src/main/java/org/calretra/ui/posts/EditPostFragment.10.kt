package org.calretra.ui.posts

import android.annotation.SuppressLint
import android.os.Build
import android.util.Log
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import java.text.NumberFormat
import java.util.Locale
import org.calretra.Utils.Common

/**
 * Shows poll percentages and toggles likes and dislikes on a post, updating the counters on screen
 * first and then writing to Firestore.
 */
class EditPostFragment: Fragment() {
    private val db: FirebaseFirestore = Firebase.firestore
    /**
     * Must be assigned before getUserInfo or any like or dislike method runs. Reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var auth: FirebaseAuth
    val TAG = ""
    private fun removeVoteFailure(it: Exception) {
            Log.d(TAG, it.message.toString())
            Toast.makeText(context, "حدث خطأ!", Toast.LENGTH_SHORT).show()
    }
    @SuppressLint("SetTextI18n")
    private fun calculatePercent(sizeOptions: Int, result: Post) {
        // Fewer than two options leaves every bar untouched. Each further bar is filled only when
        // the poll has that many options.
        if (sizeOptions > 1) {
            // Calculate and setUp percentage for voting results.
            val percentForOpt1 = result.poll_votes!!["0"].toString()
                .toDouble() / result.votes!! * 100
            val percentForOpt2 = result.poll_votes!!["1"].toString()
                .toDouble() / result.votes!! * 100
            // The animated setProgress(int, boolean) overload exists only from API 24 (N). Older
            // devices set the progress without animation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                binding.seekBar1.setProgress((percentForOpt1).toInt(), true)
            else
               binding.seekBar1.progress = (percentForOpt1).toInt()
            binding.tvPercent1.text = "%" + (percentForOpt1).toInt()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                binding.seekBar2.setProgress((percentForOpt2).toInt(), true)
            else
                binding.seekBar2.progress = (percentForOpt2).toInt()
            binding.tvPercent2.text = "%" + (percentForOpt2).toInt()
            // A third bar is filled only when the poll has a third option, keyed "2".
            if (sizeOptions > 2) {
                val percentForOpt3 = result.poll_votes!!["2"].toString()
                    .toDouble() / result.votes!! * 100
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    binding.seekBar3.setProgress((percentForOpt3).toInt(), true)
                else
                    binding.seekBar3.progress = (percentForOpt3).toInt()
                binding.tvPercent3.text = "%" + (percentForOpt3).toInt()
            }
            if (sizeOptions > 3) {
                val percentForOpt4 = result.poll_votes!!["3"].toString()
                    .toDouble() / result.votes!! * 100
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    binding.seekBar4.setProgress((percentForOpt4).toInt(), true)
                else
                    binding.seekBar4.progress = (percentForOpt4).toInt()
                binding.tvPercent4.text = "%" + (percentForOpt4).toInt()

            }
            if (sizeOptions > 4) {
                val percentForOpt5 = result.poll_votes!!["4"].toString()
                    .toDouble() / result.votes!! * 100
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                binding.seekBar5.setProgress((percentForOpt5).toInt(), true)
                else
                    binding.seekBar5.progress = (percentForOpt5).toInt()
                binding.tvPercent5.text = "%" + (percentForOpt5).toInt()
            }
        }
    }
    @SuppressLint("SetTextI18n")
    private fun getUserInfo() {
        // Get user information from firestore.
        val docRef = db.collection("users").document(auth.currentUser!!.uid)
        // The shared Common fields change only after the read succeeds, so a failed read keeps the
        // previous values. A missing field becomes the text "null", because toString is called on
        // null.
        docRef.get().addOnSuccessListener { document ->
            Common.name = document["name"].toString()
            Common.username = document["username"].toString()
            Common.pictureUrl = document["profile_picture"].toString()
        }
    }
    private fun addLike(resultItems: Post) {
        // Add like.
        val docRef = resultItems.document_reference?:return
        // The counter is raised on screen before the write. A failed write undoes it. If the text
        // holds no digits, toInt throws and this catch skips the write entirely. The catch covers
        // only code run before the listener is added, not the listener itself.
        try {
            // increase like text view by 1 to inform reader.
            var tvCountLike = binding.tvCountLikesForum.text.toString()
            // Remove non-digit characters
            tvCountLike = tvCountLike.replace("[^0-9]".toRegex(), "")
            //convert string to integer
            var resultLikes = tvCountLike.toInt()
            // increase like textView by 1
            resultLikes += 1
            // if it more than 0 change number of tvCountLike.
            if (resultLikes > 0) binding.tvCountLikesForum.text =
                NumberFormat.getNumberInstance(Locale.US).format(resultLikes).toString()
            // if result less than 0
            else binding.tvCountLikesForum.text = "0"
            // increase likes by 1 and add user to the like list.
            docRef.update(
                "likes",
                FieldValue.increment(1),
                "users_likes",
                FieldValue.arrayUnion(auth.currentUser!!.uid)
            )
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        // Add user to the like list.
                        try {
                            // The local list changes only after the server confirms, so a failed
                            // write leaves it matching the stored document.
                            resultItems.users_likes?.add(auth.currentUser!!.uid)
                        } catch (e: java.lang.Exception) {
                        }
                        // send notification if we didn't send the notification before.
                        if (Common.lastReplyComment != resultItems.document_reference!!.id
                        ) {
                            // Send notification.
                            Common.lastReplyComment =
                                resultItems.document_reference!!.id
                            // This is a sentinel that the server replaces with its own time when
                            // the value is written, not the device clock.
                            val time = FieldValue.serverTimestamp()
                            sendAndSaveNotification(resultItems, time)
                        }
                    }
                    // if the transaction is failure
                    else {
                        // decrease tvCountLike number by 1 to inform reader.
                        var tvCountLike2 = binding.tvCountLikesForum.text.toString()
                        // Remove non-digit characters
                        tvCountLike2 = tvCountLike2.replace("[^0-9]".toRegex(), "")
                        //convert string to integer
                        var resultLikes2 = tvCountLike2.toInt()
                        // decrease tvCountLike by 1 because we did not increase it.
                        resultLikes2 -= 1
                        // if it more than 0 change it to what it was.
                        if (resultLikes2 >= 0) binding.tvCountLikesForum.text =
                            NumberFormat.getNumberInstance(Locale.US).format(resultLikes2).toString()
                        // Else it 0
                        else binding.tvCountLikesForum.text = "0"
                        // remove like
                        binding.icLikeForum.isLiked = false
                        // The rollback reads the displayed text again rather than a saved value.
                        // It undoes one step from whatever is shown and never goes below 0.
                        Toast.makeText(
                            context,
                            "حدث خطأ يرجى إعادة المحاولة",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
        } catch (_: Exception) {
        }
    }
    /**
     * Without a document reference nothing changes, on screen or in Firestore.
     */
    private fun removeLike(resultItems: Post) {
        // decrease tvCountLike number by 1 to inform reader.
        val docRef = resultItems.document_reference?:return
        // Lowering from 0 gives -1, which is shown as 0.
        try {
            // get likes number to change it.
            var tvCountLike = binding.tvCountLikesForum.text.toString()
            // Remove non-digit characters
            tvCountLike = tvCountLike.replace("[^0-9]".toRegex(), "")
            //convert string to integer
            var resultLikes = tvCountLike.toInt()
            // decrease tvCountLike by 1
            resultLikes -= 1
            // if it more than 0 change number of tvCountLike.
            if (resultLikes >= 0) binding.tvCountLikesForum.text =
                NumberFormat.getNumberInstance(Locale.US).format(resultLikes).toString()
            // Else it 0
            else binding.tvCountLikesForum.text = "0"
            //decrease likes by 1.
            docRef.update("likes", FieldValue.increment(-1), "users_likes", FieldValue.arrayRemove(auth.currentUser!!.uid))
                .addOnCompleteListener { task: Task<Void?> ->
                    // if the transaction is successful delete user from like list.
                    if (task.isSuccessful) {
                        try {
                            // The user is removed from the local list only after the server
                            // confirms the removal.
                            resultItems.users_likes?.remove(auth.currentUser!!.uid)
                        } catch (_: java.lang.Exception) {
                        }
                    } else {
                        // if not successful return like number to what it was.
                        // get likes number to change it.
                        var tvCountLike2 = binding.tvCountLikesForum.text.toString()
                        // Remove non-digit characters
                        tvCountLike2 = tvCountLike2.replace("[^0-9]".toRegex(), "")
                        //convert string to integer
                        var resultLikes2 = tvCountLike2.toInt()
                        // increase tvCountLike by 1
                        resultLikes2 += 1
                        // if it more than 0 change number of tvCountLike.
                        if (resultLikes2 > 0) binding.tvCountLikesForum.text =
                            NumberFormat.getNumberInstance(Locale.US).format(resultLikes2).toString()
                        // Else it 0
                        else binding.tvCountLikesForum.text = "0"
                        Toast.makeText(
                            context,
                            "حدث خطأ يرجى إعادة المحاولة",
                            Toast.LENGTH_SHORT
                        ).show()
                        // The removal did not persist, so the icon goes back to liked.
                        binding.icLikeForum.isLiked = true
                    }
                }
        } catch (_: java.lang.Exception) {
        }
    }
    /**
     * Same optimistic pattern as addLike, applied to the dislike counter and the users_dislikes
     * array.
     */
    private fun addDisLike(resultItems: Post) {
        // add dislike
        val docRef = resultItems.document_reference?:return
        try {
            // increase dislike text view by 1 to inform reader.
            var tvCountDisLike = binding.tvCountDislikesForum.text.toString()
            // Remove non-digit characters
            tvCountDisLike = tvCountDisLike.replace("[^0-9]".toRegex(), "")
            //convert string to integer
            var resultDisLikes = tvCountDisLike.toInt()
            // increase dislike textview by 1
            resultDisLikes += 1
            // if it more than 0 change number of tvCountDisLike.
            if (resultDisLikes > 0) binding.tvCountDislikesForum.text =
                NumberFormat.getNumberInstance(Locale.US).format(resultDisLikes).toString()
            // Else it 0
            else binding.tvCountDislikesForum.text = "0"
            //increase dislikes by 1.
            docRef.update(
                "dislikes",
                FieldValue.increment(1),
                "users_dislikes",
                FieldValue.arrayUnion(auth.currentUser!!.uid)
            )
                .addOnCompleteListener { task: Task<Void?> ->
                    if (task.isSuccessful) {
                        // Add user to the dislike list.
                        try {
                            // The user is added to the local dislike list only after the write
                            // succeeds.
                            resultItems.users_dislikes?.add(auth.currentUser!!.uid)
                        } catch (_: java.lang.Exception) {
                        }
                    } else {
                        // if the transaction is failure change dislikes to what it was before.
                        // decrease dislike number by 1 to inform reader.
                        var tvCountDisLike2 = binding.tvCountDislikesForum.text.toString()
                        // Remove non-digit characters
                        tvCountDisLike2 = tvCountDisLike2.replace("[^0-9]".toRegex(), "")
                        //convert string to integer
                        var resultDisLikes2 = tvCountDisLike2.toInt()
                        // decrease dislike by 1
                        resultDisLikes2 -= 1
                        // if it more than 0 change number of tvCountDisLike.
                        if (resultDisLikes2 >= 0) binding.tvCountDislikesForum.text =
                            NumberFormat.getNumberInstance(Locale.US).format(resultDisLikes2).toString()
                        // Else it 0
                        else binding.tvCountDislikesForum.text = "0"
                        // The counter has already been lowered by one from its displayed value,
                        // clamped at 0.
                        Toast.makeText(
                            context,
                            "حدث خطأ يرجى إعادة المحاولة",
                            Toast.LENGTH_SHORT
                        ).show()
                        binding.icLikeForum.isLiked = false
                    }
                }
        } catch (_: java.lang.Exception) {
        }
    }
    /**
     * Without a document reference nothing changes, on screen or in Firestore.
     */
    private fun removeDisLike(resultItems: Post) {
        // decrease dislike text view by 1 to inform reader.
        val docRef = resultItems.document_reference?:return
        try {
            // Lowering from 0 gives -1, which is shown as 0 before the write is sent.
            var tvCountDisLike = binding.tvCountDislikesForum.text.toString()
            // Remove non-digit characters
            tvCountDisLike = tvCountDisLike.replace("[^0-9]".toRegex(), "")
            //convert string to integer
            var resultDisLikes = tvCountDisLike.toInt()
            // decrease dislike by 1.
            resultDisLikes -= 1
            // change textView if dislike is greater than 0
            if (resultDisLikes >= 0) binding.tvCountDislikesForum.text =
                NumberFormat.getNumberInstance(Locale.US).format(resultDisLikes).toString()
            // Else it 0
            else binding.tvCountDislikesForum.text = "0"
            // The decrement and the array removal go in one update call, so both changes land in
            // one write or neither does.
            docRef.update(
                "dislikes",
                FieldValue.increment(-1),
                "users_dislikes",
                FieldValue.arrayRemove(auth.currentUser!!.uid)
            )
                .addOnCompleteListener { task: Task<Void?> ->
                    // if task successful delete user from list
                    if (task.isSuccessful) {
                        try {
                            // The user is removed from the local dislike list only after the
                            // server confirms.
                            resultItems.users_dislikes?.remove(auth.currentUser!!.uid)
                        } catch (_: Exception) {
                        }
                    }
                    // if the task is not successful return dislike number to what it was.
                    else {
                        var tvCountDisLike2 = binding.tvCountDislikesForum.text.toString()
                        // Remove non-digit characters
                        tvCountDisLike2 = tvCountDisLike2.replace("[^0-9]".toRegex(), "")
                        //convert string to integer
                        var resultDisLikes2 = tvCountDisLike2.toInt()
                        // A failed removal puts back the one subtracted on screen, based on the
                        // text currently displayed.
                        resultDisLikes2 += 1
                        // change textView if dislike is greater than 0
                        if (resultDisLikes2 > 0) binding.tvCountDislikesForum.text =
                            NumberFormat.getNumberInstance(Locale.US).format(resultDisLikes2).toString()
                            // Else it 0
                        else binding.tvCountDislikesForum.text = "0"
                        Toast.makeText(
                            context,
                            "حدث خطأ يرجى إعادة المحاولة",
                            Toast.LENGTH_SHORT
                        ).show()
                        binding.icLikeForum.isLiked = true
                    }
                }
        } catch (_: java.lang.Exception) {
        }
    }
}
