package org.calretra.ui.posts

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import org.calretra.LoginActivity
import org.calretra.R
import org.calretra.Utils.Common

/**
 * Adapter whose helpers write votes, moderator rejections and reports for forum posts straight to
 * Firestore, so each action needs a post with a non-null document_reference.
 */
class ForumAdapter internal constructor(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val TAG = "ForumAdapter"
    private  val auth = FirebaseAuth.getInstance()
    private val db = FirebaseFirestore.getInstance()


    /**
     * Undoes one vote: option 1..5 maps to users_votesN and poll_votes key N-1, and any other
     * value writes nothing.
     */
    private fun removeVote(option: Int, result: Post) {

        // A signed-out user gets the login dialog instead, because every branch below needs a uid.
        if (auth.currentUser == null) {
            showDialogLogin()
            return
        }

        if (option == 1 ) {

                // One update call, so the uid removal and both decrements are applied together or
                // not at all.
                result.document_reference!!.update(
                    "users_votes1", FieldValue.arrayRemove(auth.currentUser!!.uid),
                    "poll_votes.0", FieldValue.increment(-1),
                    "votes", FieldValue.increment(-1)
                ).addOnFailureListener{ e ->
                    Log.d(TAG, e.message.toString())
                    Toast.makeText(context, "حدث خطأ!", Toast.LENGTH_SHORT).show()

                }
        } else if (option == 2){

                    result.document_reference!!.update(
                        "users_votes2", FieldValue.arrayRemove(auth.currentUser!!.uid),
                        "poll_votes.1", FieldValue.increment(-1),
                        "votes", FieldValue.increment(-1)
                    ).addOnFailureListener{ e ->
                        Log.d(TAG, e.message.toString())
                        Toast.makeText(context, "حدث خطأ!", Toast.LENGTH_SHORT).show()

                    }

        }else if (option == 3){

                    result.document_reference!!.update(
                        "users_votes3", FieldValue.arrayRemove(auth.currentUser!!.uid),
                        "poll_votes.2", FieldValue.increment(-1),
                        "votes", FieldValue.increment(-1)
                    ).addOnFailureListener{ e ->
                        Log.d(TAG, e.message.toString())
                        Toast.makeText(context, "حدث خطأ!", Toast.LENGTH_SHORT).show()

                    }


        }else if (option == 4){

                    result.document_reference!!.update(
                        "users_votes4", FieldValue.arrayRemove(auth.currentUser!!.uid),
                        "poll_votes.3", FieldValue.increment(-1),
                        "votes", FieldValue.increment(-1)
                    ).addOnFailureListener{ e ->
                        Log.d(TAG, e.message.toString())
                        Toast.makeText(context, "حدث خطأ!", Toast.LENGTH_SHORT).show()

                    }

        }else if (option == 5){

                    result.document_reference!!.update(
                        "users_votes5", FieldValue.arrayRemove(auth.currentUser!!.uid),
                        "poll_votes.4", FieldValue.increment(-1),
                        "votes", FieldValue.increment(-1)
                    ).addOnFailureListener{ e ->
                        Log.d(TAG, e.message.toString())
                        Toast.makeText(context, "حدث خطأ!", Toast.LENGTH_SHORT).show()

                    }

        }
    }

    /**
     * Shows each option's share of result.votes, truncated to a whole percent; for example, 3 of 8
     * votes gives 37.5, shown as 37.
     */
    private fun calculatePercent(
        sizeOptions: Int,
        holder: ItemViewHolderForum,
        result: Post
    ) {

        // With one option or fewer, no bar or label is touched. Options 1 and 2 are always filled
        // together after that.
        if (sizeOptions > 1) {

            // poll_votes is keyed by the strings "0".."4" and read through toString(), so a
            // missing key throws instead of counting as zero.
            var percentYes =
                (result.poll_votes!!["0"].toString().toDouble()) / result.votes * 100
            var percentNo = (result.poll_votes!!["1"].toString().toDouble()) / result.votes * 100

            // the seek bar
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                // The animated setProgress overload exists only from API 24 (N). Older devices set
                // the value without animation.
                holder.seek_bar1.setProgress(percentYes.toInt(), true)
            else
                holder.seek_bar1.progress = percentYes.toInt()
            // The percent sign is placed before the number.
            holder.tv_percent1.text = "%" + percentYes.toInt()

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                holder.seek_bar2.setProgress(percentNo.toInt(), true)
            else
                holder.seek_bar2.progress = percentNo.toInt()
            holder.tv_percent2.text = "%" + percentNo.toInt()


            // percentYes is reused for options 3 to 5. Each block recomputes it before use, so the
            // order of these blocks does not matter.
            if (sizeOptions > 2) {

                percentYes = (result.poll_votes!!["2"].toString()
                    .toDouble()) / result.votes * 100
                // the seek bar
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    holder.seek_bar3.setProgress(percentYes.toInt(), true)
                else
                    holder.seek_bar3.progress = percentYes.toInt()
                holder.tv_percent3.text = "%" + percentYes.toInt()
            }

            if (sizeOptions > 3) {

                percentYes = (result.poll_votes!!["3"].toString()
                    .toDouble()) / result.votes * 100
                // the seek bar

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    holder.seek_bar4.setProgress(percentYes.toInt(), true)
                else
                    holder.seek_bar4.progress = percentYes.toInt()
                holder.tv_percent4.text = "%" + percentYes.toInt()
            }
            if (sizeOptions > 4) {

                percentYes = (result.poll_votes!!["4"].toString()
                    .toDouble()) / result.votes * 100
                // the seek bar
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    holder.seek_bar5.setProgress(percentYes.toInt(), true)
                else
                    holder.seek_bar5.progress = percentYes.toInt()
                holder.tv_percent5.text = "%" + percentYes.toInt()
            }
        }
    }

    /**
     * Login prompt for actions that need a signed-in user; the button dismisses it before opening
     * LoginActivity.
     */
    private fun showDialogLogin() {

        val dialog: AlertDialog
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)

        val view = LayoutInflater.from(context).inflate(R.layout.login_alert_dialog, null)

        val btnLogIn: Button = view.findViewById(R.id.btn_login_dialog)
        val textLogIn: TextView = view.findViewById(R.id.text_login_dialog)

        textLogIn.text = "يرجى تسجيل الدخول"

        builder.setView(view)
        dialog = builder.create()
        // A transparent window lets the inflated layout's own background and shape show instead of
        // the default dialog frame.
        dialog.window!!.setBackgroundDrawable(
            ColorDrawable(
                Color.TRANSPARENT
            )
        )
        dialog.show()

        btnLogIn.setOnClickListener {

            dialog.dismiss()
            val intent = Intent(context, LoginActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Suspends a post only when the current user is both the post's supervisor_id and flagged as
     * supervisor in their user document. It throws if nobody is signed in.
     */
    private fun rejectPost(result: Post) {

        if (result.supervisor_id != auth.currentUser!!.uid)
            return
        // When the "supervisor" field is not the string "true" (ignoring case), nothing is written
        // and no message is shown.
        db.collection(Common.USERS_COLLECTION).document(auth.currentUser!!.uid).get()
            .addOnSuccessListener { documentSnapshot ->

                if (documentSnapshot.get("supervisor").toString().toBoolean()) {

                    result.document_reference!!.update(
                        "status",
                        Common.SUSPENDED,
                        "supervisor_id",
                        auth.currentUser!!.uid
                    )
                        .addOnCompleteListener {

                            if (it.isSuccessful) {

                                // The followers document is deleted only after the status change
                                // succeeds. Its own result is not awaited, so the toast appears
                                // either way.
                                result.document_reference!!.collection("postFollowers")
                                    .document("followers1")
                                    .delete()
                                Toast.makeText(context, "تم الرفض", Toast.LENGTH_SHORT).show()
                            } else {

                                Toast.makeText(
                                    context,
                                    "حدث خطأ في الرفض!",
                                    Toast.LENGTH_SHORT
                                )
                                    .show()
                            }
                        }
                }
            }
            .addOnFailureListener {


                Toast.makeText(
                    context,
                    "حدث خطأ في الرفض!",
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
    }

    /**
     * Report dialog that allows one report per user per post, enforced by a lookup before writing.
     */
    private fun showDialogReport(postId: String) {

        val dialog: AlertDialog
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)

        val view = LayoutInflater.from(context).inflate(R.layout.layout_report, null)

        val textViewReport: TextView = view.findViewById(R.id.text_report)
        val btnSendReport: Button = view.findViewById(R.id.btn_send_report)
        val edReport: EditText = view.findViewById(R.id.ed_report)
        val progressBar: ProgressBar = view.findViewById(R.id.progress_report)

        builder.setView(view)

        textViewReport.text = "الإبلاغ عن هذه المشاركة"

        dialog = builder.create()
        dialog.window!!.setBackgroundDrawable(
            ColorDrawable(
                Color.TRANSPARENT
            )
        )
        dialog.show()


        btnSendReport.setOnClickListener {

            // Connectivity is checked first, so an offline tap leaves the dialog open and the text
            // intact.
            if (!Common.isInternetAvailable(context))
            {
                Toast.makeText(
                    context,
                    context.resources.getString(R.string.no_internet),
                    Toast.LENGTH_SHORT
                )
                    .show()
                return@setOnClickListener
            }

            // isBlank() also rejects whitespace-only text.
            if (edReport.text.toString().isEmpty() || edReport.text.toString().isBlank()) {
                Toast.makeText(context, "الرجاء كتابة المشكلة", Toast.LENGTH_SHORT).show()
            } else {

                // Hiding the button while the lookup runs stops repeat taps from starting parallel
                // lookups.
                progressBar.visibility = View.VISIBLE
                btnSendReport.visibility = View.GONE

                // check there is report or not
                db.collection(Common.POSTS_COLLECTION).document(postId).collection("reports")
                    .whereEqualTo("uid", auth.currentUser!!.uid)
                    .limit(1)
                    .get()
                    .addOnSuccessListener { snapshot ->

                        if (!snapshot.isEmpty) {

                            dialog.dismiss()
                            Toast.makeText(
                                context,
                                "لقد قمت بإبلاغ عن هذه المشاركة من قبل!",
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {

                            sendProblem(edReport.text.toString(), dialog, progressBar, btnSendReport, postId)
                        }

                    }.addOnFailureListener {
                        // If the duplicate lookup itself fails, the report is still sent, so the
                        // lookup never blocks a report.
                        sendProblem(edReport.text.toString(), dialog, progressBar, btnSendReport, postId)

                    }


            }
        }
    }

    /**
     * Writes one report under the post's reports subcollection and restores the button afterwards.
     */
    private fun sendProblem(message: String, dialog: AlertDialog ,progressBar: ProgressBar, btnSendReport: Button, postId: String) {

        try {

            progressBar.visibility = View.VISIBLE
            btnSendReport.visibility = View.GONE

            // serverTimestamp() lets the server fill reported_at, so the device clock is not used.
            val reportSend = hashMapOf(
                "uid" to auth.currentUser!!.uid,
                "post_id" to postId,
                "reported_at" to FieldValue.serverTimestamp(),
                "message" to message
            )

            // document() generates a fresh ID, so each call adds a new report instead of
            // overwriting one.
            db.collection(Common.POSTS_COLLECTION).document(postId).collection("reports")
                .document().set(reportSend)
                .addOnCompleteListener {

                    if (it.isSuccessful) {
                        btnSendReport.visibility = View.VISIBLE
                        progressBar.visibility = View.GONE

                        dialog.dismiss()
                        Toast.makeText(
                            context.applicationContext, "شكرًا، سنراجع التقرير قريبًا!", Toast.LENGTH_SHORT
                        ).show()


                    } else {
                        // On failure the dialog stays open with the button restored, so the user
                        // can retry with the same text.
                        btnSendReport.visibility = View.VISIBLE
                        progressBar.visibility = View.GONE

                        Toast.makeText(context, "فشل في الإبلاغ", Toast.LENGTH_SHORT).show()

                    }
                }
        } catch (ex: Exception) {

        }
    }

}
