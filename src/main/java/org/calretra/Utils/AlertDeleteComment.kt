/*
 * Lets a supervisor hide a comment by writing a record of it to a separate collection. hideComment
 * shows a dialog for entering a note. Its delete button checks the note length and passes control
 * to deleteComment, which asks for confirmation before writing one new Firestore document. That
 * document holds a copy of the comment, the supervisor's identity, the note and the type. The note
 * dialog stays open until that write succeeds.
 */
package org.calretra.Utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import org.calretra.Models.Comment
import org.calretra.R
import org.calretra.databinding.LayoutDeleteCommentBinding

object AlertDeleteComment {

    /**
     * Builds the note dialog from a view binding; the dialog is cancelable, so back or an outside
     * tap closes it without writing anything.
     */
    fun hideComment(context: Context, uid: String, result: Comment, type: String) {
        val builder = AlertDialog.Builder(context)
        val view = LayoutDeleteCommentBinding.inflate(LayoutInflater.from(context))
        builder.setView(view.root)
        val hideDialog = builder.create()
        hideDialog.window?.attributes?.windowAnimations = R.style.CustomDialogAnimation
        hideDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        hideDialog.window?.setGravity(Gravity.CENTER)
        hideDialog.setCancelable(true)

        view.btnCancelDeleteComment.setOnClickListener {
            hideDialog.dismiss()
        }

        view.btnDeleteComment.setOnClickListener {
            val note = view.edDeleteCommentContent.text.toString()
            // A note of exactly 250 characters passes, while 251 shows a toast and keeps the
            // dialog open for editing; an empty note is accepted.
            if (note.length > 250) {
                Toast.makeText(context, "الملاحظة تتجاوز 250 حرف!", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            deleteComment(context, uid, result, type, note, hideDialog, view)
        }


        hideDialog.show()
    }

    /**
     * The binding and note dialog are passed in so the write's outcome can update that same
     * dialog; the negative button closes only this confirmation and leaves the note dialog open.
     */
    private fun deleteComment(
        context: Context,
        uid: String,
        result: Comment,
        type: String,
        note: String,
        hideDialog: AlertDialog,
        view: LayoutDeleteCommentBinding
    ) {

        AlertDialog.Builder(context, R.style.MyDialogTheme)
            .setTitle("تأكيد إخفاء التعليق")
            .setMessage("هل أنت متأكد من إخفاء التعليق ؟")
            .setPositiveButton("إخفاء التعليق") { _, _ ->
                view.linearButtonsAlertDeleteComment.visibility = View.GONE
                // Hiding the button row leaves no way to submit again while the write is pending;
                // the failure branch restores it.
                view.progressBarDeleteCommentSupervisor.visibility = View.VISIBLE
                val db = FirebaseFirestore.getInstance()
                // document() with no argument creates an auto-ID reference locally before any
                // write, which lets the record store its own reference under
                // referenceInvisibleComment.
                val ref = db.collection(Common.INVISIBLE_COMMENT_COLLECTION).document()
                // A comment without a documentReference stores null for both path and
                // documentReference; the timestamp is set by the server, not the device clock.
                val data = mapOf(
                    "supervisor_uid" to uid,
                    "supervisor_name" to Common.name,
                    "timestamp" to FieldValue.serverTimestamp(),
                    "path" to result.documentReference?.path,

                    "documentReference" to result.documentReference,
                    "referenceInvisibleComment" to ref,

                    "name" to result.name,
                    "senderId" to result.senderId,
                    "profile_picture" to result.profile_picture,
                    "image_path" to result.image_path,
                    "comment" to result.comment,
                    "spoiler" to result.spoiler,
                    "likes" to result.likes,
                    "dislikes" to result.dislikes,
                    "replies" to result.replies,

                    "note" to note,
                    "type" to type
                )

                // Only success closes the note dialog; on failure the buttons replace the progress
                // bar so the same note can be retried.
                ref.set(data).addOnCompleteListener {
                    if (it.isSuccessful) {
                        hideDialog.dismiss()
                        Toast.makeText(context, "تم إخفاء التعليق.", Toast.LENGTH_SHORT).show()
                    }else {
                        view.progressBarDeleteCommentSupervisor.visibility = View.GONE
                        view.linearButtonsAlertDeleteComment.visibility = View.VISIBLE
                        Toast.makeText(context,"حدث خطأ! حاول مرة أخرى.",Toast.LENGTH_SHORT).show()
                    }
                }


            }
            .setNegativeButton(R.string.close) { dialog, _ ->
                dialog.dismiss()
            }
            .create()
            .show()
    }
}
