package org.calretra.ui.account

import android.content.Intent
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.google.android.gms.tasks.Task
import com.google.android.material.button.MaterialButton
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.ui.fragmentsActivity.ActivityFragment

/**
 * This screen shows another user's profile. Its options menu covers banning, supervisor blocking,
 * reporting, sharing a profile link and notification toggles.
 */
class ProfileFragment : Fragment() {

    private var btnBlock: MenuItem? = null
    private var notifications: MenuItem? = null
    private var notificationsActive: MenuItem? = null

    private var isBanned = false
    private lateinit var btnRemoveBlock: Button
    private lateinit var btnFollow: MaterialButton

    private var thisUserToken: String? = null

    val TAG = "ProfileFragment"

    private var uid: String = ""
    private var name: String? = null

    private var list: ArrayList<QuerySnapshot>? = null

    private var changingNotification = false

    private var isLoadedUserInfo = false

    private val db: FirebaseFirestore = FirebaseFirestore.getInstance()

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        Log.d(TAG, "onPrepareOptionsMenu")
        btnBlock = menu.findItem(R.id.banned_account)
        if (auth.currentUser != null) {
            // The supervisor-only item is only ever made visible here. For everyone else it keeps
            // its inflated visibility.
            if (Common.supervisors != null && Common.supervisors!!.contains(auth.currentUser!!.uid)) {
                menu.findItem(R.id.block_account).isVisible = true
            }
        }
    }

    @Deprecated("Deprecated in Java", ReplaceWith("super.onCreateOptionsMenu(menu, inflater)"))
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.profile_menu, menu)
        if (auth.currentUser == null) {
            btnBlock?.isVisible = false
        }
        notifications = menu.findItem(R.id.user_notifications)
        notificationsActive = menu.findItem(R.id.user_notifications_active)

        checkNotificationIsEnabled()
        super.onCreateOptionsMenu(menu, inflater)
    }

    @Deprecated("Deprecated in Java", ReplaceWith("super.onOptionsItemSelected(item)"))
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.banned_account -> {
                // A user cannot ban their own profile.
                if (auth.currentUser != null && auth.currentUser!!.uid != uid) {
                    bannedThisAccount(uid)
                }
            }

            R.id.block_account -> {
                if (auth.currentUser != null && Common.supervisors != null && Common.supervisors!!.contains(auth.currentUser!!.uid)) {
                    // Supervisors and admins cannot be blocked
                    if (uid != "" && !Common.supervisors!!.contains(uid)) {
                        // Admins are left out too. Returning true handles the tap without passing
                        // it to super.
                        if (Common.admin != null && Common.admin!!.contains(uid)) {
                            return true
                        }
                        val intent = Intent(
                            requireActivity(),
                            ActivityFragment::class.java
                        )
                        intent.putExtra("uid", uid)
                        intent.putExtra("fragment", 42)
                        startActivity(intent)
                    }
                }
            }

            R.id.create_dynamic_link_user_profile -> {
                // Sharing and reporting need the loaded profile, so a tap before loading finishes
                // is handled and does nothing.
                if (!isLoadedUserInfo) {
                    return true
                }
                createDynamicLinkUserProfile()
            }

            R.id.report_account -> {
                if (!isLoadedUserInfo) {
                    return true
                }
                // Reporting needs a signed-in user. The login dialog is shown instead of the
                // confirmation.
                if (FirebaseAuth.getInstance().currentUser == null) {
                    showDialogLogin()
                    return super.onOptionsItemSelected(item)
                }
                val alertDialog = AlertDialog.Builder(
                    requireActivity(), R.style.MyDialogTheme
                ).setTitle("تأكيد الإبلاغ").setMessage("تأكيد الإبلاغ عن هذا الحساب ؟")
                    .setPositiveButton("إبلاغ") { _, _ -> reportAccount() }
                    .setNegativeButton("لا") { dialog, _ -> dialog.dismiss() }
                    .create()
                alertDialog.show()
            }

            // The two notification items act as one toggle. The one that is visible matches the
            // current state.
            R.id.user_notifications -> {
                activeNotifications(true)
            }

            R.id.user_notifications_active -> {
                activeNotifications(false)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun bannedThisAccount(uid: String) {
        // Both account documents are written over the network, so nothing starts without a
        // connection.
        if (!Common.isInternetAvailable(requireActivity())) {
            Toast.makeText(
                requireActivity(), resources.getString(R.string.no_internet),
                Toast.LENGTH_LONG
            ).show()
            return
        }
        // The block is stored on both accounts: "banned_them" on ours, "banned_me" on theirs
        db.collection(Common.USERS_COLLECTION).document(auth.currentUser!!.uid)
            .update("banned_them", FieldValue.arrayUnion(uid)).addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // This write runs only after our own banned_them update succeeded. If it
                    // fails, our document keeps the uid and nothing here removes it again.
                    db.collection(Common.USERS_COLLECTION).document(uid)
                        .update("banned_me", FieldValue.arrayUnion(auth.currentUser!!.uid))
                        .addOnSuccessListener {
                            // The success callback can arrive after the fragment has left its
                            // activity, and then requireActivity throws IllegalStateException;
                            // this try keeps that from crashing the app.
                            try {
                                Common.bannedThem?.add(uid)
                                // After a block the follow button gives way to the unblock button,
                                // and the ban item is hidden.
                                btnFollow.visibility = View.GONE
                                btnRemoveBlock.visibility = View.VISIBLE
                                btnBlock?.isVisible = false

                                // Drop the follow relation in both directions
                                db.collection("following").document(uid).collection("myFollowing")
                                    .document(auth.currentUser!!.uid).delete()
                                db.collection("following").document(auth.currentUser!!.uid)
                                    .collection("myFollowing").document(uid).delete()
                                // Our token is taken out of our own subscribeNotifications tokens
                                // as part of the block.
                                db.collection(Common.USERS_COLLECTION)
                                    .document(auth.currentUser!!.uid).collection("subscribeNotifications")
                                    .document("subscribeNotifications")
                                    .update("tokens", FieldValue.arrayRemove(thisUserToken))

                                Toast.makeText(
                                    requireActivity().applicationContext,
                                    "تم حظر $name", Toast.LENGTH_SHORT
                                ).show()
                            } catch (e: java.lang.Exception) {
                            }
                        }.addOnFailureListener { e: java.lang.Exception ->
                            Log.d(TAG, "Error in bannedThisAccount 2 : " + e.message)
                            Toast.makeText(
                                requireActivity().applicationContext,
                                "حدث خطأ يرجى إعادة المحاولة", Toast.LENGTH_SHORT
                            ).show()
                        }
                } else {
                    Log.d(TAG, "Error in bannedThisAccount 1 : " + task.exception?.message)
                    Toast.makeText(
                        requireActivity().applicationContext,
                        "حدث خطأ يرجى إعادة المحاولة", Toast.LENGTH_SHORT
                    ).show()
                }
            }
    }

    /**
     * Unblocking always asks for confirmation first, naming the account.
     */
    private fun removeBannedFromThisAccount(uid: String) {

        val alertDialog = AlertDialog.Builder(
            requireActivity(), R.style.MyDialogTheme
        ).setTitle("إلغاء الحظر").setMessage("هل انت متأكد من إلغاء حظر \"$name\" ؟")
            .setPositiveButton("إلغاء الحظر") { _, _ -> confirmRemoveBanned(uid) }
            .setNegativeButton("إلغاء") { dialog, _ -> dialog.dismiss() }
            .create()
        alertDialog.show()
    }

    private fun confirmRemoveBanned(uid: String) {
        if (!Common.isInternetAvailable(requireActivity())) {
            Toast.makeText(
                requireActivity(), resources.getString(R.string.no_internet), Toast.LENGTH_LONG
            ).show()
            return
        }
        // The unblock undoes both sides in the same order as the block: our banned_them first,
        // then their banned_me.
        db.collection(Common.USERS_COLLECTION).document(auth.currentUser!!.uid)
            .update("banned_them", FieldValue.arrayRemove(uid)).addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    db.collection(Common.USERS_COLLECTION).document(uid)
                        .update("banned_me", FieldValue.arrayRemove(auth.currentUser!!.uid))
                        .addOnSuccessListener {
                            Common.bannedThem?.remove(uid)
                            btnRemoveBlock.visibility = View.GONE
                            btnFollow.visibility = View.VISIBLE
                            btnBlock?.isVisible = true
                            // isBanned is set back to false only after both documents are updated.
                            isBanned = false
                            Toast.makeText(
                                requireActivity().applicationContext,
                                "تم إلغاء حظر $name", Toast.LENGTH_SHORT
                            ).show()
                        }.addOnFailureListener { e: java.lang.Exception ->
                            Log.d(TAG, "Error in bannedThisAccount 2 : " + e.message)
                            Toast.makeText(
                                requireActivity().applicationContext,
                                "حدث خطأ يرجى إعادة المحاولة", Toast.LENGTH_SHORT
                            ).show()
                        }
                } else {
                    Log.d(TAG, "Error in bannedThisAccount 1 : " + task.exception?.message)
                    Toast.makeText(
                        requireActivity().applicationContext,
                        "حدث خطأ يرجى إعادة المحاولة", Toast.LENGTH_SHORT
                    ).show()
                }
            }
    }


    /**
     * Each signed-in user may report an account once, tracked through "reports_by". The document
     * is created on the first report and updated after that.
     */
    private fun reportAccount() {
        if (!Common.isInternetAvailable(requireActivity())) {
            Toast.makeText(
                requireActivity(), requireActivity().resources.getString(R.string.no_internet), Toast.LENGTH_SHORT
            ).show()
        } else {
            val user = FirebaseAuth.getInstance().currentUser
            val reporterUid = user?.uid
            db.collection("data").document("account_reports").collection("account_reports")
                .document(uid).get().addOnSuccessListener { documentSnapshot ->
                    val accountReports: MutableMap<String, Any?>
                    if (documentSnapshot.exists()) {
                        // A missing "reports_by" field reads as null and counts as not yet
                        // reported by this user.
                        val reportBy: List<*>? = documentSnapshot.get("reports_by") as java.util.ArrayList<*>?
                        if (reportBy != null && reportBy.contains(reporterUid)) {
                            Toast.makeText(
                                requireActivity(),
                                "لقد قمت بإبلاغ عن هذا الحساب من قبل!",
                                Toast.LENGTH_LONG
                            ).show()
                        } else {
                            accountReports = HashMap()
                            // The server adds to the stored count, so a document holding 3 reports
                            // ends up with 4.
                            accountReports["reports"] = FieldValue.increment(1L)
                            accountReports["last_reported_at"] = FieldValue.serverTimestamp()
                            accountReports["reports_by"] = FieldValue.arrayUnion(reporterUid)
                            db.collection("data").document("account_reports")
                                .collection("account_reports").document(uid).update(accountReports)
                                .addOnCompleteListener(this::onReportAccountWritten)
                        }
                    } else {
                        accountReports = HashMap()
                        accountReports["uid"] = uid
                        // The first report creates the document with a plain count of 1 and
                        // "reported_at". Later reports use update, so "reported_at" keeps the
                        // first time and "last_reported_at" tracks the newest.
                        accountReports["reports"] = 1
                        accountReports["reported_at"] = FieldValue.serverTimestamp()
                        accountReports["reports_by"] = FieldValue.arrayUnion(reporterUid)
                        db.collection("data").document("account_reports")
                            .collection("account_reports").document(uid).set(accountReports)
                            .addOnCompleteListener(this::onReportAccountSet)

                    }
                }.addOnFailureListener(this::onReportAccountFailed)
        }
    }

    companion object {
        /**
         * changingNotification is cleared whether or not the write worked, so another toggle can
         * start. On success the active item is hidden and the inactive one shown again.
         */
        private fun activeNotificationsDone(profileFragment: ProfileFragment, task: Task<*>) {
            profileFragment.changingNotification = false
            if (task.isSuccessful) {
                Toast.makeText(
                    profileFragment.requireActivity().applicationContext,
                    "تم تعطيل الإشعارات لـ " + profileFragment.name,
                    Toast.LENGTH_SHORT
                ).show()
                profileFragment.notificationsActive?.isVisible = false
                profileFragment.notifications?.isVisible = true
            } else {
                Toast.makeText(
                    profileFragment.requireActivity().applicationContext,
                    "حدث خطأ يرجى إعادة المحاولة", Toast.LENGTH_SHORT
                ).show()
            }
        }

    }
}
