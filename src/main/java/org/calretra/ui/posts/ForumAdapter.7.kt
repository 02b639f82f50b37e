package org.calretra.ui.posts

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.like.LikeButton
import java.text.NumberFormat
import java.util.Locale
import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.databinding.LayoutDynamicLinkBinding

/**
 * Items are held as Any; entries used for likes and dislikes are cast to Post, and a failed cast
 * is ignored.
 */
class ForumAdapter(
    private var listItems: List<Any>,
    private val context: Context,
    private val activity: Activity,
    private var onItemClickListener: ((post: Post, view: View) -> Unit)
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val db: FirebaseFirestore = FirebaseFirestore.getInstance()
    private val auth: FirebaseAuth = FirebaseAuth.getInstance()

    val TAG: String = "FourmAdapter"

    private fun getUserInfo() {
        // reload info
        db.collection("users").document(auth.currentUser!!.uid).get().addOnSuccessListener { document ->
            Common.name = document["name"].toString()
            Common.username = document["username"].toString()
            Common.pictureUrl = document["profile_picture"].toString()
        }
    }

    private fun onSendProblemResult(
        sendButton: Button, progressBar: ProgressBar, dialog: AlertDialog,
        postId: String, task: Task<Void?>
    ) {
        // The send button comes back on both paths so the user can retry or leave.
        sendButton.visibility = View.VISIBLE
        if (task.isSuccessful) {
            progressBar.visibility = View.GONE
            Toast.makeText(context, "تم الارسال بنجاح", Toast.LENGTH_SHORT).show()
            dialog.dismiss()
            // Reports are counted only after the report itself was sent; this increment is not
            // awaited.
            db.collection(Common.POSTS_COLLECTION).document(postId)
                .update("reports", FieldValue.increment(1))
        } else {
            progressBar.visibility = View.GONE
            Log.d(TAG, task.exception?.message.toString())
            Toast.makeText(
                context,
                "خطأ في الارسال حاول مرة اخرى !",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun addLike(resultItems: Post, tvLikes: TextView, position: Int, likeButton: LikeButton) {
        val dr = resultItems.document_reference ?: return
        try {
            // the counter is raised at once and rolled back if the update fails
            val likes: Int =
                tvLikes.text.toString().replace("[^0-9]".toRegex(), "").toInt() + 1
            if (likes > 0) tvLikes.text =
                NumberFormat.getNumberInstance(
                    Locale.US
                ).format(likes) else tvLikes.text = "0"

            // Count and voter list change in one update call, so the server never holds one
            // without the other.
            dr.update("likes", FieldValue.increment(1), "users_likes", FieldValue.arrayUnion(auth.currentUser!!.uid))
                .addOnCompleteListener(
                    OnCompleteListener { task ->
                        if (task.isSuccessful) {
                            try {
                                // The cached Post changes only after the server confirms. A stale
                                // position or a non-Post item throws and is ignored, leaving the
                                // cache unchanged.
                                val v: Post = listItems[position] as Post
                                val list = v.users_likes
                                list?.add(auth.currentUser!!.uid)
                            } catch (_: Exception) {
                            }
                            // A notification goes out only when this post differs from the last
                            // one recorded, so liking the same post again in a row sends nothing.
                            if (Common.lastReplyComment != resultItems.document_reference!!.id) {
                                Common.lastReplyComment = resultItems.document_reference!!.id
                                val timestamp: FieldValue = FieldValue.serverTimestamp()
                                sendAndSaveNotification(resultItems, timestamp)
                            }
                        } else {
                            // The rollback re-reads the text on screen rather than a saved value,
                            // so it undoes exactly one step from whatever is shown now.
                            var likes: Int =
                                tvLikes.text.toString().replace("[^0-9]".toRegex(), "").toInt() - 1
                            if (likes >= 0) tvLikes.text =
                                NumberFormat.getNumberInstance(
                                    Locale.US
                                ).format(likes) else tvLikes.text = "0"
                            // The request failed, so the button goes back to unliked to match the
                            // restored count.
                            likeButton.isLiked = false
                            Toast.makeText(
                                context, "حدث خطأ يرجى إعادة المحاولة",
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        }
                    })
        } catch (_: Exception) {
        }
    }

    private fun removeLike(resultItems: Post, tvLikes: TextView, position: Int, likeButton: LikeButton) {
        val dr = resultItems.document_reference ?: return
        try {
            // The count is lowered before the request; a count already at 0 stays at "0".
            var likes: Int =
                tvLikes.text.toString().replace("[^0-9]".toRegex(), "").toInt() - 1
            if (likes >= 0) tvLikes.text =
                NumberFormat.getNumberInstance(
                    Locale.US
                ).format(likes) else tvLikes.text = "0"

            dr.update("likes", FieldValue.increment(-1), "users_likes", FieldValue.arrayRemove(auth.currentUser!!.uid))
                .addOnCompleteListener { task: Task<Void?> ->
                    if (task.isSuccessful) {
                        try {
                            val v: Post = listItems[position] as Post
                            val list = v.users_likes
                            list?.remove(auth.currentUser!!.uid)
                        } catch (_: Exception) {
                        }
                    } else {
                        var likes: Int =
                            tvLikes.text.toString().replace("[^0-9]".toRegex(), "").toInt() + 1
                        if (likes > 0) tvLikes.text =
                            NumberFormat.getNumberInstance(
                                Locale.US
                            ).format(likes) else tvLikes.text = "0"
                        Toast.makeText(
                            context, "حدث خطأ يرجى إعادة المحاولة",
                            Toast.LENGTH_SHORT
                        )
                            .show()
                        // The removal failed, so the button is set liked again after the count is
                        // raised back.
                        likeButton.isLiked = true
                    }
                }
        } catch (_: Exception) {
        }
    }

    private fun addDisLike(resultItems: Post, tvDisLikes: TextView, position: Int, likeButton: LikeButton) {
        val dr = resultItems.document_reference ?: return
        try {
            // Same optimistic step as for likes, applied to the dislike counter.
            val tvDisLike: Int =
                tvDisLikes.text.toString().replace("[^0-9]".toRegex(), "").toInt() + 1
            if (tvDisLike > 0) tvDisLikes.text =
                NumberFormat.getNumberInstance(Locale.US).format(
                    tvDisLike
                ) else tvDisLikes.text = "0"
            dr.update("dislikes", FieldValue.increment(1), "users_dislikes", FieldValue.arrayUnion(auth.currentUser!!.uid))
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        try {
                            val v: Post = listItems[position] as Post
                            val list = v.users_dislikes
                            list?.add(auth.currentUser!!.uid)
                        } catch (_: Exception) {
                        }
                    } else {
                        var tvDisLike: Int =
                            tvDisLikes.text.toString().replace("[^0-9]".toRegex(), "").toInt() - 1
                        if (tvDisLike >= 0) tvDisLikes.text =
                            NumberFormat.getNumberInstance(
                                Locale.US
                            ).format(
                                tvDisLike
                            ) else tvDisLikes.text = "0"
                        Toast.makeText(
                            context, "حدث خطأ يرجى إعادة المحاولة",
                            Toast.LENGTH_SHORT
                        )
                            .show()
                        // The dislike was not stored, so the button is reset to off.
                        likeButton.isLiked = false
                    }
                }
        } catch (ignored: Exception) {
        }
    }

    private fun removeDisLike(resultItems: Post, tvDisLikes: TextView, position: Int, likeButton: LikeButton) {
        val dr = resultItems.document_reference ?: return
        try {
            var tvDislike: Int =
                tvDisLikes.text.toString().replace("[^0-9]".toRegex(), "").toInt() - 1
            if (tvDislike >= 0) tvDisLikes.text = NumberFormat.getNumberInstance(
                Locale.US
            ).format(tvDislike) else tvDisLikes.text = "0"
            dr.update(
                "dislikes",
                FieldValue.increment(-1), "users_dislikes",
                FieldValue.arrayRemove((auth.currentUser!!.uid))
            ).addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    try {
                        val v: Post = listItems[position] as Post
                        val list = v.users_dislikes
                        list?.remove(auth.currentUser!!.uid)
                    } catch (_: Exception) {
                    }
                } else {
                    var tvDislike: Int =
                        tvDisLikes.text.toString().replace("[^0-9]".toRegex(), "").toInt() + 1
                    // The removal failed, so the count goes back up one and the button is set on
                    // again.
                    if (tvDislike > 0) tvDisLikes.text = NumberFormat.getNumberInstance(
                        Locale.US
                    ).format(tvDislike) else tvDisLikes.text = "0"
                    Toast.makeText(
                        context, "حدث خطأ يرجى إعادة المحاولة",
                        Toast.LENGTH_SHORT
                    ).show()
                    likeButton.isLiked = true
                }
            }
        } catch (_: Exception) {
        }
    }

    private fun createDynamicLink(postItem: Post) {
        val dialogBuilder: AlertDialog.Builder =
            AlertDialog.Builder(context)
        val dialogBinding: LayoutDynamicLinkBinding =
            LayoutDynamicLinkBinding.inflate(LayoutInflater.from(context))
        dialogBuilder.setView(dialogBinding.root)
        val dialog: AlertDialog = dialogBuilder.create()
        val wlp: WindowManager.LayoutParams? = dialog.getWindow()?.attributes
        if (wlp != null) {
            // The animation goes on the window attributes before show() so it applies when the
            // dialog opens.
            wlp.windowAnimations =
                R.style.CustomDialogAnimation
        }
        dialog.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The dialog is shown before the request starts so its progress view stays visible while
        // the short link is built.
        dialog.show()
        // apn is this app's package, afl is the fallback web address, and sd and si set the
        // preview description and image.
        val link: Uri = Uri.parse(
            "https://share-links.example/?link=" + Common.WEB_SITE + "?id=" + postItem.post_id +
                "+5&apn=" + context.packageName + "&afl=" + Common.WEB_SITE +
                "&st=&sd=Animefire&si=" + postItem.user_picture_url
        )

        FirebaseDynamicLinks.getInstance()
            .createDynamicLink()
            .setLongLink(link)
            .buildShortDynamicLink()
            .addOnSuccessListener { shortDynamicLink ->
                val shortLink: Uri? = shortDynamicLink.shortLink
                val flowchartLink: Uri? = shortDynamicLink.previewLink
                Log.d("createDynamicLink", shortLink.toString())
                Log.d("createDynamicLink2", flowchartLink.toString())
                dialogBinding.tvCratingDynamicLink.text = "تم إنشاء رابط مختصر"
                dialogBinding.tvDynamicLink.visibility = View.VISIBLE
                dialogBinding.tvDynamicLink.text = shortLink.toString()
                dialogBinding.btnCopyLink.visibility = View.VISIBLE
                dialogBinding.progressCratingDynamicLink.visibility = View.GONE

                // The copy action is wired only after success, so it always copies a built short
                // link.
                dialogBinding.btnCopyLink.setOnClickListener {
                    try {
                        val clipboard: ClipboardManager =
                            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        val copy: ClipData = ClipData.newPlainText("text", shortLink.toString())
                        clipboard.setPrimaryClip(copy)
                        Toast.makeText(
                            context, "تم نسخ الرابط", Toast.LENGTH_SHORT
                        ).show()
                        dialog.dismiss()
                    } catch (e: Exception) {
                        Log.d("createDynamicLink", e.message.toString())
                    }
                }
            }
            .addOnFailureListener {
                dialogBinding.tvCratingDynamicLink.text = "حدث خطأ يرجى إعادة المحاولة"
                // INVISIBLE keeps the progress view's space so the dialog layout does not jump.
                dialogBinding.progressCratingDynamicLink.visibility = View.INVISIBLE
                dialogBinding.tvDynamicLink.visibility = View.GONE
                dialogBinding.btnCopyLink.visibility = View.GONE
                Log.d("createDynamicLink", "error")
                Toast.makeText(
                    context,
                    "حدث خطأ في إنشاء الرابط حاول مرة اخرى",
                    Toast.LENGTH_SHORT
                ).show()
            }
    }
}
