package org.calretra.ui.account

import android.os.Build
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import com.google.android.material.button.MaterialButton
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import com.squareup.picasso.Picasso

import de.hdodenhof.circleimageview.CircleImageView

import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.calretra.R
import org.calretra.glide.GlideApp

/**
 * Profile screen for the user whose id is in uid. It fills its views from that user's document in
 * the "users" Firestore collection.
 */
class ProfileFragment : Fragment() {

    val TAG = ProfileFragment::class.java.simpleName

    // UI Components
    private var supportActionBar: ActionBar? = null
    private lateinit var profileImage: CircleImageView
    private lateinit var profileUserBackground: ImageView
    private lateinit var crownImage: ImageView
    private lateinit var tvName: TextView
    private lateinit var tvUsername: TextView
    private lateinit var tvAdmin: TextView
    private lateinit var tvCountEpisodes: TextView
    private lateinit var creationAccountTimestamp: TextView
    private lateinit var biography: ExpandableTextView
    private lateinit var countFollowers: TextView
    private lateinit var countFollowing: TextView
    private lateinit var countPosts: TextView
    private lateinit var countComments: TextView
    private lateinit var countRepliesComments: TextView
    private lateinit var countRating: TextView
    private lateinit var btnFollow: MaterialButton
    private lateinit var btnRemoveBlock: Button
    private lateinit var btnUserPosts: Button

    private lateinit var layoutReloadProfile: LinearLayout
    private lateinit var progressBar: FrameLayout

    // User Data
    private var uid: String = ""
    private val db: FirebaseFirestore = FirebaseFirestore.getInstance()
    private var name: String = ""
    private var username: String = ""
    private var profilePicture: String = ""
    private var profilePicturePath: String = ""
    private var followersMessageFollow: String = ""

    private var textBiography: String = ""

    private var userToken: String = ""
    private var thisUserToken: String = ""
    private var isLoadedUserInfo: Boolean = false
    private var disabledAccount: Boolean = false
    private var showList: Boolean = false

    // Pie chart values
    private var favorite: Int = 0
    private var WLWI: Int = 0
    private var watchingNow: Int = 0
    private var watchedDone: Int = 0
    private var completeItLater: Int = 0

    // Array Lists
    private var list: ArrayList<QuerySnapshot>? = null



