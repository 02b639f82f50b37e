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
import androidx.fragment.app.Fragment
import com.google.firebase.auth.FirebaseAuth
import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.ui.fragmentsActivity.ActivityFragment

class EditPostFragment : Fragment() {
    private lateinit var auth: FirebaseAuth

    /**
     * One-way reveal: the spoiler cover is hidden and the content shown, with no path back.
     */
    private fun onSpoilerClick(view: View) {
        binding.apply {
            linearPostContentSpoiler.visibility = View.GONE
            linearPostContent.visibility = View.VISIBLE
        }
    }

    private fun openPublisherProfile(item: Post, view: View) {
        // The publisher's uid and name go to ActivityFragment, which picks its screen from the
        // "fragment" extra.
        val intent = Intent(requireActivity(), ActivityFragment::class.java)
        intent.putExtra("fragment",22)
        intent.putExtra("uid", item.publisher_id)
        intent.putExtra("name", item.name)
        startActivity(intent)
    }

    private fun openPublisherProfileAlt(item: Post, view: View) {
        val intent = Intent(requireActivity(), ActivityFragment::class.java)
        intent.putExtra("fragment",22)
        intent.putExtra("uid", item.publisher_id)
        intent.putExtra("name", item.name)
        startActivity(intent)
    }

    private fun setupPostMenu(post: Post, view: View) {
        val popupMenu = PopupMenu(requireActivity(), view)
        popupMenu.inflate(R.menu.post_menu)
        popupMenu.show()

        // Only the publisher sees delete, and editing is never offered from this screen.
        popupMenu.menu.findItem(R.id.delete_post)
            .isVisible = auth.currentUser != null && auth.currentUser?.uid == post.publisher_id
        popupMenu.menu.findItem(R.id.edit_post).isVisible = false
        popupMenu.menu.findItem(R.id.copy_post).isVisible = true

        popupMenu.setOnMenuItemClickListener { onPostMenuItemClick(post, it) }
    }

    private fun onPostMenuItemClick(post: Post, item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.copy_post -> {
                try {
                    val clipboard: ClipboardManager =
                        requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip: ClipData =
                        ClipData.newPlainText("text", post.post_content)
                    clipboard.setPrimaryClip(clip)
                    Toast.makeText(context, "تم نسخ النص", Toast.LENGTH_SHORT).show()
                } catch (e: Exception) {
                    // A failed copy is only logged, and the confirmation toast is skipped.
                    Log.d("copy_post", e.message.toString())

                }
                true
            }

            R.id.delete_post -> {
                // The ownership check is repeated here because the sign-in state may change after
                // the menu was built.
                if (auth.currentUser != null && auth.currentUser?.uid == post.publisher_id) {
                    AlertDialog.Builder(requireActivity(),R.style.MyDialogTheme)
                        .setTitle(R.string.title_confirm_delete)
                        .setMessage(R.string.message_confirm_delete_post)
                        .setPositiveButton(R.string.delete) { _, _ ->
                            deletePost(post)
                        }
                        .setNegativeButton(R.string.close) { dialog, _ ->
                            dialog.dismiss()
                        }
                        .create()
                        .show()
                } else {
                    showDialogLogin()
                    Toast.makeText(requireActivity(), "يرجى تسجيل الدخول", Toast.LENGTH_SHORT).show()
                }
                true
            }

            R.id.report_post -> {
                // Reporting needs only sign-in, not ownership.
                if (auth.currentUser == null) {
                    showDialogLogin()
                    Toast.makeText(requireActivity(), "يرجى تسجيل الدخول", Toast.LENGTH_SHORT).show()
                } else {
                    showDialogReport(post.post_id)
                }
                true
            }

            R.id.share_post -> {
                createDynamicLink(post)
                true
            }

            else -> false
        }
    }

    private fun onVoteClick(item: Post, view: View) {
        // Checked in order: network first, then sign-in, then ownership. The first failure stops
        // the vote.
        if (!Common.isInternetAvailable(requireActivity())) {
            Toast.makeText(requireActivity(), requireActivity().getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show()
        } else if (auth.currentUser == null) {
            showDialogLogin()
        } else if (item.publisher_id.equals(auth.currentUser!!.uid)) {
            Toast.makeText(requireActivity(), "لا يمكنك التصويت على مشاركتك", Toast.LENGTH_SHORT)
                .show()
        } else {
            // Disabled so a repeated tap cannot run the toggle twice while the change is applied.
            binding.linearLayoutOptionPoll1.isEnabled = false
            // Toggle the vote on option 1 and drop any vote the user has on the other options
            if (item.users_votes1.contains(auth.currentUser!!.uid)) {
                item.users_votes1.remove(auth.currentUser!!.uid)
                // poll_votes keys "0" to "4" hold the counts for options 1 to 5. A missing key
                // becomes "null" and toInt() throws.
                item.poll_votes!!.put("0", item.poll_votes!!["0"].toString().toInt() - 1)
                item.votes = item.votes - 1
                removeVote(1, item)
            } else {
                item.users_votes1.add(auth.currentUser!!.uid)
                item.poll_votes!!.put("0", item.poll_votes!!["0"].toString().toInt() + 1)
                item.votes = item.votes + 1
                addVote(1, item)
            }
            // The user ends up with a vote on option 1 at most. Starting from "0"=3 and "1"=5 with
            // a vote on option 2, the result is "0"=4 and "1"=4, and votes is unchanged. It rises
            // only when no earlier vote existed.
            if (item.users_votes2.contains(auth.currentUser!!.uid)) {
                item.users_votes2.remove(auth.currentUser!!.uid)
                item.poll_votes!!.put("1", item.poll_votes!!["1"].toString().toInt() - 1)
                item.votes = item.votes - 1
                removeVote(2, item)
            }
            if (item.users_votes3.contains(auth.currentUser!!.uid)) {
                item.users_votes3.remove(auth.currentUser!!.uid)
                item.poll_votes!!.put("2", item.poll_votes!!["2"].toString().toInt() - 1)
                item.votes = item.votes - 1
                removeVote(3, item)
            }
            if (item.users_votes4.contains(auth.currentUser!!.uid)) {
                item.users_votes4.remove(auth.currentUser!!.uid)
                item.poll_votes!!.put("3", item.poll_votes!!["3"].toString().toInt() - 1)
                item.votes = item.votes - 1
                removeVote(4, item)
            }
            if (item.users_votes5.contains(auth.currentUser!!.uid)) {
                item.users_votes5.remove(auth.currentUser!!.uid)
                item.poll_votes!!.put("4", item.poll_votes!!["4"].toString().toInt() - 1)
                item.votes = item.votes - 1
                removeVote(5, item)
            }


            reloadData(item)
        }
    }

}
