/*
 * Shows supervisors a paged list of reported comments, where a null entry stands for a loading
 * footer row and any other entry is cast to CommentReportModel. getItemViewType and
 * onCreateViewHolder split the two row kinds, and onBindViewHolder wires each report row to a
 * popup menu. All three menu actions confirm in a dialog, then write update_type and updated_by to
 * the same Firestore report document, and on success drop the row from listItems. addNullData,
 * removeNull and addData change that same list, and removeNull drops whatever is last, so it must
 * run before addData appends a page.
 */
package org.calretra.ui.supervisor

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore

import java.util.Calendar

import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.Utils.TimeAgo
import org.calretra.ui.fragmentsActivity.ActivityFragment

/**
 * The list is owned by the caller and changed in place here, so the caller's reference sees every
 * footer, page and removal this adapter makes.
 */
class CommentsReportsAdapter(private val context: Context, private var listItems: MutableList<Any?>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type for real report rows; only this adapter can change it. LOADING is the type for
     * null footer entries.
     */
    var ITEM = 0
        private set
    val LOADING = 1
    private var selecter = 0
    private val TAG = "forumAdapter"
    /**
     * Both instances serve the login checks in the menu and the document writes in the three
     * action methods.
     */
    private val auth = FirebaseAuth.getInstance()
    private val db = FirebaseFirestore.getInstance()


    /**
     * Looks up the report row's views once per inflated layout so that rebinding a recycled row
     * skips findViewById.
     */
    inner class ItemViewHolderCommentsReports(view: View) : RecyclerView.ViewHolder(view) {
        val tvCommentReport: ExpandableTextView = view.findViewById(R.id.tvCommentReport)
        val tvTimeReport: TextView = view.findViewById(R.id.tvTimeReport)
        val tvCountReports: TextView = view.findViewById(R.id.tvCountReports)
        val tvSpoilerCommentReport: TextView = view.findViewById(R.id.tvSpoilerCommentReport)
        val btnMenuCommentReport: FrameLayout = view.findViewById(R.id.btnMenuCommentReport)
    }

    inner class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Only a view type equal to ITEM gets the report layout; any other value falls through to the
     * loading layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val rowView: View
        return if (viewType == ITEM) {
            rowView = LayoutInflater.from(parent.context)
                .inflate(R.layout.comments_reports_item, parent, false)
            ItemViewHolderCommentsReports(rowView)
        } else {
            rowView = LayoutInflater.from(parent.context)
                .inflate(R.layout.loading_layout, parent, false)
            LoadingViewHolder(rowView)
        }
    }

    override fun getItemViewType(position: Int): Int {

        // A null entry marks the loading footer, so its position gets LOADING.
        return if (listItems[position] != null) ITEM else LOADING
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (listItems[position] != null) {
            // Any non-null entry must be a CommentReportModel, or this cast throws a
            // ClassCastException.
            val result = listItems[position] as CommentReportModel
            holder as ItemViewHolderCommentsReports


            holder.tvCommentReport.setContent(result.comment)

            // A count of zero or below shows a question mark in place of the number.
            if (result.reports > 0) {
                holder.tvCountReports.text = "عدد البلاغات: ${result.reports}"
            } else {
                holder.tvCountReports.text = "عدد البلاغات: ?"
            }

            // Prefers last_reported_at, falls back to timestamp, and clears the text when both are
            // null so a recycled row keeps no old time.
            if (result.last_reported_at != null) {
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = result.last_reported_at!!.toDate().time
                val postTime = TimeAgo().covertTimeToText(calendar.time.time)
                holder.tvTimeReport.text = "آخر تبليغ: $postTime"
            } else if (result.timestamp != null) {
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = result.timestamp!!.toDate().time
                val postTime = TimeAgo().covertTimeToText(calendar.time.time)
                holder.tvTimeReport.text = "آخر تبليغ: $postTime"
            } else {
                holder.tvTimeReport.text = ""
            }

            // Both branches set both views because holders are recycled, and a row left hidden by
            // an earlier spoiler item would stay hidden otherwise.
            if (result.spoiler) {
                holder.tvCommentReport.visibility = View.GONE
                holder.tvSpoilerCommentReport.visibility = View.VISIBLE
            } else{
                holder.tvCommentReport.visibility = View.VISIBLE
                holder.tvSpoilerCommentReport.visibility = View.GONE
            }


            // Revealing lasts only until the holder is bound again, when the spoiler flag hides
            // the comment once more.
            holder.tvSpoilerCommentReport.setOnClickListener {
                holder.tvSpoilerCommentReport.visibility = View.GONE
                holder.tvCommentReport.visibility = View.VISIBLE
            }


            holder.btnMenuCommentReport.setOnClickListener {

                // The popup is anchored to the tapped menu button, and the item listener is
                // attached after show(), which still works because a click can only come later.
                val popupMenu = PopupMenu(context, it)
                popupMenu.inflate(R.menu.comment_report_menu)
                popupMenu.show()

                popupMenu.setOnMenuItemClickListener { menuItem: MenuItem ->
                    when (menuItem.itemId) {

                        R.id.contentSpoilerThisComment -> {


                            // Without a signed-in user the action stops here and returns true, so
                            // the menu treats the click as handled.
                            if (auth.currentUser == null) {
                                Toast.makeText(context, "يرجى تسجيل الدخول", Toast.LENGTH_SHORT)
                                    .show()
                                return@setOnMenuItemClickListener true
                            }

                            // The position is read from bindingAdapterPosition only when the user
                            // confirms, not when the row was bound.
                            val materialAlertDialogBuilder = AlertDialog.Builder(
                                context,
                                R.style.MyDialogTheme
                            )

                                .setTitle("تأكيد")
                                .setMessage("هل انت متأكد من وضع علامة يحتوي على حرق لـ هذا التعليق ؟")
                                .setPositiveButton("يحتوي على حرق") { _, _ ->
                                    contentSpoilerThisComment(
                                        result,
                                        holder.bindingAdapterPosition
                                    )
                                }
                                .setNegativeButton(("إلغاء")) { dialog, _ ->
                                    dialog.dismiss()
                                }.create()

                            materialAlertDialogBuilder.show()
                            true
                        }

                        // Same dialog pattern as the spoiler action, but it calls
                        // deleteCommentReport.
                        R.id.deleteCommentReport -> {


                            if (auth.currentUser == null) {
                                Toast.makeText(context, "يرجى تسجيل الدخول", Toast.LENGTH_SHORT)
                                    .show()
                                return@setOnMenuItemClickListener true
                            }

                            val materialAlertDialogBuilder = AlertDialog.Builder(
                                context,
                                R.style.MyDialogTheme
                            )

                                .setTitle("تأكيد حذف التعليق")
                                .setMessage("هل انت متأكد من حذف هذا التعليق ؟")
                                .setPositiveButton("حذف") { _, _ ->
                                    deleteCommentReport(
                                        result,
                                        holder.bindingAdapterPosition
                                    )
                                }
                                .setNegativeButton(("إلغاء")) { dialog, _ ->
                                    dialog.dismiss()
                                }.create()

                            materialAlertDialogBuilder.show()
                            true
                        }
                        // Same dialog pattern again, calling deleteReport.
                        R.id.deleteReport -> {
                            if (auth.currentUser == null) {
                                Toast.makeText(context, "يرجى تسجيل الدخول", Toast.LENGTH_SHORT)
                                    .show()
                                return@setOnMenuItemClickListener true
                            }

                            val materialAlertDialogBuilder = AlertDialog.Builder(
                                context,
                                R.style.MyDialogTheme
                            )

                                .setTitle("تأكيد حذف البلاغ")
                                .setMessage("هل انت متأكد من حذف هذا البلاغ ؟")
                                .setPositiveButton("حذف") { _, _ ->
                                    deleteReport(
                                        result,
                                        holder.bindingAdapterPosition
                                    )
                                }
                                .setNegativeButton(("إلغاء")) { dialog, _ ->
                                    dialog.dismiss()
                                }.create()

                            materialAlertDialogBuilder.show()
                            true
                        }

                        else -> {
                            // Returning false for an unknown item id leaves the click unhandled.
                            false
                        }
                    }
                }
            }


            // Rows with a null documentReference ignore taps.
            holder.itemView.setOnClickListener {
                if (result.documentReference != null) {
                    val path = result.documentReference!!.path

                    // A reply opens its parent comment document
                    if (path.contains("replies")) {
                        // A reply path such as comments/a/replies/b is cut at the first /replies/,
                        // leaving comments/a, the parent comment.
                        val path = result.documentReference!!.path.split("/replies/")[0]
                        val docRef = db.document(path)
                        // The target document goes into the shared Common.documentReference, not
                        // into the intent, so it is set before the activity starts.
                        Common.documentReference = docRef
                    } else {
                        Common.documentReference = result.documentReference!!
                    }

                    val intent = Intent(context, ActivityFragment::class.java)
                    // Passes the fragment number and the notification flag as extras.
                    intent.putExtra("fragment", 18)
                    intent.putExtra("open_from_notification", true);
                    context.startActivity(intent)
                }

            }


        }
    }

    /**
     * Marks the report as a spoiler by setting update_type to spoiler and updated_by to the
     * current user's uid.
     */
    private fun contentSpoilerThisComment(result: CommentReportModel, position: Int) {
        if (result.documentReference != null && auth.currentUser != null) {
            // The report document is found by result.id under
            // CONTACT_COLLECTION/comment_report/comment_report. documentReference is only checked
            // for null here and plays no part in the path.
            db.collection(Common.CONTACT_COLLECTION)
                .document("comment_report").collection("comment_report").document(result.id)
                .update(
                    "update_type",
                    "spoiler", "updated_by", auth.currentUser!!.uid
                )
                .addOnSuccessListener {
                    Toast.makeText(
                        context,
                        "تم وضع علامة يحتوي على حرق",
                        Toast.LENGTH_SHORT
                    ).show()

                    // The row is found by reference, not by index, because earlier removals may
                    // have shifted positions while the write was pending. If the item is already
                    // gone, indexOfFirst gives -1 and nothing changes.
                    val currentPosition = listItems.indexOfFirst { it === result }
                    if (currentPosition != -1) {
                        listItems.removeAt(currentPosition)
                        notifyItemRemoved(currentPosition)
                        // Rebinds the rows from the removed position onward, so rows that moved up
                        // refresh their positions.
                        notifyItemRangeChanged(currentPosition, listItems.size)
                    }
                }
                .addOnFailureListener{
                    Toast.makeText(
                        context,
                        "حدث خطأ! يرجى المحاولة مرة أخرى",
                        Toast.LENGTH_SHORT
                    ).show()

                }

            return

        }


        // Reached when documentReference or the signed-in user is null; nothing is written.
        Toast.makeText(
            context,
            "حدث خطأ!",
            Toast.LENGTH_SHORT
        ).show()

    }

    /**
     * Sets update_type to delete report for the report document. Success and failure handling
     * match contentSpoilerThisComment.
     */
    private fun deleteReport(result: CommentReportModel, position: Int) {
        if (result.documentReference != null && auth.currentUser != null) {
            db.collection(Common.CONTACT_COLLECTION)
                .document("comment_report").collection("comment_report").document(result.id)
                .update(
                    "update_type",
                    "delete report", "updated_by", auth.currentUser!!.uid
                )
                .addOnSuccessListener {
                    Toast.makeText(
                        context,
                        "تم حذف البلاغ",
                        Toast.LENGTH_SHORT
                    ).show()

                    // The row is again found by identity; -1 means it was already removed, and
                    // then the list is left as is.
                    val currentPosition = listItems.indexOfFirst { it === result }
                    if (currentPosition != -1) {
                        listItems.removeAt(currentPosition)
                        notifyItemRemoved(currentPosition)
                        notifyItemRangeChanged(currentPosition, listItems.size)
                    }
                }
                .addOnFailureListener{
                    Toast.makeText(
                        context,
                        "حدث خطأ! يرجى المحاولة مرة أخرى",
                        Toast.LENGTH_SHORT
                    ).show()

                }

            return

        }


        Toast.makeText(
            context,
            "حدث خطأ!",
            Toast.LENGTH_SHORT
        ).show()

    }


    /**
     * Sets update_type to delete comment. It shares the write path, identity removal and error
     * toasts of the other two actions.
     */
    private fun deleteCommentReport(result: CommentReportModel, position: Int) {
        if (result.documentReference != null && auth.currentUser != null) {
            db.collection(Common.CONTACT_COLLECTION)
                .document("comment_report").collection("comment_report").document(result.id)
                .update(
                    "update_type",
                    "delete comment", "updated_by", auth.currentUser!!.uid
                )
                .addOnSuccessListener {
                    Toast.makeText(
                        context,
                        "تم إخفاء التعليق",
                        Toast.LENGTH_SHORT
                    ).show()

                    // If two removals succeed for the same item, the second finds -1 and skips the
                    // notify calls.
                    val currentPosition = listItems.indexOfFirst { it === result }
                    if (currentPosition != -1) {
                        listItems.removeAt(currentPosition)
                        notifyItemRemoved(currentPosition)
                        notifyItemRangeChanged(currentPosition, listItems.size)
                    }
                }
                .addOnFailureListener{
                    Toast.makeText(
                        context,
                        "حدث خطأ! يرجى المحاولة مرة أخرى",
                        Toast.LENGTH_SHORT
                    ).show()

                }

            return

        }


        Toast.makeText(
            context,
            "حدث خطأ!",
            Toast.LENGTH_SHORT
        ).show()

    }


    /**
     * Appends a null footer, which getItemViewType maps to LOADING, and notifies the last index.
     * Each call adds another footer.
     */
    fun addNullData() {
        try {
            listItems.add(null)
            notifyItemInserted(listItems.size - 1)

        } catch (e: Exception) {

        }

    }

    /**
     * Removes the last entry, whatever it is. After removeAt, size equals the old last index:
     * removing from a list of 11 notifies index 10. On an empty list removeAt throws, the catch
     * swallows it, and nothing is notified.
     */
    fun removeNull() {
        try {
            listItems.removeAt(listItems.size - 1)
            notifyItemRemoved(listItems.size)
        } catch (e: Exception) {

        }
    }

    /**
     * Appends a page and notifies a range that starts at the old size. With 7 entries and a page
     * of 3, the size becomes 10 and 3 rows are inserted from index 10 - 3 = 7.
     */
    fun addData(integersList: List<Any>) {

        try {
            listItems.addAll(integersList)
            notifyItemRangeInserted(listItems.size - integersList.size, integersList.size)
        } catch (e: Exception) {

        }

    }

    /**
     * Counts footer entries as well as reports, so a footer shows as one extra row.
     */
    override fun getItemCount(): Int {

        return listItems.size
    }
}
