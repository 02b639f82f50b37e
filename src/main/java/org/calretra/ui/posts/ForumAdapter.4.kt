package org.calretra.ui.posts

import android.content.Context
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.FirebaseAuth
import org.calretra.R
import org.calretra.Utils.Common

class ForumAdapter(private val context: Context, private var listItems: List<Any>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The auth instance is held once, but currentUser is read again on each click, so sign-in
     * changes take effect without rebuilding the adapter.
     */
    private val auth: FirebaseAuth = FirebaseAuth.getInstance()

    // Toggles the user's vote on poll option 3 and withdraws any vote on the other options.
    private fun onPollOption3Click(result: Post, holder: ItemViewHolderForum) {
        // The connectivity check runs first, so offline taps change neither local state nor the
        // stored votes.
        if (!Common.isInternetAvailable(context)) {
            Toast.makeText(
                context,
                context.resources.getString(R.string.no_internet),
                Toast.LENGTH_LONG
            ).show()
        } else {
            // Returning here is what makes the auth.currentUser!! calls below safe to run.
            if (auth.currentUser == null) {
                showDialogLogin()
                return
            }

            //check if the current user is the poll publisher

            if (result.publisher_id == auth.currentUser!!.uid) {
                Toast.makeText(
                    context,
                    "لا يمكنك التصويت على مشاركتك",
                    Toast.LENGTH_SHORT
                ).show()
                // The return comes before any list is touched, so publishers leave their own poll
                // counts unchanged.
                return
            }

            //disable click listener

            holder.linearLayoutOptionPoll3.isEnabled = false
            // The position is read at click time because a recycled holder may now be bound to a
            // different row than when it was created.
            val position = holder.bindingAdapterPosition
            // Changes go to the list entry at that position, while removeVote and addVote receive
            // result.
            val post = listItems[position] as Post

            // Local lists and counts are updated before notifyItemChanged so the row shows the new
            // tally right away.
            if (post.users_votes1.contains(auth.currentUser!!.uid)) {
                post.users_votes1.remove(auth.currentUser!!.uid)
                // poll_votes keys are zero-based strings while options and users_votes lists are
                // one-based, so option n uses key n-1; option 1 is "0" and option 5 is "4".
                post.poll_votes!!["0"] = (post.poll_votes!!["0"].toString().toInt() - 1)
                post.votes--
                removeVote(1, result)
            }

            if (post.users_votes2.contains(auth.currentUser!!.uid)) {
                post.users_votes2.remove(auth.currentUser!!.uid)
                post.poll_votes!!["1"] = (post.poll_votes!!["1"].toString().toInt() - 1)
                post.votes--
                removeVote(2, result)
            }

            // Only the clicked option toggles; every other option is withdrawn only. A user on
            // option 1 who taps 3 goes through -1 then +1, so votes stays the same.
            if (post.users_votes3.contains(auth.currentUser!!.uid)) {
                post.users_votes3.remove(auth.currentUser!!.uid)
                post.poll_votes!!["2"] = (post.poll_votes!!["2"].toString().toInt() - 1)
                // votes is the total across all options, so it moves with each per-option change.
                // Tapping option 3 again withdraws the vote and lowers the total by one.
                post.votes--
                removeVote(3, result)
            } else {
                post.users_votes3.add(auth.currentUser!!.uid)
                post.poll_votes!!["2"] = (post.poll_votes!!["2"].toString().toInt() + 1)
                post.votes++
                addVote(3, result)
            }

            if (post.users_votes4.contains(auth.currentUser!!.uid)) {
                post.users_votes4.remove(auth.currentUser!!.uid)
                post.poll_votes!!["3"] = (post.poll_votes!!["3"].toString().toInt() - 1)
                post.votes--
                removeVote(4, result)
            }

            if (post.users_votes5.contains(auth.currentUser!!.uid)) {
                post.users_votes5.remove(auth.currentUser!!.uid)
                post.poll_votes!!["4"] = (post.poll_votes!!["4"].toString().toInt() - 1)
                post.votes--
                removeVote(5, result)
            }
            // Only this row is rebound, which redraws the changed counts.
            notifyItemChanged(position)
        }
    }

    // Toggles the user's vote on poll option 4 and withdraws any vote on the other options.
    private fun onPollOption4Click(result: Post, holder: ItemViewHolderForum) {
        if (!Common.isInternetAvailable(context)) {
            Toast.makeText(
                context,
                context.resources.getString(R.string.no_internet),
                Toast.LENGTH_LONG
            ).show()
        } else {
            if (auth.currentUser == null) {
                showDialogLogin()
                return
            }

            //check if the current user is the poll publisher

            if (result.publisher_id == auth.currentUser!!.uid) {
                Toast.makeText(
                    context,
                    "لا يمكنك التصويت على مشاركتك",
                    Toast.LENGTH_SHORT
                ).show()
                return
            }

            //disable click listener

            holder.linearLayoutOptionPoll4.isEnabled = false
            val position = holder.bindingAdapterPosition
            val post = listItems[position] as Post

            if (post.users_votes1.contains(auth.currentUser!!.uid)) {
                post.users_votes1.remove(auth.currentUser!!.uid)
                post.poll_votes!!["0"] = (post.poll_votes!!["0"].toString().toInt() - 1)
                post.votes--
                removeVote(1, result)
            }

            if (post.users_votes2.contains(auth.currentUser!!.uid)) {
                post.users_votes2.remove(auth.currentUser!!.uid)
                post.poll_votes!!["1"] = (post.poll_votes!!["1"].toString().toInt() - 1)
                post.votes--
                removeVote(2, result)
            }

            if (post.users_votes3.contains(auth.currentUser!!.uid)) {
                post.users_votes3.remove(auth.currentUser!!.uid)
                post.poll_votes!!["2"] = (post.poll_votes!!["2"].toString().toInt() - 1)
                post.votes--
                removeVote(3, result)
            }

            // Same toggle as option 3, but keyed to option 4, which is poll_votes key "3".
            if (post.users_votes4.contains(auth.currentUser!!.uid)) {
                post.users_votes4.remove(auth.currentUser!!.uid)
                post.poll_votes!!["3"] = (post.poll_votes!!["3"].toString().toInt() - 1)
                post.votes--
                removeVote(4, result)
            } else {
                post.users_votes4.add(auth.currentUser!!.uid)
                post.poll_votes!!["3"] = (post.poll_votes!!["3"].toString().toInt() + 1)
                post.votes++
                addVote(4, result)
            }

            if (post.users_votes5.contains(auth.currentUser!!.uid)) {
                post.users_votes5.remove(auth.currentUser!!.uid)
                post.poll_votes!!["4"] = (post.poll_votes!!["4"].toString().toInt() - 1)
                post.votes--
                removeVote(5, result)
            }
            notifyItemChanged(position)
        }
    }

    // Toggles the user's vote on poll option 5 and withdraws any vote on the other options.
    private fun onPollOption5Click(result: Post, holder: ItemViewHolderForum) {
        if (!Common.isInternetAvailable(context)) {
            Toast.makeText(
                context,
                context.resources.getString(R.string.no_internet),
                Toast.LENGTH_LONG
            ).show()
        } else {
            if (auth.currentUser == null) {
                showDialogLogin()
                return
            }

            //check if the current user is the poll publisher

            if (result.publisher_id == auth.currentUser!!.uid) {
                Toast.makeText(
                    context,
                    "لا يمكنك التصويت على مشاركتك",
                    Toast.LENGTH_SHORT
                ).show()
                return
            }

            //disable click listener

            holder.linearLayoutOptionPoll5.isEnabled = false
            val position = holder.bindingAdapterPosition
            val post = listItems[position] as Post

            if (post.users_votes1.contains(auth.currentUser!!.uid)) {
                post.users_votes1.remove(auth.currentUser!!.uid)
                post.poll_votes!!["0"] = (post.poll_votes!!["0"].toString().toInt() - 1)
                post.votes--
                removeVote(1, result)
            }

            if (post.users_votes2.contains(auth.currentUser!!.uid)) {
                post.users_votes2.remove(auth.currentUser!!.uid)
                post.poll_votes!!["1"] = (post.poll_votes!!["1"].toString().toInt() - 1)
                post.votes--
                removeVote(2, result)
            }

            if (post.users_votes3.contains(auth.currentUser!!.uid)) {
                post.users_votes3.remove(auth.currentUser!!.uid)
                post.poll_votes!!["2"] = (post.poll_votes!!["2"].toString().toInt() - 1)
                post.votes--
                removeVote(3, result)
            }

            if (post.users_votes4.contains(auth.currentUser!!.uid)) {
                post.users_votes4.remove(auth.currentUser!!.uid)
                post.poll_votes!!["3"] = (post.poll_votes!!["3"].toString().toInt() - 1)
                post.votes--
                removeVote(4, result)
            }

            // Option 5 is the toggled one here and uses key "4". The earlier blocks only withdraw.
            if (post.users_votes5.contains(auth.currentUser!!.uid)) {
                post.users_votes5.remove(auth.currentUser!!.uid)
                post.poll_votes!!["4"] = (post.poll_votes!!["4"].toString().toInt() - 1)
                post.votes--
                removeVote(5, result)
            } else {
                post.users_votes5.add(auth.currentUser!!.uid)
                post.poll_votes!!["4"] = (post.poll_votes!!["4"].toString().toInt() + 1)
                post.votes++
                addVote(5, result)
            }
            notifyItemChanged(position)
        }
    }

}