    private fun getStatusBarHeight(): Int {
        val resourceIdentifier = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceIdentifier > 0) {
            resources.getDimensionPixelSize(resourceIdentifier)
        } else {
            // getIdentifier returns 0 when the system dimen is missing, so a fixed 64 px is used
            // instead.
            64 // Fallback height value in pixels
        }
    }

    /**
     * Resets the screen to its loading state, then fetches the document. A missing document or a
     * failed read both leave the reload layout visible and isLoadedUserInfo false.
     */
    private fun getUserInfo(){

            // Hide the button
            layoutReloadProfile.visibility = View.GONE
            progressBar.visibility = View.VISIBLE
            btnRemoveBlock.visibility = View.GONE
            btnFollow.visibility = View.VISIBLE
            // The follow and remove-block buttons are reset here, before the request, so the ban
            // handlers below can still change them once the document arrives.
            db.collection("users").document(uid)
                .get()
                .addOnSuccessListener { documentSnapshot: DocumentSnapshot ->
                    progressBar.visibility = View.GONE
                    // A missing document is handled like a failed read, so the user can retry.
                    if (!documentSnapshot.exists()) {
                        isLoadedUserInfo = false;
                        layoutReloadProfile.visibility = View.VISIBLE
                        return@addOnSuccessListener
                    }

                    // A missing field interpolates to "null", and parseBoolean gives false for it.
                    // Only a case-insensitive "true" gives true.
                    disabledAccount = java.lang.Boolean.parseBoolean("${documentSnapshot.get("disabled_account")}")
                    if (disabledAccount){
                        accountIsDisabled()
                    }

                    // Check auth if not null and fetch data for this user
                    if (auth.currentUser != null){
                        var thisUserBannedMe = false
                        val bannedThem = documentSnapshot.get("banned_them")
                        val bannedMe = documentSnapshot.get("banned_me")
                        // Check if this user banned him/her
                        if (bannedThem != null){
                            // get the array
                            if ((bannedThem as ArrayList<*>).contains(auth.currentUser!!.uid)){
                                // This user has been banned him/her.
                                thisUserIsBannedMe(documentSnapshot["name"].toString())
                                // This flag makes the banned_them case win. When it is set, the
                                // banned_me check below is skipped, so only one ban handler runs.
                                thisUserBannedMe = true
                            }
                        }

                        if (bannedMe != null && !thisUserBannedMe){
                            // get the array
                            if ((bannedMe as ArrayList<*>).contains(auth.currentUser!!.uid)){
                                // This user has been banned me.
                                iBannedThisUser()
                            }
                        }
                    }

                    // The posts button is enabled only once an existing document has been read.
                    btnUserPosts.isEnabled = true
                    isLoadedUserInfo = true;
                    // Get Name and Username
                    name = documentSnapshot["name"].toString()
                    tvName.text = name
                    supportActionBar?.title = name

                    username = documentSnapshot["username"].toString()
                    // toString() of a missing field is the literal "null", so that string is the
                    // absent marker here and in the checks below.
                    if (username !=  "null"){
                        tvUsername.text = "@$username"
                    } else {
                        tvUsername.visibility = View.GONE
                    }

                    thisUserToken       = documentSnapshot["token"].toString()
                    profilePicture      = documentSnapshot["profile_picture"].toString()
                    profilePicturePath  = documentSnapshot["image_path"].toString()
                    val profileCover = documentSnapshot["profile_cover"].toString()

                    val admin      = java.lang.Boolean.parseBoolean("${documentSnapshot["admin"]}")
                    val supervisor = java.lang.Boolean.parseBoolean("${documentSnapshot["supervisor"]}")
                    // Set Color border for PROFILEIMAGE if is admin
                    if (admin){
                        tvAdmin.visibility      = View.VISIBLE
                        crownImage.visibility   = View.VISIBLE
                        // Change color border if this Account admin
                        when {
                            // getColor(int, Theme) exists only from API 23. Older versions use the
                            // single-argument form.
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> profileImage.setBorderColor(requireActivity().resources.getColor(R.color.color_crown, null))
                            else -> profileImage.setBorderColor(requireActivity().resources.getColor(R.color.color_crown))
                        }
                    } else if (supervisor) {
                        crownImage.visibility   = View.GONE
                        // Admin takes priority: the supervisor label is used only when admin is
                        // false.
                        tvAdmin.text            = "مشرف"
                        tvAdmin.visibility      = View.VISIBLE
                    } else {
                        tvAdmin.visibility = View.GONE
                        crownImage.visibility = View.GONE
                    }

                    textBiography = documentSnapshot["biography"].toString()
                    userToken = documentSnapshot["token"].toString()

                    val creationTimestamp = documentSnapshot["creationTimestamp"].toString()
                    if (creationTimestamp != "null") {
                        // The value is read as epoch milliseconds. SimpleDateFormat formats a
                        // Number as a Date, giving a month abbreviation and a four-digit year in
                        // the device's locale.
                        val timestamp = creationTimestamp.toLong()
                        val formattedDate = SimpleDateFormat("MMM yyyy", Locale.getDefault()).format(timestamp)
                        creationAccountTimestamp.text = "انضمّ في $formattedDate"
                        creationAccountTimestamp.visibility = View.VISIBLE
                    } else {
                        creationAccountTimestamp.visibility = View.GONE
                    }



                    // Get if the show list is
                    val showListStr = documentSnapshot["show_list"].toString()
                    // When the field is absent, showList keeps its previous value.
                    if (showListStr != "null") {
                        showList = java.lang.Boolean.parseBoolean(showListStr)
                    }

                    // Set up Profile Picture
                    if (profilePicture != "null" && profilePicture != ""){
                        // Load with Picasso
                        Picasso.get()
                            .load(profilePicture)
                            .error(R.drawable.user)
                            .placeholder(R.drawable.user)
                            .into(profileImage)
                    }

                    // Set up Cover Picture
                    if (profileCover != "null" && profileCover != "") {
                        // requireActivity() throws when the fragment is detached, and this catch
                        // drops that. If there is no cover, the profile picture is used as the
                        // background instead.
                        try {
                            GlideApp.with(requireActivity())
                                .load(profileCover)
                                .centerCrop()
                                .into(profileUserBackground)
                        } catch (e: Exception){
                        }
                    } else if (profilePicture != "null" && profilePicture != "") {
                        try {
                            GlideApp.with(requireActivity())
                                .load(profilePicture)
                                .centerCrop()
                                .into(profileUserBackground)
                        } catch (e: Exception){
                        }
                    }

                    // The isNotBlank() check also rejects empty and whitespace-only text.
                    if (textBiography != "null" && textBiography != "" && textBiography.isNotBlank()){
                        biography.setContent(textBiography)
                    } else {
                        biography.setContent("\"لا توجد نبذة تعريفية\"")
                    }

                    // All three counts share one try. If followers fails to parse, following and
                    // posts are skipped and their views keep their old text.
                    try {
                        // Check they if not null
                        val followers   = documentSnapshot["followers"]
                        val following   = documentSnapshot["following"]
                        val posts       = documentSnapshot["posts"]

                        if (followers != null){
                            countFollowers.text = NumberFormat.getNumberInstance(Locale.US).format(followers.toString().toLong())
                            // This is the follower count plus one, e.g. 1234 becomes "1,235".
                            // Locale.US always gives comma grouping and Western digits, whatever
                            // the device language.
                            followersMessageFollow =  NumberFormat.getNumberInstance(Locale.US).format(followers.toString().toLong() + 1)
                        }
                        if (following != null){ countFollowing.text = NumberFormat.getNumberInstance(Locale.US).format(following.toString().toLong()) }
                        if (posts != null){ countPosts.text = NumberFormat.getNumberInstance(Locale.US).format(posts.toString().toLong()) }
                    } catch (e: Exception){}

                    var countCommentsValue = documentSnapshot["comments"].toString()
                    var countRepliesValue = documentSnapshot["replies"].toString()
                    var countRatingValue = documentSnapshot["count_rating"].toString()

                    // Absent or empty counts become "0". The toLong() calls below are outside any
                    // try, so a non-numeric value throws from the listener.
                    countCommentsValue = if (countCommentsValue == "null" || countCommentsValue == "") "0"
                    else countCommentsValue
                    countRepliesValue = if (countRepliesValue == "null" || countRepliesValue == "") "0"
                    else countRepliesValue
                    countRatingValue = if (countRatingValue == "null" || countRatingValue == "") "0"
                    else countRatingValue

                    countComments.text = NumberFormat.getNumberInstance(Locale.US).format(countCommentsValue.toLong())
                    countRepliesComments.text =  NumberFormat.getNumberInstance(Locale.US).format(countRepliesValue.toLong())
                    countRating.text =  NumberFormat.getNumberInstance(Locale.US).format(countRatingValue.toLong())

                    val watchedEpisodesCount = documentSnapshot["watched_episodes"].toString()
                    val countEpisodesCount = if (watchedEpisodesCount != "null" && watchedEpisodesCount != "") watchedEpisodesCount else "0"
                    // The watched-episodes line is shown only for a positive count.
                    if (countEpisodesCount.toLong() > 0){
                        tvCountEpisodes.text = "عدد الحلقات التي تم مشاهدتها: ${NumberFormat.getNumberInstance(Locale.US).format(countEpisodesCount.toLong())}"
                        tvCountEpisodes.visibility = View.VISIBLE
                    } else {
                        tvCountEpisodes.visibility = View.GONE
                    }



                    val favLocal = documentSnapshot["favorite"].toString()
                    val WLWILocal = documentSnapshot["WLWI"].toString()
                    val watchingNowLocal = documentSnapshot["watchingNow"].toString()
                    val watchedDoneLocal = documentSnapshot["watchedDone"].toString()
                    val completeItLater = documentSnapshot["complete_it_later"].toString()

                    // "null" and negative values become 0. parseInt needs a plain integer string
                    // within Int range, or it throws NumberFormatException.
                    if (favLocal != "null" && Integer.parseInt(favLocal) >= 0){ favorite = Integer.parseInt(favLocal) }
                    else {favorite = 0}

                    if (WLWILocal != "null" && Integer.parseInt(WLWILocal) >= 0){ WLWI = Integer.parseInt(WLWILocal) }
                    else {WLWI = 0}

                    if (watchingNowLocal != "null" && Integer.parseInt(watchingNowLocal) >= 0){ watchingNow = Integer.parseInt(watchingNowLocal) }
                    else {watchingNow = 0}

                    if (watchedDoneLocal != "null" && Integer.parseInt(watchedDoneLocal) >= 0){ watchedDone = Integer.parseInt(watchedDoneLocal) }
                    else {watchedDone = 0}

                    // The local val completeItLater shadows the field, so the field must be
                    // reached through this.
                    if (completeItLater != "null" && Integer.parseInt(completeItLater) >= 0){ this.completeItLater = Integer.parseInt(completeItLater) }
                    else {this.completeItLater = 0}

                    // All five chart counts are assigned above before the chart is set up and
                    // loaded.
                    setupPieChart()
                    loadingPieChart()

                    // Started only after the fields above have been filled from the document.
                    lifecycleScope.launch(Dispatchers.IO, block = UserInfoLoader(this@ProfileFragment))


                }.addOnFailureListener {
                    // Show the button
                    isLoadedUserInfo = false;
                    // On failure the reload layout is shown again so the request can be retried.
                    Log.d(TAG, it.message.toString())
                    progressBar.visibility = View.GONE
                    layoutReloadProfile.visibility = View.VISIBLE
                    // requireActivity() throws if the fragment is no longer attached, so the toast
                    // is skipped in that case.
                    try {
                        Toast.makeText(requireActivity(), "فشل في تحميل معلومات المستخدم يرجى المحاولة لاحقا\u064e", Toast.LENGTH_SHORT).show()
                    } catch (ex: Exception){}
                }

    }

}
