package org.calretra.ui.posts

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.FirebaseAuth
import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.ui.fragmentsActivity.ActivityFragment

/**
 * listItems holds mixed entries, and the vote handlers cast the entry at the holder position to
 * Post.
 */
class ForumAdapter(
    private val context: Context,
    private var listItems: List<Any?>
) : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {
    private val auth: FirebaseAuth = FirebaseAuth.getInstance()

    // أحداث الضغط .---------
    private fun hidePollSpoiler(holder: ItemViewHolderForum, v: View?) {
        // Hides the spoiler cover and shows the real content.
        holder.linearPostContentSpoiler.visibility = View.GONE
        holder.linearPostContent.visibility = View.VISIBLE
    }

    private fun openPostPublisher(item: Post, v: View) {
        val intent = Intent(context, ActivityFragment::class.java)
        intent.putExtra("fragment", 22)
        intent.putExtra("uid", item.publisher_id)
        intent.putExtra("name", item.name)
        context.startActivity(intent)
    }

    /**
     * Builds the same intent as openPostPublisher.
     */
    private fun openPostPublisherCopy(item: Post, v: View) {
        val intent = Intent(context, ActivityFragment::class.java)
        intent.putExtra("fragment", 22)
        intent.putExtra("uid", item.publisher_id)
        intent.putExtra("name", item.name)
        context.startActivity(intent)
    }

    private fun showPostMenu(item: Post, view: View) {
        val popupMenu = PopupMenu(
            context, view
        )
        popupMenu.inflate(R.menu.post_menu)
        // Visibility is adjusted after show(). Delete is always hidden here, and edit is offered
        // only to the publisher.
        popupMenu.show()
        popupMenu.menu.findItem(R.id.delete_post).isVisible = false
        popupMenu.menu.findItem(R.id.copy_post).isVisible = true
        if (auth.currentUser != null) {
            if (item.publisher_id == auth.currentUser!!.uid) {
                popupMenu.menu.findItem(R.id.edit_post).title = "تعديل او حذف"
                popupMenu.menu.findItem(R.id.edit_post).isVisible = true
            }
            // Reject needs the user to be a supervisor and also the supervisor assigned to this
            // post. A null supervisors list hides it.
            if (Common.supervisors != null && Common.supervisors!!.contains(auth.currentUser!!.uid)) {
                if (item.supervisor_id == auth.currentUser!!.uid) {
                    popupMenu.menu.findItem(R.id.reject_post).isVisible = true
                }
            }
        }
        popupMenu.setOnMenuItemClickListener { item2: MenuItem ->
            when (item2.itemId) {
                R.id.copy_post -> {
                    try {
                        val clipboardManager =
                            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        val data = ClipData.newPlainText("text", item.post_content)
                        clipboardManager.setPrimaryClip(data)
                        Toast.makeText(context, "تم نسخ النص", Toast.LENGTH_SHORT).show()
                    } catch (e: Exception) {
                        Log.d("copy_post", e.message.toString())
                    }
                    true
                }

                R.id.edit_post -> {
                    // Sign-in is checked again because it can change between opening the menu and
                    // tapping the item. A non-publisher also gets the sign-in toast.
                    if (auth.currentUser != null) {
                        if (item.publisher_id == auth.currentUser!!.uid) {
                            val i = Intent(context, ActivityFragment::class.java)
                            i.putExtra("fragment", 31)
                            i.putExtra("post_id", item.post_id)
                            context.startActivity(i)
                            return@setOnMenuItemClickListener true
                        }
                    }
                    Toast.makeText(context, "يرجى تسجيل الدخول", Toast.LENGTH_SHORT).show()
                    true
                }

                R.id.reject_post -> {
                    val builder = AlertDialog.Builder(
                        context, R.style.MyDialogTheme
                    )
                        .setTitle("تأكيد الرفض")
                        .setMessage("هل انت متأكد من رفض هذه المشاركة ؟")
                        .setPositiveButton("رفض") { di, i -> rejectPost(item) }
                        .setNegativeButton(
                            "إلغاء"
                        ) { di, i -> di.dismiss() }
                    val adb = builder.create()
                    adb.show()
                    true
                }

                R.id.report_post -> {
                    // Reporting needs sign-in and shows both the login dialog and a toast.
                    if (auth.currentUser == null) {
                        showDialogLogin()
                        Toast.makeText(context, "يرجى تسجيل الدخول", Toast.LENGTH_SHORT).show()
                    } else {
                        showDialogReport(item.post_id)
                    }
                    true
                }

                R.id.share_post -> {
                    createDynamicLink(item)
                    true
                }

                else -> false
            }
        }
    }

    private fun voteOptionOne(item: Post, holder: ItemViewHolderForum, v: View) {
        if (!Common.isInternetAvailable(context)) {
            Toast.makeText(context, context.resources.getString(R.string.no_internet), Toast.LENGTH_LONG).show()
            return
        }
        if (auth.currentUser == null) {
            showDialogLogin()
            return
        }
        // Publishers cannot vote on their own post.
        if (item.publisher_id == auth.currentUser!!.uid) {
            Toast.makeText(context, "لا يمكنك التصويت على مشاركتك", Toast.LENGTH_SHORT).show()
            return
        }
        // The option is disabled only after all checks pass, so a rejected tap leaves it usable.
        // This blocks repeat taps until the row is rebound.
        holder.linearLayoutOptionPoll1.isEnabled = false
        // The counts are changed on the list entry at the holder's current position, the same row
        // that notifyItemChanged redraws below.
        val post = listItems[holder.bindingAdapterPosition] as Post
        // Tapping option 1 again withdraws the vote; otherwise it is cast. Example: option 1 has 3
        // votes and the user holds none, so it becomes 4 and votes rises by 1.
        if (post.users_votes1.contains(auth.currentUser!!.uid)) {
            post.users_votes1.remove(auth.currentUser!!.uid)
            // Option N is keyed "N-1" in poll_votes, while addVote and removeVote take N. A
            // missing key turns into "null", which toInt() rejects with NumberFormatException.
            post.poll_votes!!["0"] = post.poll_votes!!["0"].toString().toInt()-1
            post.votes = post.votes-1
            removeVote(1, item)
        } else {
            post.users_votes1.add(auth.currentUser!!.uid)
            post.poll_votes!!["0"] = post.poll_votes!!["0"].toString().toInt()+1
            post.votes = post.votes+1
            addVote(1, item)
        }

        // Only one option can be held at a time, so every other option the user voted for is
        // cleared. Example: moving from option 3 (5 votes) to option 1 leaves option 3 at 4 and
        // votes unchanged.
        if (post.users_votes2.contains(auth.currentUser!!.uid)) {
            post.users_votes2.remove(auth.currentUser!!.uid)
            post.poll_votes!!["1"] = post.poll_votes!!["1"].toString().toInt()-1
            post.votes = post.votes-1
            removeVote(2, item)
        }

        if (post.users_votes3.contains(auth.currentUser!!.uid)) {
            post.users_votes3.remove(auth.currentUser!!.uid)
            post.poll_votes!!["2"] = post.poll_votes!!["2"].toString().toInt()-1
            post.votes = post.votes-1
            removeVote(3, item)
        }

        if (post.users_votes4.contains(auth.currentUser!!.uid)) {
            post.users_votes4.remove(auth.currentUser!!.uid)
            post.poll_votes!!["3"] = post.poll_votes!!["3"].toString().toInt()-1
            post.votes = post.votes-1
            removeVote(4, item)
        }

        if (post.users_votes5.contains(auth.currentUser!!.uid)) {
            post.users_votes5.remove(auth.currentUser!!.uid)
            post.poll_votes!!["4"] = post.poll_votes!!["4"].toString().toInt()-1
            post.votes = post.votes-1
            removeVote(5, item)
        }

        notifyItemChanged(holder.bindingAdapterPosition)
    }

    private fun voteOptionTwo(item: Post, holder: ItemViewHolderForum, v: View) {
        if (!Common.isInternetAvailable(context)) {
            Toast.makeText(context, context.resources.getString(R.string.no_internet), Toast.LENGTH_LONG).show()
            return
        }
        if (auth.currentUser == null) {
            showDialogLogin()
            return
        }
        if (item.publisher_id == auth.currentUser!!.uid) {
            Toast.makeText(context, "لا يمكنك التصويت على مشاركتك", Toast.LENGTH_SHORT).show()
            return
        }
        holder.linearLayoutOptionPoll2.isEnabled = false
        val post = listItems[holder.bindingAdapterPosition] as Post
        if (post.users_votes1.contains(auth.currentUser!!.uid)) {
            post.users_votes1.remove(auth.currentUser!!.uid)
            post.poll_votes!!["0"] = post.poll_votes!!["0"].toString().toInt()-1
            post.votes = post.votes-1
            removeVote(1, item)
        }

        // Same as voteOptionOne, but option 2 (key "1") is toggled and the others are cleared.
        if (post.users_votes2.contains(auth.currentUser!!.uid)) {
            post.users_votes2.remove(auth.currentUser!!.uid)
            post.poll_votes!!["1"] = post.poll_votes!!["1"].toString().toInt()-1
            post.votes = post.votes-1
            removeVote(2, item)
        } else {
            post.users_votes2.add(auth.currentUser!!.uid)
            post.poll_votes!!["1"] = post.poll_votes!!["1"].toString().toInt()+1
            post.votes = post.votes+1
            addVote(2, item)
        }

        if (post.users_votes3.contains(auth.currentUser!!.uid)) {
            post.users_votes3.remove(auth.currentUser!!.uid)
            post.poll_votes!!["2"] = post.poll_votes!!["2"].toString().toInt()-1
            post.votes = post.votes-1
            removeVote(3, item)
        }

        if (post.users_votes4.contains(auth.currentUser!!.uid)) {
            post.users_votes4.remove(auth.currentUser!!.uid)
            post.poll_votes!!["3"] = post.poll_votes!!["3"].toString().toInt()-1
            post.votes = post.votes-1
            removeVote(4, item)
        }

        if (post.users_votes5.contains(auth.currentUser!!.uid)) {
            post.users_votes5.remove(auth.currentUser!!.uid)
            post.poll_votes!!["4"] = post.poll_votes!!["4"].toString().toInt()-1
            post.votes = post.votes-1
            removeVote(5, item)
        }

        notifyItemChanged(holder.bindingAdapterPosition)
    }
}
