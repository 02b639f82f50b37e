package org.calretra.ui.posts

import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.firebase.auth.FirebaseAuth
import org.calretra.R
import org.calretra.Utils.Common

class EditPostFragment : Fragment() {
    private lateinit var auth: FirebaseAuth

    // Click handlers for poll options 2 and 3: they check the network and login, then
    // move the current user's vote to the clicked option and reload the post.
    private fun setData(item: Post) {
        getBinding().linearLayoutOptionPoll2.setOnClickListener {
            // The network check comes before the login check, so an offline user sees the
            // connection message even when logged out.
            if (!Common.isInternetAvailable(requireActivity())) {
                Toast.makeText(
                    requireActivity(),
                    requireActivity().resources.getString(R.string.no_internet),
                    Toast.LENGTH_LONG
                ).show()
                return@setOnClickListener
            } else if (auth.currentUser == null) {
                showDialogLogin()
                return@setOnClickListener
            }
            // The publisher gets a short message instead of a vote, and no counters change.
            if (item.publisher_id == auth.currentUser!!.uid) {
                Toast.makeText(
                    requireActivity(),
                    "\u0644\u0627 \u064a\u0645\u0643\u0646\u0643 \u0627\u0644\u062a\u0635\u0648\u064a\u062a \u0639\u0644\u0649 \u0645\u0634\u0627\u0631\u0643\u062a\u0643",
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                // Disabled before any vote state changes so a second tap can't apply the same
                // toggle twice. Nothing in this handler turns it back on.
                getBinding().linearLayoutOptionPoll2.isEnabled = false
                if (item.users_votes1.contains(auth.currentUser!!.uid)) {
                    item.users_votes1.remove(auth.currentUser!!.uid)
                    // poll_votes keys are zero-based, so option 1 is "0" and option 5 is "4". Each
                    // key must already hold a value whose string form is an integer, or toInt()
                    // throws.
                    item.poll_votes!!["0"] = item.poll_votes!!["0"].toString().toInt() - 1
                    // votes is the total across all options, so it moves by one with every
                    // per-option change.
                    item.votes--
                    removeVote(1, item)
                }
                // Clicking the option the user already chose takes the vote back. Otherwise the
                // vote moves here. Together with the other branches, the user ends up with at most
                // one option.
                if (item.users_votes2.contains(auth.currentUser!!.uid)) {
                    // remove my vote
                    item.users_votes2.remove(auth.currentUser!!.uid)
                    item.poll_votes!!["1"] = item.poll_votes!!["1"].toString().toInt() - 1
                    item.votes--
                    removeVote(2, item)
                } else {
                    // add my vote
                    item.users_votes2.add(auth.currentUser!!.uid)
                    item.poll_votes!!["1"] = item.poll_votes!!["1"].toString().toInt() + 1
                    item.votes++
                    addVote(2, item)
                }
                if (item.users_votes3.contains(auth.currentUser!!.uid)) {
                    item.users_votes3.remove(auth.currentUser!!.uid)
                    item.poll_votes!!["2"] = item.poll_votes!!["2"].toString().toInt() - 1
                    item.votes--
                    removeVote(3, item)
                }
                if (item.users_votes4.contains(auth.currentUser!!.uid)) {
                    item.users_votes4.remove(auth.currentUser!!.uid)
                    item.poll_votes!!["3"] = item.poll_votes!!["3"].toString().toInt() - 1
                    item.votes--
                    removeVote(4, item)
                }
                if (item.users_votes5.contains(auth.currentUser!!.uid)) {
                    item.users_votes5.remove(auth.currentUser!!.uid)
                    item.poll_votes!!["4"] = item.poll_votes!!["4"].toString().toInt() - 1
                    item.votes--
                    removeVote(5, item)
                }

                // Runs after all five sets and counters are updated, so the view shows the final
                // state.
                reloadData(item)
            }
        }

        getBinding().linearLayoutOptionPoll3.setOnClickListener {
            if (!Common.isInternetAvailable(requireActivity())) {
                Toast.makeText(
                    requireActivity(),
                    requireActivity().resources.getString(R.string.no_internet),
                    Toast.LENGTH_LONG
                ).show()
                return@setOnClickListener
            } else if (auth.currentUser == null) {
                showDialogLogin()
                return@setOnClickListener
            }
            if (item.publisher_id == auth.currentUser!!.uid) {
                Toast.makeText(
                    requireActivity(),
                    "\u0644\u0627 \u064a\u0645\u0643\u0646\u0643 \u0627\u0644\u062a\u0635\u0648\u064a\u062a \u0639\u0644\u0649 \u0645\u0634\u0627\u0631\u0643\u062a\u0643",
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                getBinding().linearLayoutOptionPoll3.isEnabled = false
                if (item.users_votes1.contains(auth.currentUser!!.uid)) {
                    item.users_votes1.remove(auth.currentUser!!.uid)
                    item.poll_votes!!["0"] = item.poll_votes!!["0"].toString().toInt() - 1
                    item.votes--
                    removeVote(1, item)
                }
                if (item.users_votes2.contains(auth.currentUser!!.uid)) {
                    item.users_votes2.remove(auth.currentUser!!.uid)
                    item.poll_votes!!["1"] = item.poll_votes!!["1"].toString().toInt() - 1
                    item.votes--
                    removeVote(2, item)
                }
                // Same rule as option 2: a repeat click takes the vote back, otherwise the vote is
                // added here.
                if (item.users_votes3.contains(auth.currentUser!!.uid)) {
                    item.users_votes3.remove(auth.currentUser!!.uid)
                    item.poll_votes!!["2"] = item.poll_votes!!["2"].toString().toInt() - 1
                    item.votes--
                    removeVote(3, item)
                } else {
                    item.users_votes3.add(auth.currentUser!!.uid)
                    item.poll_votes!!["2"] = item.poll_votes!!["2"].toString().toInt() + 1
                    item.votes++
                    addVote(3, item)
                }
                if (item.users_votes4.contains(auth.currentUser!!.uid)) {
                    item.users_votes4.remove(auth.currentUser!!.uid)
                    item.poll_votes!!["3"] = item.poll_votes!!["3"].toString().toInt() - 1
                    item.votes--
                    removeVote(4, item)
                }
                if (item.users_votes5.contains(auth.currentUser!!.uid)) {
                    item.users_votes5.remove(auth.currentUser!!.uid)
                    item.poll_votes!!["4"] = item.poll_votes!!["4"].toString().toInt() - 1
                    item.votes--
                    removeVote(5, item)
                }

                reloadData(item)
            }
        }
    }

}
