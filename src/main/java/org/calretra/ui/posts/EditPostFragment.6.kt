package org.calretra.ui.posts

import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.firebase.auth.FirebaseAuth
import org.calretra.R
import org.calretra.Utils.Common

class EditPostFragment : Fragment() {
    private lateinit var auth: FirebaseAuth

    /**
     * These handlers take the fragment as a parameter so they can reach its private auth.
     */
    companion object {

        // Clears the user's vote on the other options and toggles the vote on option 4.
        private fun onPollOption4Click(fragment: EditPostFragment, item: Post, view: View?) {
            // The connectivity check runs before the login check, so an offline user sees the
            // toast rather than the login dialog.
            if (!Common.isInternetAvailable(fragment.requireActivity())) {
                Toast.makeText(
                    fragment.requireActivity(),
                    fragment.requireActivity().resources.getString(R.string.no_internet),
                    Toast.LENGTH_LONG
                ).show()
                return
            }
            if (fragment.auth.currentUser == null) {
                fragment.showDialogLogin()
                return
            }
            // Publishers can't vote on their own post. The later !! calls depend on the null check
            // above.
            if (item.publisher_id == fragment.auth.currentUser!!.uid) {
                Toast.makeText(fragment.requireActivity(), "لا يمكنك التصويت على مشاركتك", Toast.LENGTH_SHORT).show()
                return
            }
            // The option row stays disabled from here on, because nothing in this method turns it
            // back on.
            fragment.binding.linearLayoutOptionPoll4.isEnabled = false
            if (item.users_votes1.contains(fragment.auth.currentUser!!.uid)) {
                item.users_votes1.remove(fragment.auth.currentUser!!.uid)
                // Poll counts use zero-based string keys, so option N maps to key "N-1" (option 4
                // is key "3"). Each count is parsed from its text form, so a missing or
                // non-numeric entry throws.
                item.poll_votes!!["0"] = item.poll_votes!!["0"].toString().toInt() - 1
                item.votes--
                fragment.removeVote(1, item)
            }
            if (item.users_votes2.contains(fragment.auth.currentUser!!.uid)) {
                item.users_votes2.remove(fragment.auth.currentUser!!.uid)
                item.poll_votes!!["1"] = item.poll_votes!!["1"].toString().toInt() - 1
                item.votes--
                fragment.removeVote(2, item)
            }
            if (item.users_votes3.contains(fragment.auth.currentUser!!.uid)) {
                item.users_votes3.remove(fragment.auth.currentUser!!.uid)
                item.poll_votes!!["2"] = item.poll_votes!!["2"].toString().toInt() - 1
                item.votes--
                fragment.removeVote(3, item)
            }
            // The other options are cleared before this toggle, so the user ends with at most one
            // vote. Example: moving from option 2 to 4 gives key "1" -1, key "3" +1, and votes is
            // unchanged overall.
            if (item.users_votes4.contains(fragment.auth.currentUser!!.uid)) {
                item.users_votes4.remove(fragment.auth.currentUser!!.uid)
                item.poll_votes!!["3"] = item.poll_votes!!["3"].toString().toInt() - 1
                // Tapping an option the user already holds withdraws the vote, so votes drops by
                // one and no option stays selected.
                item.votes--
                fragment.removeVote(4, item)
            } else {
                item.users_votes4.add(fragment.auth.currentUser!!.uid)
                item.poll_votes!!["3"] = item.poll_votes!!["3"].toString().toInt() + 1
                item.votes++
                fragment.addVote(4, item)
            }
            if (item.users_votes5.contains(fragment.auth.currentUser!!.uid)) {
                item.users_votes5.remove(fragment.auth.currentUser!!.uid)
                item.poll_votes!!["4"] = item.poll_votes!!["4"].toString().toInt() - 1
                item.votes--
                fragment.removeVote(5, item)
            }
            // Refresh runs only after every local count and list change, so the view shows the
            // final state.
            fragment.reloadData(item)
        }

        // Clears the user's vote on the other options and toggles the vote on option 5.
        private fun onPollOption5Click(fragment: EditPostFragment, item: Post, view: View?) {
            if (!Common.isInternetAvailable(fragment.requireActivity())) {
                Toast.makeText(
                    fragment.requireActivity(),
                    fragment.requireActivity().resources.getString(R.string.no_internet),
                    Toast.LENGTH_LONG
                ).show()
                return
            }
            if (fragment.auth.currentUser == null) {
                fragment.showDialogLogin()
                return
            }
            if (item.publisher_id == fragment.auth.currentUser!!.uid) {
                Toast.makeText(fragment.requireActivity(), "لا يمكنك التصويت على مشاركتك", Toast.LENGTH_SHORT).show()
                return
            }
            fragment.binding.linearLayoutOptionPoll5.isEnabled = false
            if (item.users_votes1.contains(fragment.auth.currentUser!!.uid)) {
                item.users_votes1.remove(fragment.auth.currentUser!!.uid)
                item.poll_votes!!["0"] = item.poll_votes!!["0"].toString().toInt() - 1
                item.votes--
                fragment.removeVote(1, item)
            }
            if (item.users_votes2.contains(fragment.auth.currentUser!!.uid)) {
                item.users_votes2.remove(fragment.auth.currentUser!!.uid)
                item.poll_votes!!["1"] = item.poll_votes!!["1"].toString().toInt() - 1
                item.votes--
                fragment.removeVote(2, item)
            }
            if (item.users_votes3.contains(fragment.auth.currentUser!!.uid)) {
                item.users_votes3.remove(fragment.auth.currentUser!!.uid)
                item.poll_votes!!["2"] = item.poll_votes!!["2"].toString().toInt() - 1
                item.votes--
                fragment.removeVote(3, item)
            }
            if (item.users_votes4.contains(fragment.auth.currentUser!!.uid)) {
                item.users_votes4.remove(fragment.auth.currentUser!!.uid)
                item.poll_votes!!["3"] = item.poll_votes!!["3"].toString().toInt() - 1
                item.votes--
                fragment.removeVote(4, item)
            }
            // Same scheme as option 4, here for key "4".
            if (item.users_votes5.contains(fragment.auth.currentUser!!.uid)) {
                item.users_votes5.remove(fragment.auth.currentUser!!.uid)
                item.poll_votes!!["4"] = item.poll_votes!!["4"].toString().toInt() - 1
                item.votes--
                fragment.removeVote(5, item)
            } else {
                item.users_votes5.add(fragment.auth.currentUser!!.uid)
                item.poll_votes!!["4"] = item.poll_votes!!["4"].toString().toInt() + 1
                item.votes++
                fragment.addVote(5, item)
            }
            fragment.reloadData(item)
        }
    }

}
