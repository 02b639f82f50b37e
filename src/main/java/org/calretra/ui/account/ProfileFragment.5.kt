package org.calretra.ui.account

import android.os.Build
import android.view.MenuItem
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import com.google.android.material.button.MaterialButton
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.calretra.R
import org.calretra.glide.GlideApp

class ProfileFragment : Fragment() {
    private var uid: String? = null //this uid of other user
    private var thisUserToken: String? = null
    private var name: String? = null
    private var username: String? = null
    private var profilePicture: String? = null
    private var textBiography: String? = null
    private var userToken: String? = null
    private var disabledAccount: Boolean = false
    private var showList: Boolean = false
    private var favorite: Int = 0
    private var WLWI: Int = 0
    private var watchingNow: Int = 0
    private var watchedDone: Int = 0
    private var completeItLater: Int = 0

    //firestore
    private val db: FirebaseFirestore = FirebaseFirestore.getInstance()

    //declare view
    private lateinit var biography: ExpandableTextView
    private lateinit var profileImage: CircleImageView
    private lateinit var tvName: TextView
    private lateinit var tvUsername: TextView
    private lateinit var tvAdmin: TextView
    private lateinit var tvCountEpisodes: TextView
    private lateinit var countFollowers: TextView
    private lateinit var countFollowing: TextView
    private lateinit var countPosts: TextView
    private lateinit var countComments: TextView
    private lateinit var countRepliesComments: TextView
    private lateinit var countRating: TextView
    private lateinit var layoutReloadProfile: LinearLayout
    private lateinit var progressBar: FrameLayout
    private lateinit var btnUserPosts: Button
    private lateinit var btnRemoveBlock: Button
    private var btnBlock: MenuItem? = null
    private var list: ArrayList<QuerySnapshot>? = null
    private var supportActionBar: ActionBar? = null
    private var isLoadedUserInfo: Boolean = false
    private lateinit var btnFollow: MaterialButton
    private lateinit var creationAccountTimestamp: TextView
    private lateinit var profileUserBackground: ImageView
    private lateinit var crownImage: ImageView
    /**
     * Each call resets the screen to a loading state before querying. A user is looked up by the
     * "username" field, and at most one matching document is read.
     */
    private fun getUserInfoByUsername() {
        layoutReloadProfile.visibility = GONE
        progressBar.visibility = VISIBLE
        btnRemoveBlock.visibility = GONE
        btnFollow.visibility = VISIBLE
        db.collection("users")
            .whereEqualTo("username", username)
            .limit(1)
            .get()
            .addOnSuccessListener {
                // No user has this username, so the reload layout is shown and the loaded flag
                // stays false.
                if (it.isEmpty){
                    isLoadedUserInfo = false
                    progressBar.visibility = GONE
                    layoutReloadProfile.visibility = VISIBLE
                }else{
                    val documentSnapshot = it.documents[0]
                    progressBar.visibility = GONE
                    if (!documentSnapshot.exists()){
                        isLoadedUserInfo = false
                        progressBar.visibility = GONE
                        layoutReloadProfile.visibility = VISIBLE
                    }else{
                        // A missing field becomes the text "null", and "null".toBoolean() is
                        // false, so a document without the field counts as not disabled.
                        disabledAccount = documentSnapshot.get("disabled_account").toString().toBoolean()
                        if (disabledAccount){
                            accountIsDisabled()
                        }
                        // Block and ban checks run only when there is a current user, whose uid is
                        // matched against this profile's lists.
                        if (auth.currentUser != null){
                            btnBlock?.isVisible = true
                            var banned = false
                            // If the current uid is in this profile's "banned_them" list, that
                            // result wins. The flag set here then skips the "banned_me" check, so
                            // at most one of the two handlers runs.
                            val me = documentSnapshot.get("banned_them")
                            val other = documentSnapshot.get("banned_me")
                            if (me != null){
                                val querySnapshot = me as ArrayList<*>
                                if (querySnapshot.contains(auth.currentUser!!.uid)) {
                                    banned = true
                                    thisUserIsBannedMe(documentSnapshot.get("name").toString())
                                }
                            }
                            if (other != null && !banned){
                                val querySnapshot = other as ArrayList<*>
                                if (querySnapshot.contains(auth.currentUser!!.uid)) {
                                    iBannedThisUser()
                                }
                            }
                        }
                        btnUserPosts.isEnabled = true
                        isLoadedUserInfo = true
                        name = documentSnapshot.get("name").toString()
                        uid = documentSnapshot.get("uid").toString()
                        tvName.text = name
                        supportActionBar?.title = name
                        username = documentSnapshot.get("username").toString()
                        // Firestore fields read with toString() give "null" when missing, so the
                        // literal text "null" is what marks an absent value here and below.
                        if (username != "null")
                            tvUsername.text = "@$username"
                        else
                            tvUsername.visibility = GONE
                        thisUserToken = documentSnapshot.get("token").toString()
                        profilePicture = documentSnapshot.get("profile_picture").toString()
                        val profile_cover = documentSnapshot.get("profile_cover").toString()
                        val isAdmin = documentSnapshot.get("admin").toString().toBoolean()
                        val isOwner = documentSnapshot.get("supervisor").toString().toBoolean()
                        if (isAdmin){
                            tvAdmin.visibility = VISIBLE
                            crownImage.visibility = VISIBLE
                            // The two-argument getColor(int, Theme) exists only from API 23 (M).
                            // Older devices use the one-argument form.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                profileImage.setBorderColor(requireActivity().resources.getColor(R.color.color_crown, null))
                            else
                                profileImage.setBorderColor(requireActivity().resources.getColor(R.color.color_crown))
                        }else if(isOwner){
                            crownImage.visibility = GONE
                            tvAdmin.text = "مشرف"
                            tvAdmin.visibility = VISIBLE
                        }else{
                            tvAdmin.visibility = GONE
                            crownImage.visibility = GONE
                        }
                        textBiography = documentSnapshot.get("biography").toString()
                        userToken = documentSnapshot.get("token").toString()
                        // The value is read as epoch milliseconds, which Date(long) expects. It
                        // must be numeric text, and it is shown as an abbreviated month plus a
                        // four-digit year in the device locale.
                        val timeStampString = documentSnapshot.get("creationTimestamp").toString()
                        if (timeStampString != "null"){
                            val sdf = SimpleDateFormat("MMM yyyy", Locale.getDefault())
                            val date = sdf.format(Date(timeStampString.toLong()))
                            val str = "انضمّ في $date"
                            creationAccountTimestamp.text = str
                            creationAccountTimestamp.visibility = VISIBLE
                        }else{
                            creationAccountTimestamp.visibility = GONE
                        }
                        // "show_list" overwrites showList only when present. Otherwise the earlier
                        // value is kept, which starts as false.
                        val showListTmp = documentSnapshot.get("show_list").toString()
                        if (showListTmp != "null")
                            showList = showListTmp.toBoolean()

                        // Both "null" and an empty string skip loading. Picasso shows the default
                        // user drawable while loading and on error.
                        if (profilePicture != "null" && profilePicture != "")
                            Picasso.get()
                                .load(profilePicture)
                                .error(R.drawable.user)
                                .placeholder(R.drawable.user)
                                .into(profileImage)

                        // The cover falls back to the profile picture when absent.
                        // requireActivity() throws IllegalStateException if the fragment is no
                        // longer attached when this callback runs, and the catch absorbs that.
                        if (profile_cover != "null" && profile_cover != ""){
                            try {
                                GlideApp
                                    .with(requireActivity())
                                    .load(profile_cover)
                                    .centerCrop()
                                    .into(profileUserBackground)
                            }catch (e: Exception){}
                        }else if (profilePicture != "null" && profilePicture != ""){
                            try {
                                GlideApp
                                    .with(requireActivity())
                                    .load(profilePicture)
                                    .centerCrop()
                                    .into(profileUserBackground)
                            }catch (e: Exception) { }
                        }

                        // The inner check also catches whitespace-only text, which takes the same
                        // "no biography" placeholder as a missing value.
                        if (textBiography != "null" && textBiography != "") {
                            if (!textBiography.isNullOrBlank()) {
                                biography.setContent(textBiography)
                            } else {
                                biography.setContent("\"لا توجد نبذة تعريفية\"")
                            }
                        } else {
                            biography.setContent("\"لا توجد نبذة تعريفية\"")
                        }

                        // All three counts share one try. If one value fails to parse, the later
                        // ones in this block are left unchanged. Locale.US grouping turns 12345
                        // into "12,345" regardless of device language.
                        try {
                            val followers = documentSnapshot.get("followers")
                            val following = documentSnapshot.get("following")
                            val posts = documentSnapshot["posts"]

                            if (followers != null)
                                countFollowers.text = NumberFormat.getNumberInstance(
                                    Locale.US).format(followers.toString().toLong())
                            if (following != null)
                                countFollowing.text = NumberFormat.getNumberInstance(
                                    Locale.US).format(following.toString().toLong())
                            if (posts != null)
                                countPosts.text = NumberFormat.getNumberInstance(
                                    Locale.US).format(posts.toString().toLong())
                        }catch (e: Exception) { }

                        // Missing or empty counts default to "0", so the views show 0 rather than
                        // keeping old text.
                        var comments = documentSnapshot["comments"].toString()
                        var repliesComments = documentSnapshot["replies"].toString()
                        var countRatings = documentSnapshot["count_rating"].toString()
                        if (comments == "null" || comments == "") {
                            comments = "0"
                        }
                        if (repliesComments == "null" || repliesComments == "") {
                            repliesComments = "0"
                        }
                        if (countRatings == "null" || countRatings == "") {
                            countRatings = "0"
                        }

                        countComments.text = NumberFormat.getNumberInstance(
                            Locale.US).format(comments.toLong())
                        countRepliesComments.text = NumberFormat.getNumberInstance(
                            Locale.US).format(repliesComments.toLong())
                        countRating.text = NumberFormat.getNumberInstance(
                            Locale.US).format(countRatings.toLong())

                        var watchedEpisodes = documentSnapshot["watched_episodes"].toString()
                        if (watchedEpisodes == "null" || watchedEpisodes == ""){
                            watchedEpisodes = "0"
                        }
                        // The watched-episodes line appears only for a positive count, so zero or
                        // missing hides it.
                        if (watchedEpisodes.toLong() > 0L){
                            tvCountEpisodes.text = "عدد الحلقات التي تم مشاهدتها: ${NumberFormat.getNumberInstance(
                                Locale.US).format(watchedEpisodes.toLong())}"
                            tvCountEpisodes.visibility = VISIBLE
                        }else{
                            tvCountEpisodes.visibility = GONE
                        }
                        val favoriteNE = documentSnapshot["favorite"].toString()
                        val wiwlNE = documentSnapshot["WLWI"].toString()
                        val watchingNowNE = documentSnapshot["watchingNow"].toString()
                        val watchedDoneNE = documentSnapshot["watchedDone"].toString()
                        val completeItLaterNE = documentSnapshot["complete_it_later"].toString()

                        // Missing or negative list counts are stored as 0, so "-2" becomes 0 and
                        // "7" stays 7.
                        if (favoriteNE != "null" && favoriteNE.toInt() >= 0)
                            favorite = favoriteNE.toInt()
                        else
                            favorite = 0
                        if (wiwlNE != "null" && wiwlNE.toInt() >= 0)
                            WLWI = wiwlNE.toInt()
                        else
                            WLWI = 0
                        if (watchingNowNE != "null" && watchingNowNE.toInt() >= 0)
                            watchingNow = watchingNowNE.toInt()
                        else
                            watchingNow = 0
                        if (watchedDoneNE != "null" && watchedDoneNE.toInt() >= 0)
                            watchedDone = watchedDoneNE.toInt()
                        else
                            watchedDone = 0
                        if (completeItLaterNE != "null" && completeItLaterNE.toInt() >= 0)
                            completeItLater = completeItLaterNE.toInt()
                        else
                            completeItLater = 0
                        // The chart calls come only after all five list counts above have been
                        // assigned.
                        setupPieChart()
                        loadingPieChart()
                        // This runs on the IO dispatcher and only after a successful load. It is
                        // tied to the fragment's lifecycleScope, so it is cancelled when the
                        // fragment's lifecycle is destroyed.
                        lifecycleScope.launch(Dispatchers.IO) {
                            userInfoCoroutine()
                        }
                    }
                }
            }.addOnFailureListener {
                // A failed query leaves the same state as an empty result, with the reload layout
                // visible and nothing marked as loaded.
                isLoadedUserInfo = false
                progressBar.visibility = GONE
                layoutReloadProfile.visibility = VISIBLE
            }
    }
}
