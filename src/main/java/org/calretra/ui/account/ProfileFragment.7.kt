package org.calretra.ui.account

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.tasks.Task
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.calretra.AdaptersUser.GroupListUserAdapter
import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.databinding.LayoutDynamicLinkBinding
import org.calretra.notification.NotificationData
import org.calretra.notification.PushNotification

class ProfileFragment : Fragment() {
    private lateinit var list: ArrayList<QuerySnapshot>
    private lateinit var progressBarList: ProgressBar
    private lateinit var textNoteProfile: TextView
    private lateinit var recyclerView: RecyclerView
    private var notifications: MenuItem? = null
    private var notificationsActive: MenuItem? = null
    private var tokens: ArrayList<String>? = arrayListOf()
    private var changingNotification = false
    private var isFollowed = false
    private var isLoadedList = false
    private var isLoadedUsersTokens = false
    private var isNotExistsDocNotificationsTokens = false
    private val db = Firebase.firestore
    private var name: String? = null
    private var uid: String = ""
    private var followersMessageFollow: String? = null
    private var profilePicture: String? = null
    private var userToken: String? = null
    private val TAG = javaClass.simpleName

    /**
     * Appends every task result to list in order and reads indexes 0 to 6, so the task must yield
     * at least seven QuerySnapshots. An index error is caught and only logged, which leaves the
     * progress bar showing.
     */
    private fun loadList(task: Task<List<Any>>) {
        task.addOnSuccessListener {
            Log.d(TAG, "loadList success")
            for (task in it) {
                list.add(task as QuerySnapshot)
            }
            try {
                // Nothing to show when all seven result lists are empty
                if (list[0].isEmpty) {
                    if (list[1].isEmpty) {
                        if (list[2].isEmpty) {
                            if (list[3].isEmpty) {
                                if (list[4].isEmpty) {
                                    if (list[5].isEmpty) {
                                        if (list[6].isEmpty) {
                                            progressBarList.visibility = View.GONE
                                            textNoteProfile.text = "القائمة فارغة"
                                            textNoteProfile.visibility = View.VISIBLE
                                            return@addOnSuccessListener
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached when at least one of the seven snapshots has documents.
                textNoteProfile.visibility = View.GONE
                val animation: LayoutAnimationController =
                    AnimationUtils.loadLayoutAnimation(
                        activity,
                        R.anim.layout_alpha
                    )

                // The adapter gets the same list instance that loadList fills, plus the profile
                // uid.
                val adapter = GroupListUserAdapter(requireActivity(), list, uid)
                recyclerView.adapter = adapter
                recyclerView.layoutAnimation = animation
                // Replays the layout animation on the next layout pass, so rows fade in with the
                // new adapter.
                recyclerView.scheduleLayoutAnimation()
                adapter.notifyDataSetChanged()
                // Set only after the adapter is attached. An empty or failed load leaves it false.
                isLoadedList = true
                progressBarList.visibility = View.GONE
            } catch (e: Exception) {
                Log.d(TAG, "error: ${e.message}")
            }
        }.addOnFailureListener {
            Log.d(TAG, "addOnFailureListener: ${it.message}")
        }
    }

    private fun pushNotification(title: String) {
        // The token is compared with the text "null", which marks a user with no token. Only a
        // token holding that exact text stops the push.
        if (userToken == "null") return

        PushNotification(
            NotificationData(
                title,
                "عدد متابعينك: ${followersMessageFollow}",
                false,
                true
            ),
            userToken
        ).also {
            sendNotification(it)
        }
    }

    /**
     * Runs in a new IO scope that is not tied to the fragment's lifecycle. At present it only logs
     * the title.
     */
    private fun sendNotification(notification: PushNotification) = CoroutineScope(Dispatchers.IO).launch {
        Log.d(TAG, "sendNotification: ${notification.data.title}")
    }


    private fun createDynamicLinkUserProfile() {
        val bindingDynamicLinke: LayoutDynamicLinkBinding
        val builder = AlertDialog.Builder(
            requireActivity()
        )
        bindingDynamicLinke =
            LayoutDynamicLinkBinding.inflate(LayoutInflater.from(activity))
        builder.setView(bindingDynamicLinke.root)
        val alertDialog = builder.create()
        alertDialog.window?.attributes?.windowAnimations = R.style.CustomDialogAnimation
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The dialog appears at once with its progress view. The link callbacks fill it in later.
        alertDialog.show()

        // Long link parameters: link is the profile page with the uid followed by a literal "+4",
        // apn is this package, afl is the fallback site, st is left empty and si is the picture. A
        // null profilePicture becomes the text "null".
        val dynamicLink =
            "https://links.example/?link=" + Common.WEB_SITE + "?id=" + uid +
                    "+4" + "&apn=" + requireActivity().packageName + "&afl=" + Common.WEB_SITE + "&st=" + "&sd=" +
                    "Calretra" + "&si=" + profilePicture
        FirebaseDynamicLinks.getInstance().createDynamicLink().setLongLink(Uri.parse(dynamicLink))
            .buildShortDynamicLink().addOnSuccessListener { result ->

                Log.d("createDynamicLink", result.shortLink.toString())
                Log.d("createDynamicLink2", result.previewLink.toString())

                bindingDynamicLinke.tvCratingDynamicLink.text =
                    "تم إنشاء رابط مختصر"
                bindingDynamicLinke.tvDynamicLink.visibility = View.VISIBLE
                bindingDynamicLinke.tvDynamicLink.text = result.shortLink.toString()
                bindingDynamicLinke.btnCopyLink.visibility = View.VISIBLE
                bindingDynamicLinke.progressCratingDynamicLink.visibility = View.GONE

                // The copy button is wired only after a short link exists. Copying also dismisses
                // the dialog.
                bindingDynamicLinke.btnCopyLink.setOnClickListener {
                    try {
                        val clipboard: ClipboardManager =
                            requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        val clip: ClipData =
                            ClipData.newPlainText("text", result.shortLink.toString())
                        clipboard.setPrimaryClip(clip)
                        Toast.makeText(
                            requireActivity(),
                            "تم نسخ الرابط",
                            Toast.LENGTH_SHORT
                        ).show()
                        alertDialog.dismiss()
                    } catch (e: Exception) {
                        Log.d("createDynamicLink", "${e.message}")
                    }
                }
            }.addOnFailureListener {
                bindingDynamicLinke.tvCratingDynamicLink.text =
                    "حدث خطأ يرجى إعادة المحاولة"
                bindingDynamicLinke.progressCratingDynamicLink.visibility = View.GONE
                bindingDynamicLinke.tvDynamicLink.visibility = View.GONE
                bindingDynamicLinke.btnCopyLink.visibility = View.GONE
                Log.d("createDynamicLink", "Error: ${it.message}")
                Toast.makeText(
                    requireActivity().applicationContext,
                    "حدث خطأ في إنشاء الرابط حاول مرة اخرى",
                    Toast.LENGTH_SHORT
                ).show()
            }
    }

    /**
     * Skips your own profile, signed-out users and repeat loads. The own-profile check must come
     * first, because the later null check returns either way.
     */
    private fun checkNotificationIsEnabled() {
        if (auth.currentUser != null) {
            if (auth.currentUser!!.uid == uid) return
        }
        if (auth.currentUser == null) return
        if (isLoadedUsersTokens) return
        db.collection(Common.USERS_COLLECTION)
            .document(uid)
            .collection("subscribeNotifications")
            .document("subscribeNotifications")
            .get().addOnSuccessListener {
                // Recorded so that activeNotifications can create the document with set() when
                // update() fails on a missing document.
                if (!it.exists()) isNotExistsDocNotificationsTokens = true
                // Marked as loaded even when the document is missing, so it is not fetched again.
                isLoadedUsersTokens = true
                val tokensData = it["tokens"]
                // A document without a tokens field is shown as not subscribed.
                if (tokensData == null) {
                    notificationsActive?.isVisible = false
                    notifications?.isVisible = true
                    return@addOnSuccessListener
                }
                tokens = tokensData as ArrayList<String>

                // A device token holding the text "null" leaves both menu items as they were.
                if (tokens != null && Common.token != "null") {
                    if (tokens!!.contains(Common.token))
                    {
                        notifications?.isVisible = false
                        notificationsActive?.isVisible = true
                    }
                    else
                    {
                        notificationsActive?.isVisible = false
                        notifications?.isVisible = true
                    }
                }
            }
    }

    private fun activeNotifications(isActive: Boolean) {
        // Drops taps while a write is in flight. The flag is cleared in each completion listener.
        if (changingNotification) return

        if (!Common.isInternetAvailable(requireActivity())) {
            Toast.makeText(
                requireActivity(), requireActivity().resources.getString(R.string.no_internet),
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        // On API 33 and above, notifications need the runtime POST_NOTIFICATIONS permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) askNotificationPermission()

        // Only followers may subscribe. This path returns before the busy flag is set.
        if (!isFollowed) {
            val alertDialog =
                AlertDialog.Builder(requireActivity(), R.style.MyDialogTheme).setTitle("تفعيل الإشعارات")
                    .setMessage("لتلقّي إشعارات عند نشر مشاركة بواسطة \"$name\"  يجب عليك متابعة الحساب اولًا , ثم قم بتفعيل الإشعارات")
                    .setPositiveButton("فهمت") { dialogInterface: DialogInterface, _: Int -> dialogInterface.dismiss() }
            alertDialog.create().show()
            return
        }
        // Set before the write starts, so a second tap cannot start an overlapping update.
        changingNotification = true
        if (isActive) {
            // arrayUnion adds the token only if it is absent, so repeated taps do not duplicate
            // it. update() fails if the document does not exist.
            db.collection(Common.USERS_COLLECTION)
                .document(uid)
                .collection("subscribeNotifications")
                .document("subscribeNotifications").update("tokens", FieldValue.arrayUnion(Common.token))
                .addOnCompleteListener {
                    changingNotification = false
                    if (it.isSuccessful) {
                        Toast.makeText(
                            requireActivity().applicationContext,
                            "تم تفعيل الإشعارات لـ ${name}",
                            Toast.LENGTH_SHORT
                        ).show()
                        notifications?.isVisible = false
                        notificationsActive?.isVisible = true
                    } else {
                        Log.d(TAG, it.exception?.message.toString())
                        // Fallback for a document that was missing when first read: it is created
                        // holding just this token. The set() result is not awaited, and the icons
                        // switch at once.
                        if (isNotExistsDocNotificationsTokens) {
                            val tokens = arrayListOf<String>()
                            tokens.add(Common.token)
                            val data = mapOf("tokens" to tokens)
                            db.collection(Common.USERS_COLLECTION).document(uid)
                                .collection("subscribeNotifications")
                                .document("subscribeNotifications").set(data)
                            notifications?.isVisible = false
                            notificationsActive?.isVisible = true
                        } else {
                            Toast.makeText(
                                requireActivity().applicationContext,
                                "حدث خطأ يرجى إعادة المحاولة",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
        } else {
            // arrayRemove removes every copy of the token from the array.
            db.collection(Common.USERS_COLLECTION).document(uid)
                .collection("subscribeNotifications").document("subscribeNotifications")
                .update("tokens", FieldValue.arrayRemove(Common.token)).addOnCompleteListener {
                    changingNotification = false
                    if (it.isSuccessful) {
                        Toast.makeText(
                            requireActivity().applicationContext,
                            "تم إلغاء الاشتراك بالإشعارات لـ${name}",
                            Toast.LENGTH_SHORT
                        ).show()
                        notificationsActive?.isVisible = false
                        notifications?.isVisible = true
                    } else {
                        Log.d(TAG, it.exception?.message.toString())
                        Toast.makeText(
                            requireActivity().applicationContext,
                            "حدث خطأ يرجى إعادة المحاولة",
                            Toast.LENGTH_SHORT
                        ).show()
                        // On failure the active icon is shown again, because the subscription is
                        // assumed to still stand.
                        notificationsActive?.isVisible = true
                        notifications?.isVisible = false
                    }

                }
        }
    }
}
