package org.calretra.ui.account

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.ctetin.expandabletextviewlibrary.app.LinkType
import com.google.android.material.button.MaterialButton
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import java.util.regex.Pattern
import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.Utils.GetUserByUsername
import org.calretra.Utils.ReceiveDynamicLinks
import org.calretra.ui.fragmentsActivity.ActivityFragment

class ProfileFragment : Fragment() {
    private var uid: String = ""
    private var username: String? = null
    private var disabledAccount = false
    private var name: String? = null

    private var profilePicture: String? = null
    private var profilePicturePath: String? = null
    private var isFollowed = false
    private var isBanned = false

    private var isCheckedFollow = false

    private lateinit var btnFollow: MaterialButton
    private lateinit var toolbarAccountFragment: Toolbar
    private lateinit var nestedScrollViewProfileUser: NestedScrollView
    private lateinit var progressFollowButton: ProgressBar

    private val db = FirebaseFirestore.getInstance()


    private fun onLinkTapped(type: LinkType, content: String, selection: String) {
        if (type == LinkType.LINK_TYPE) {
            try {
                // Links on the app's dynamic-link host are handled in-app. Any other link goes to
                // an external ACTION_VIEW handler, and failures such as having no handler are
                // ignored.
                if (content.contains("animfire.page.link")) {
                    val data = Intent(Intent.ACTION_VIEW, Uri.parse(content))
                    val receiveDataLink : ReceiveDynamicLinks = ReceiveDynamicLinks()
                    receiveDataLink.receiveDynamicLinks(requireActivity(), data, content)
                } else {
                    activity?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(content)))
                }
            }catch (e : Exception) { }
        }

        if (type == LinkType.MENTION_TYPE) {
            try {
                // Every "@" is stripped. For example, "@user_1" becomes "user_1".
                val username = content.replace("@", "")
                val str1: String = username
                // The whole name must consist of letters, digits or underscores. For example,
                // "a.b" fails the check, so no lookup is made.
                val pattern: Pattern = Pattern.compile("[a-zA-Z0-9_]+")
                val bool: Boolean = pattern.matcher(str1).matches()
                if (bool) {
                    GetUserByUsername.getUsername(username, requireActivity())
                }
            } catch (e : Exception) {
            }

        }
    }

    private fun onRefreshClicked(it: View) {
        // A uid holding the literal text "null" means no uid is known, so the profile is loaded by
        // username unless that is also "null".
        if (uid == "null" && username != "null") {
            getUserInfoByUsername()
        } else {
            getUserInfo()
        }
    }

    private fun onFollowClicked(it: View) {
        if (!Common.isInternetAvailable(requireActivity())) {
            Toast.makeText(requireActivity(), resources.getString(R.string.no_internet), Toast.LENGTH_LONG).show()
            return
        }
        // Both following and unfollowing need a signed-in user and a known uid. Otherwise the
        // login dialog is shown.
        if (getAuth().currentUser != null && uid != "null") {
            if (getAuth().currentUser!!.uid == uid) {
                Toast.makeText(requireActivity(), "لا يمكنك متابعة حسابك.", Toast.LENGTH_SHORT).show()
                return
            }

            // The first tap before the follow state is known only runs the lookup. It does not
            // follow or unfollow, so the user has to tap again.
            if (!isCheckedFollow) {
                checkFollow()
                return
            }

            // Unfollowing asks for confirmation first. Following goes ahead at once, except on
            // disabled accounts.
            if (isFollowed) {
                confirmAlertRemoveFollow()
            } else {
                if (disabledAccount) {
                    Toast.makeText(requireActivity(), "لا يمكنك متابعة هذا الحساب.", Toast.LENGTH_SHORT).show()
                    return
                }
                addFollow()
            }
        } else {
            showDialogLogin()
        }
    }

    private fun onBanClicked(v: View) {
        if (getAuth().currentUser != null && uid != "null") {
            removeBannedFromThisAccount(uid)
        } else {
            showDialogLogin()
        }
    }

    private fun onOpenNameClicked(v: View) {
        val selectedPage = Intent(requireActivity(), ActivityFragment::class.java)
        selectedPage.putExtra("fragment", 34)
        selectedPage.putExtra("uid", uid)
        selectedPage.putExtra("name", name)
        startActivity(selectedPage)
    }

    private fun onOpenFollowingClicked(v: View) {
        val selectedPage = Intent(this.requireActivity(), ActivityFragment::class.java)
        selectedPage.putExtra("fragment", 35)
        selectedPage.putExtra("uid", uid)
        selectedPage.putExtra("type", "following")
        startActivity(selectedPage)
    }

    private fun onOpenFollowersClicked(v: View) {
        val selectedPage = Intent(this.requireActivity(), ActivityFragment::class.java)
        selectedPage.putExtra("fragment", 35)
        selectedPage.putExtra("uid", uid)
        selectedPage.putExtra("type", "followers")
        startActivity(selectedPage)
    }

    private fun onOpenNameTapped(v: View) {
        val selectedPage = Intent(this.requireActivity(), ActivityFragment::class.java)
        selectedPage.putExtra("fragment", 34)
        selectedPage.putExtra("uid", uid)
        selectedPage.putExtra("name", name)
        startActivity(selectedPage)
    }

    private fun onOpenPictureClicked(v: View) {
        val selectedPage = Intent(requireActivity(), ActivityFragment::class.java)
        selectedPage.putExtra("fragment", 36)
        selectedPage.putExtra("profilePicture", profilePicture)
        startActivity(selectedPage)
    }

    override fun onStart() {
        super.onStart()
        nestedScrollViewProfileUser.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            // The toolbar turns from transparent to opaque black over the first 256 px of scroll
            val height: Int = 256
            // Opacity equals scrollY until 256 px and is then held at 255. For example, scrollY
            // 128 gives alpha 128, or 0x80000000, which is half-transparent black.
            var opacity = 255
            if (scrollY < height) {
                opacity = scrollY
            }

            // Only the alpha byte is set and RGB stays zero. Opacity never exceeds 255, so it fits
            // in the top byte.
            val color = opacity shl 24 or (0x000000)

            toolbarAccountFragment.setBackgroundColor(color)

        })
    }

    private fun addFollow() {
        // A banned profile returns without showing the progress spinner or any message.
        if (isBanned) {
            return
        }

        showAndHideProgress(true)

        // A snapshot of the current user's profile from Common is stored inside the follow
        // document.
        val myInfo = mapOf(
            "name" to Common.name,
            "username" to Common.username,
            "profile_picture" to Common.pictureUrl,
            "image_path" to Common.image_path
        )

        // The document id is the followed uid, so following again overwrites the entry instead of
        // adding a second one.
        db.collection("following").document(getAuth().currentUser!!.uid).collection("myFollowing")
            .document(uid)
            .set(
                mapOf(
                    "uid" to uid,
                    "followed_at" to FieldValue.serverTimestamp(),
                    "name" to name,
                    "username" to username,
                    "profile_picture" to profilePicture,
                    "image_path" to profilePicturePath,
                    "my_info" to myInfo
                )
            )
            .addOnCompleteListener {
                // The spinner is hidden before the result is checked, so the button comes back on
                // failure too.
                showAndHideProgress(false)
                if (it.isSuccessful) {
                    isFollowed = true
                    changeButtonFollow()

                    Toast.makeText(requireActivity().applicationContext, "تم متابعة $name", Toast.LENGTH_SHORT).show()

                    // Common.lastFollow stops a repeat notification when the same account is
                    // unfollowed and then followed again.
                    if (Common.lastFollow != uid) {
                        pushNotification("تم متابعتك بواسطة ${Common.name}")
                        Common.lastFollow = uid
                    }
                } else {
                    Toast.makeText(requireActivity().applicationContext, "حدث خطأ! يرجى المحاولة مرة أخرى", Toast.LENGTH_SHORT).show()
                }
            }
    }

    private fun removeFollow() {
        showAndHideProgress(true)
        db.collection("following").document(getAuth().currentUser!!.uid).collection("myFollowing")
            .document(uid)
            .delete()
            .addOnCompleteListener {
                showAndHideProgress(false)
                if (it.isSuccessful) {
                    isFollowed = false
                    changeButtonFollow()

                    Toast.makeText(requireActivity().applicationContext, "تم إلغاء متابعة $name", Toast.LENGTH_SHORT).show()

                    // This removes this device's token from the followed user's subscription list.
                    // The result of this update is not checked.
                    db.collection(Common.USERS_COLLECTION).document(uid).collection("subscribeNotifications")
                        .document("subscribeNotifications").update(
                            "tokens", FieldValue.arrayRemove(Common.token)
                        )
                } else {
                    Toast.makeText(requireActivity().applicationContext, "حدث خطأ! يرجى المحاولة مرة أخرى", Toast.LENGTH_SHORT).show()
                }
            }
    }

    private fun confirmAlertRemoveFollow() {
        val dialog = AlertDialog.Builder(requireActivity(), R.style.MyDialogTheme)
            .setTitle("تأكيد إلغاء المتابعة")
            .setMessage("هل انت متأكد من إلغاء متابعة $name ؟")
            .setPositiveButton("إلغاء المتابعة") { _, _ ->
                removeFollow()
            }
            .setNegativeButton("إلغاء") { dialog, _ ->
                dialog.dismiss()
            }
            .create()

        dialog.show()
    }

    private fun checkFollow() {
        if (!Common.isInternetAvailable(requireActivity())) {
            Toast.makeText(requireActivity(), resources.getString(R.string.no_internet), Toast.LENGTH_LONG).show()
            return
        }

        if (getAuth().currentUser != null && uid != "null") {

            // There is only a success listener here. On failure isCheckedFollow stays false, so
            // the next tap retries the lookup.
            db.collection("following").document(getAuth().currentUser!!.uid).collection("myFollowing").document(uid)
                .get().addOnSuccessListener {
                    isCheckedFollow = true
                    if (it.exists()) {
                        isFollowed = true
                        changeButtonFollow()
                    } else {
                        isFollowed = false
                        // A disabled account that is not followed keeps its current button style
                        // instead of switching to the follow style.
                        if (!disabledAccount) {
                            changeButtonFollow()
                        }
                    }
                }

        } else {
            // When no user is signed in or the uid is unknown, the button shows the follow style
            // without any lookup.
            btnFollow.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
            btnFollow.strokeWidth = 0;
            btnFollow.setTextColor(ColorStateList.valueOf(Color.BLACK));
            btnFollow.icon = ContextCompat.getDrawable(requireActivity(), R.drawable.ic_person_add);
            btnFollow.text = "متابعة"
        }
    }

    private fun changeButtonFollow() {
        // Exceptions are swallowed here, for example when requireActivity() throws after the
        // fragment has detached.
        try {
            if (isFollowed) {
                btnFollow.setBackgroundTintList(ColorStateList.valueOf(Color.TRANSPARENT));
                btnFollow.setStrokeColor(ColorStateList.valueOf(Color.WHITE));
                btnFollow.strokeWidth = 4;
                btnFollow.setTextColor(ColorStateList.valueOf(Color.WHITE));
                btnFollow.icon = null;
                btnFollow.text = "إلغاء المتابعة"
            } else {
                btnFollow.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
                btnFollow.strokeWidth = 0;
                btnFollow.setTextColor(ColorStateList.valueOf(Color.BLACK));
                btnFollow.icon = ContextCompat.getDrawable(requireActivity(), R.drawable.ic_person_add);
                btnFollow.text = "متابعة"
            }
        } catch (e: Exception) {
        }

    }

    private fun showAndHideProgress(isVisibleProgress: Boolean) {
        if (isVisibleProgress) {
            // INVISIBLE keeps the button's layout space, so the spinner replaces it without
            // shifting the views around it.
            btnFollow.visibility = View.INVISIBLE
            progressFollowButton.visibility = View.VISIBLE
        } else {
            progressFollowButton.visibility = View.INVISIBLE
            btnFollow.visibility = View.VISIBLE
        }
    }

}
