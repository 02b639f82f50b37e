/*
 * Shows one post loaded by id from Firestore and, for its publisher, lets them edit the text,
 * spoiler flag, comments switch and category. onCreateView reads the post_id argument and calls
 * getPost, whose status and ban checks choose between the post card and a reload layout; setData
 * then binds every view and wires every listener. Like, dislike and poll handlers write increments
 * and array changes to the post document while changing the in-memory Post, and votes rebind
 * through reloadData. Saving runs through onSaveClick into updatePost or updateCommentsEnabled,
 * which finish the activity on success.
 */
package org.calretra.ui.posts

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.ctetin.expandabletextviewlibrary.app.LinkType
import com.google.android.gms.tasks.Task
import com.google.android.material.chip.Chip
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.like.LikeButton
import com.like.OnLikeListener
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.calretra.LoginActivity
import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.Utils.GetUserByUsername
import org.calretra.Utils.ReceiveDynamicLinks
import org.calretra.Utils.TimeAgo
import org.calretra.databinding.FragmentEditPostBinding
import org.calretra.databinding.LayoutDynamicLinkBinding
import org.calretra.databinding.LayoutLoadingSaveBinding
import org.calretra.glide.GlideApp
import org.calretra.notification.NotificationData
import org.calretra.notification.PushNotification
import org.calretra.notification.RetrofitInstance
import org.calretra.ui.fragmentsActivity.ActivityFragment

/**
 * Deprecation warnings are silenced for the whole class; among other things the code calls the
 * one-argument Resources.getColor on devices below API 23.
 */
@Suppress("DEPRECATION")
class EditPostFragment : Fragment() {

    /**
     * Backing field for the view binding: set in onCreateView and set back to null in
     * onDestroyView, so every view access in this class is only valid between those two calls,
     * including access from Firestore callbacks that complete later.
     */
    private var _binding: FragmentEditPostBinding? = null
    private lateinit var auth: FirebaseAuth
    /**
     * True only after getPost loaded a post in REVIEWING status owned by the signed-in user.
     * updatePost reads it to choose between writing the edit straight into the live fields and
     * staging it under update_new_data.
     */
    private var postIsReviewing = false
    val TAG = "editPostFragment"
    /**
     * Holds the text "null", not a null reference, until an id arrives from the arguments;
     * onCreateView compares against that text before fetching, and every later read, write and
     * delete addresses the document with this id.
     */
    private var postId = "null"
    private val db: FirebaseFirestore = FirebaseFirestore.getInstance()
    /**
     * Root of Cloud Storage; profile pictures are loaded from child paths of it and post photos
     * are deleted through it when the post is deleted.
     */
    private val storageReference: StorageReference = FirebaseStorage.getInstance().reference
    /**
     * Arabic label of the category chip the user has checked. It starts as the first label of the
     * filter list, is replaced by setData with the label of the post's stored category, and after
     * that changes only through onCategoryClick.
     */
    private var category = "غير محدد"
    /**
     * Category label the post had when setData bound it; onSaveClick and updatePost compare it
     * with category to tell whether the user changed the category.
     */
    private var oldCategory = "غير محدد"

    /**
     * Dialog created by the most recent showLoading call. The save, comments and delete callbacks
     * dismiss it through this reference, so each new showLoading replaces the dialog kept here.
     */
    private var dialogLoading: AlertDialog? = null
    /**
     * Number of the poll option the current user voted for, 1 to 5, or 0 when the user has no vote
     * or is signed out; setData rewrites it every time it binds a poll.
     */
    private var selecter = 0

    /**
     * Non-null view of _binding; reading it before onCreateView or after onDestroyView throws a
     * NullPointerException from the !! operator.
     */
    private val binding get() = _binding!!

    /**
     * Inflates the layout, takes the post id from the arguments, starts the first load when an id
     * is present, and makes the message editor scroll on its own inside the outer scroll view.
     */
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = FragmentEditPostBinding.inflate(inflater, container, false)
        val root: NestedScrollView = binding.root

        try {
            // getString returns null when the argument is absent, and toString on that nullable
            // value yields the text "null", which is exactly the sentinel the fetch check below
            // compares against.
            val bundle = arguments
            postId = bundle?.getString("post_id").toString()
        } catch (e: Exception) {
            Log.d(TAG, "error: " + e.message)
        }
        auth = FirebaseAuth.getInstance()
        // The reload button is only visible after a failed or refused load; it repeats the whole
        // fetch, including the status and ban checks.
        binding.btnReloadPost.setOnClickListener { getPost() }
        // Without an id nothing is fetched, so setData never runs and none of the post listeners
        // are attached.
        if (postId != "null") getPost()

        // Let the message field scroll inside the outer scroll view while it is touched
        binding.edMessageContent.setOnTouchListener(
                object : View.OnTouchListener {
                    override fun onTouch(v: View, event: MotionEvent): Boolean {
                        // Every touch first asks the parent to stop intercepting, so a drag moves
                        // the text inside the editor instead of scrolling the whole page.
                        v.parent.requestDisallowInterceptTouchEvent(true)
                        // Masking with ACTION_MASK keeps only the action code and drops the
                        // pointer index bits before the comparison.
                        when (event.action and MotionEvent.ACTION_MASK) {
                            // Once the finger lifts the parent may intercept again, so scrolling
                            // outside the editor behaves as before.
                            MotionEvent.ACTION_UP -> v.parent.requestDisallowInterceptTouchEvent(
                                    false
                            )
                        }
                        // Returning false leaves the event unconsumed, so the EditText still
                        // handles it itself for cursor placement, selection and its own scrolling.
                        return false
                    }
                }
        )

        return root
    }

    /**
     * Loads the post document and ends in one of three states: the card with data, the card marked
     * as under review for its owner, or the reload layout. A missing document, a failed read and a
     * post the user may not see all end in the reload layout.
     */
    private fun getPost() {
        // Cleared before each load, so a reload of a post that has left review does not keep using
        // the direct reviewing write path in updatePost.
        postIsReviewing = false
        // Both result layouts are hidden and the progress bar shown while the read is in flight.
        binding.cardPost.visibility = View.GONE
        binding.layoutReloadPost.visibility = View.GONE

        binding.progressBar.visibility = View.VISIBLE
        db.collection(Common.POSTS_COLLECTION)
                .document(postId)
                .get()
                .addOnSuccessListener { result: DocumentSnapshot ->
                    try {
                        // toObject returns null when the snapshot holds no data, for example when
                        // no document exists under postId.
                        val post = result.toObject<Post>(Post::class.java)
                        if (post == null) {
                            binding.cardPost.visibility = View.GONE
                            binding.progressBar.visibility = View.GONE
                            binding.layoutReloadPost.visibility = View.VISIBLE
                            return@addOnSuccessListener
                        }
                        // A published post is shown only when checkBannedList accepts its
                        // publisher, that is, when the publisher is on neither of the two ban
                        // lists kept in Common.
                        if (post.status == Common.PUBLISHED && checkBannedList(post.publisher_id)) {
                            binding.progressBar.visibility = View.GONE
                            binding.layoutReloadPost.visibility = View.GONE
                            binding.cardPost.visibility = View.VISIBLE
                            setData(post)
                        } else if (post.status == Common.REVIEWING &&
                                        auth.currentUser != null &&
                                        post.publisher_id == auth.currentUser!!.uid
                        ) {
                            // A post under review is visible only to its own publisher; the flag
                            // is remembered for updatePost and the status label shows the
                            // reviewing string.
                            postIsReviewing = true
                            binding.progressBar.visibility = View.GONE
                            binding.layoutReloadPost.visibility = View.GONE
                            binding.cardPost.visibility = View.VISIBLE
                            binding.tvPostStatus.text = requireActivity().resources.getString(R.string.reviewing)
                            binding.tvPostStatus.visibility = View.VISIBLE
                            setData(post)
                        } else {
                            // Any other status, or a reviewing post opened by someone else, is
                            // treated exactly like a missing document.
                            binding.cardPost.visibility = View.GONE
                            binding.progressBar.visibility = View.GONE
                            binding.layoutReloadPost.visibility = View.VISIBLE
                        }
                    } catch (e: Exception) {}
                }
                .addOnFailureListener { _: Exception ->
                    binding.cardPost.visibility = View.GONE
                    // A failed read also ends in the reload layout, from which the user can start
                    // the fetch again.
                    binding.progressBar.visibility = View.GONE
                    binding.layoutReloadPost.visibility = View.VISIBLE
                }
    }

    /**
     * Returns false when the publisher id is in Common.bannedMe or Common.bannedThem and true
     * otherwise, with a null list counting as empty. Example: bannedMe null and bannedThem holding
     * "u1" gives false for "u1" and true for "u2".
     */
    private fun checkBannedList(publisherId: String?): Boolean {
        if (Common.bannedMe != null) {
            // bannedMe is checked first, so a match here returns false without looking at
            // bannedThem.
            if (Common.bannedMe!!.contains(publisherId)) return false
        }
        return if (Common.bannedThem != null) {
            !Common.bannedThem!!.contains(publisherId)
        } else {
            true
        }
    }


    // Binds a post to the screen: text, counts, badges, like and vote state, click handlers,
    // and the edit controls for the post's owner.
    private fun setData(item: Post) {
        // Name and content come straight from the post; setContent hands the raw text to the
        // expandable view, whose link and mention taps reach the listener set further down in this
        // method.
        binding.tvUserNameForum.text = item.name

        binding.tvContentForum.setContent(item.post_content)

        binding.tvUserNameForum.text = item.name



        // Relative time text is built only when crated_at is set; the Calendar round trip hands
        // TimeAgo the same millisecond value the Timestamp holds.
        if (item.crated_at != null) {
            // ضبط الوقت من ميلي ثانية بإستخدام الكائن Calendar
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = item.crated_at!!.toDate().time

            // كلاس يقوم بتحويل الوقت الحالي الى ترميز صديق لعرض الوقت الى المستخدم
            val timeAgo = TimeAgo()

            //     النص الذي يحوي على الوقت
            val timeText = timeAgo.covertTimeToText(calendar.time.time)

            // Whatever item.updated holds is appended after a single space to the relative time,
            // e.g. the time text, a space, then that value.
            binding.tvForumDate.text = timeText + " " + item.updated
        }
        else {
            // A post without a creation time shows an empty date line.
            binding.tvForumDate.text = ""
        }
        // Badge rules: a publisher on the admin list gets the visible label, the crown and the
        // crown-coloured avatar border; otherwise one on the supervisors list gets the supervisor
        // text without a crown; everyone else gets neither and the neutral border. Admin is
        // checked first, so a publisher on both lists is shown as admin.
        if (Common.admin != null) {
            if (Common.admin!!.contains(item.publisher_id)) {


                binding.tvAdminForum.visibility = View.VISIBLE
                binding.crownImageForum.visibility = View.VISIBLE

                // The getColor overload that takes a theme exists from API 23; older devices fall
                // back to the deprecated one-argument form. The same split repeats in every branch
                // below.
                if (Build.VERSION.SDK_INT >= 23) {
                    binding.userImageForum.borderColor =
                        requireActivity().resources.getColor(R.color.color_crown, null)
                } else {
                    binding.userImageForum.borderColor =
                        requireActivity().resources.getColor(R.color.color_crown)
                }

            } else if (Common.supervisors != null) {
                if (Common.supervisors!!.contains(item.publisher_id)) {


                    // The supervisor text is written explicitly because the same label view also
                    // serves as the admin badge.
                    binding.tvAdminForum.text = "مشرف"
                    binding.tvAdminForum.visibility = View.VISIBLE
                    binding.crownImageForum.visibility = View.GONE

                    if (Build.VERSION.SDK_INT >= 23) {
                        binding.userImageForum.borderColor =
                            requireActivity().resources.getColor(
                                R.color.backgroundCardView_2,
                                null
                            )
                    } else {
                        binding.userImageForum.borderColor =
                            requireActivity().resources.getColor(R.color.backgroundCardView_2)
                    }
                } else {

                    // Plain users get no label, no crown and the neutral card border colour.
                    binding.tvAdminForum.visibility = View.GONE

                    binding.crownImageForum.visibility = View.GONE

                    if (Build.VERSION.SDK_INT >= 23) {
                        binding.userImageForum.borderColor =
                            requireActivity().resources.getColor(
                                R.color.backgroundCardView_2,
                                null
                            )
                    } else {
                        binding.userImageForum.borderColor =
                            requireActivity().resources.getColor(R.color.backgroundCardView_2)
                    }
                }
            } else {

                binding.tvAdminForum.visibility = View.GONE

                binding.crownImageForum.visibility = View.GONE

                if (Build.VERSION.SDK_INT >= 23) {
                    binding.userImageForum.borderColor =
                        requireActivity().resources.getColor(
                            R.color.backgroundCardView_2,
                            null
                        )
                } else {
                    binding.userImageForum.borderColor =
                        requireActivity().resources.getColor(R.color.backgroundCardView_2)
                }
            }
        }
        else if (Common.supervisors != null) {
            if (Common.supervisors!!.contains(item.publisher_id)) {

                binding.tvAdminForum.text = "مشرف"
                binding.tvAdminForum.visibility = View.VISIBLE
                binding.crownImageForum.visibility = View.GONE

                if (Build.VERSION.SDK_INT >= 23) {
                    binding.userImageForum.borderColor =
                        requireActivity().resources.getColor(
                            R.color.backgroundCardView_2,
                            null
                        )
                } else {
                    binding.userImageForum.borderColor =
                        requireActivity().resources.getColor(R.color.backgroundCardView_2)
                }
            } else {
                binding.tvAdminForum.visibility = View.GONE
                binding.crownImageForum.visibility = View.GONE

                if (Build.VERSION.SDK_INT >= 23) {
                    binding.userImageForum.borderColor =
                        requireActivity().resources.getColor(
                            R.color.backgroundCardView_2,
                            null
                        )
                } else {
                    binding.userImageForum.borderColor =
                        requireActivity().resources.getColor(R.color.backgroundCardView_2)
                }
            }

        } else {

            // With neither list loaded every publisher is shown as a plain user.
            binding.tvAdminForum.visibility = View.GONE
            binding.crownImageForum.visibility = View.GONE





            if (Build.VERSION.SDK_INT >= 23) {
                binding.userImageForum.borderColor =
                    requireActivity().resources.getColor(
                        R.color.backgroundCardView_2,
                        null
                    )
            } else {
                binding.userImageForum.borderColor =
                    requireActivity().resources.getColor(R.color.backgroundCardView_2)
            }
        }

        // Negative stored counts are shown as 0; otherwise the number gets US grouping, e.g. 12345
        // becomes "12,345". Locale.US fixes ASCII digits and comma separators whatever the device
        // locale, which matters because addLike and the other reaction helpers strip every
        // non-digit from this label and parse it back as an Int.
        if (item.likes < 0) binding.tvCountLikesForum.text =
            "0"
        else binding.tvCountLikesForum.text =
            NumberFormat.getNumberInstance(Locale.US)
                .format(item.likes).toString()


        // Dislikes follow the same clamping and formatting, and are parsed back the same way by
        // addDisLike and removeDisLike.
        if (item.dislikes < 0) binding.tvCountDislikesForum.text =
            "0"
        else binding.tvCountDislikesForum.text =
            NumberFormat.getNumberInstance(Locale.US)
                .format(item.dislikes).toString()

        // The comment count follows the same rule; it is shown only while comments are enabled.
        if (item.comments < 0) binding.tvCountCommentsForum.text =
            "0"
        else binding.tvCountCommentsForum.text =
            NumberFormat.getNumberInstance(Locale.US)
                .format(item.comments).toString()

        // On the user's own post both reaction buttons start unset; the like and dislike handlers
        // also refuse to add reactions from the publisher.
        if (auth.currentUser != null) {
            if (item.publisher_id == auth.currentUser!!.uid)
            {
                binding.icLikeForum.isLiked = false

                binding.icDislikeForum.isLiked = false
            }
        }
        try {
            //   هذه الحالة يتم تميز بها الإعجاب وعدم الإعجاب الذي يقوم به المستخدم
            if (item.users_likes != null)
                // A null or empty users_likes list leaves the like button in whatever state it
                // already had, which matters when reloadData binds the same views again.
                if (item.users_likes!!.size >= 1) {
                    if (auth.currentUser != null) {
                        if (
                            item.users_likes!!.contains(
                                auth.currentUser!!.uid
                            )
                        ) {
                            binding.icLikeForum.isLiked = true
                            // If the user is listed in users_likes but the stored count is below
                            // 1, the label shows "1" so the number agrees with the highlighted
                            // button. Example: likes 0 with the user listed shows 1 instead of 0.
                            if (item.likes < 1) binding.tvCountLikesForum.text =
                                "1"
                        } else {
                            binding.icLikeForum.isLiked = false
                        }
                    }
                }


            // The same reconciliation runs for users_dislikes and the dislike counter.
            if (item.users_dislikes != null)
                if (item.users_dislikes!!.size >= 1) {

                    if (auth.currentUser != null) {
                        if (item.users_dislikes!!
                                .contains(
                                    auth.currentUser!!.uid
                                )
                        ) {
                            binding.icDislikeForum.isLiked = true
                            if (item.dislikes < 1) binding.tvCountDislikesForum.text =
                                "1"
                        } else {
                            binding.icDislikeForum.isLiked = false
                        }
                    }
                }
        } catch (e: Exception) {
            Log.d("asd", "error-> $item.bindingAdapterPosition: ${e.message}")
        }
        // Spoiler posts start with the text hidden behind the spoiler layout; the spoiler button
        // reveals it through onSpoilerClick until the next bind.
        if (item.spoiler)
        {
            binding.linearPostContent.visibility = View.GONE

            binding.linearPostContentSpoiler.visibility = View.VISIBLE
        }
        else
        {
            binding.linearPostContentSpoiler.visibility = View.GONE

            binding.linearPostContent.visibility = View.VISIBLE
        }

        // With comments disabled both states of the comment button use the off icon, so tapping it
        // cannot change its look, and the count is hidden.
        if (!item.comment_enabled)
        {
            binding.icCommentsForum.setLikeDrawable(
                AppCompatResources.getDrawable(requireActivity(), R.drawable.ic_comment_off))
            binding.icCommentsForum.setUnlikeDrawable(
                AppCompatResources.getDrawable(requireActivity(), R.drawable.ic_comment_off))
            binding.tvCountCommentsForum.visibility = View.GONE
        }
        else
        {
            // Enabled comments restore the count and the normal icon for both button states.
            binding.tvCountCommentsForum.visibility = View.VISIBLE
            binding.icCommentsForum.setLikeDrawable(
                AppCompatResources.getDrawable(requireActivity(), R.drawable.ic_comment_16))
            binding.icCommentsForum.setUnlikeDrawable(
                AppCompatResources.getDrawable(requireActivity(), R.drawable.ic_comment_16))
        }

        //         تحميل الصور الشخصية الخاصة بالمستخدمين
        val imageRef = storageReference.child(item.user_picture_path)
        // The profile picture is loaded from the Storage reference at user_picture_path, resized
        // to 150 by 150 and centre-cropped, with the default user drawable shown while loading and
        // on error.
        GlideApp.with(requireActivity())
            .load(imageRef)
            .override(150, 150)
            .centerCrop()
            .error(R.drawable.user)
            .placeholder(R.drawable.user)
            .into(binding.userImageForum)





        // Click listeners are set on every bind; setOnClickListener replaces the previous
        // listener, so repeated binds through reloadData do not stack handlers.
        binding.btnShowSpoilerPost.setOnClickListener { onSpoilerClick(it) }

        // Both the avatar and the name and time row open the publisher's profile with the same
        // extras.
        binding.userImageForum.setOnClickListener { openPublisherProfile(item, it) }
        binding.linearTvNameAndTime.setOnClickListener { openPublisherProfileAlt(item, it) }

        //عند الضغط على قائمة الخيارات
        binding.frameLayoutMenu.setOnClickListener {
            // The menu is built fresh on each tap from the post captured when this bind ran.
            setupPostMenu(item, binding.frameLayoutMenu)
        }



        // Photo posts with number_of_photos above zero use the photos_url list; otherwise the
        // single photo_url is wrapped in a one-element list, so loadPhotos handles both shapes the
        // same way.
        if (item.type == "photo") {

            binding.mainPollItem.visibility = View.GONE

            if (item.number_of_photos > 0)
            {
                loadPhotos(
                    item.photos_url
                )
            }
            else {
                val recyclerViewPosts = ArrayList<String>()
                recyclerViewPosts.add(item.photo_url)
                loadPhotos(
                    recyclerViewPosts
                )
            }
        }
        else if (item.type == "poll" && item.poll_options != null) {

            // Polls need poll_options; a poll document without options falls to the final else and
            // shows neither the photo area nor the poll.
            binding.linearListPhotosEditPost.visibility = View.GONE

            binding.mainPollItem.visibility = View.VISIBLE

            // Progress bars are zeroed first because this method runs again through reloadData
            // after every vote on the same views.
            binding.seekBar1.progress = 0
            binding.seekBar2.progress = 0
            binding.seekBar3.progress = 0
            binding.seekBar4.progress = 0
            binding.seekBar5.progress = 0

            // These touch listeners return false, which leaves each touch to the SeekBar's own
            // handling.
            binding.seekBar1.setOnTouchListener { _, _ -> false }
            binding.seekBar2.setOnTouchListener { _, _ -> false }
            binding.seekBar3.setOnTouchListener { _, _ -> false }
            binding.seekBar4.setOnTouchListener { _, _ -> false }
            binding.seekBar5.setOnTouchListener { _, _ -> false }

            // Option 1 goes through onVoteClick and options 4 and 5 through the companion
            // functions; every handler toggles its own option and clears the user's vote on the
            // other four before rebinding.
            binding.linearLayoutOptionPoll1.setOnClickListener { onVoteClick(item, it) }
    // Click handlers for poll options 2 and 3: they check the network and login, then
    // move the current user's vote to the clicked option and reload the post.
        binding.linearLayoutOptionPoll2.setOnClickListener {
            // Offline taps only show a toast; nothing is changed locally or on the server.
            if (!Common.isInternetAvailable(requireActivity())) {
                Toast.makeText(
                    requireActivity(),
                    requireActivity().resources.getString(R.string.no_internet),
                    Toast.LENGTH_LONG
                ).show()
                return@setOnClickListener
            } else if (auth.currentUser == null) {
                // Signed-out users get the login dialog and no vote.
                showDialogLogin()
                return@setOnClickListener
            }
            // The publisher cannot vote on their own poll; a short toast is shown and nothing is
            // written.
            if (item.publisher_id == auth.currentUser!!.uid) {
                Toast.makeText(
                    requireActivity(),
                    "\u0644\u0627 \u064a\u0645\u0643\u0646\u0643 \u0627\u0644\u062a\u0635\u0648\u064a\u062a \u0639\u0644\u0649 \u0645\u0634\u0627\u0631\u0643\u062a\u0643",
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                // The row is disabled while the handler runs; the reloadData call at the end
                // rebinds the post, and setData enables every option again before the handler
                // returns.
                binding.linearLayoutOptionPoll2.isEnabled = false
                // Any earlier vote on option 1 is withdrawn both in the local Post and, through
                // removeVote, on the server.
                if (item.users_votes1.contains(auth.currentUser!!.uid)) {
                    item.users_votes1.remove(auth.currentUser!!.uid)
                    // Counts in poll_votes are converted through their string form, so whatever
                    // number type the map holds becomes an Int; every key from "0" to "4" that a
                    // handler touches must be present for this to parse.
                    item.poll_votes!!["0"] = item.poll_votes!!["0"].toString().toInt() - 1
                    item.votes--
                    removeVote(1, item)
                }
                // Option 2 toggles: a second tap removes the vote, a first tap adds it. Example:
                // poll_votes {"0":3,"1":2}, votes 5 and the user on option 1; tapping option 2
                // gives "0" 2, "1" 3 and votes back at 5, with one removeVote and one addVote
                // call.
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
                // Options 3 to 5 are only cleared by this handler, never added.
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

                // Rebinding from the changed Post updates counts, highlight and percentages at
                // once, without waiting for the server writes to finish.
                reloadData(item)
            }
        }

        // Option 3 handler: the same checks and order, with option 3 as the one that toggles.
        binding.linearLayoutOptionPoll3.setOnClickListener {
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
                binding.linearLayoutOptionPoll3.isEnabled = false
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
                // Here option 3 toggles; options 1, 2, 4 and 5 are only cleared.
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
            // Options 4 and 5 use companion functions that receive this fragment explicitly.
            binding.linearLayoutOptionPoll4.setOnClickListener { onPollOption4Click(this, item, it) }
            binding.linearLayoutOptionPoll5.setOnClickListener { onPollOption5Click(this, item, it) }

            // Every option row is enabled on each bind, which undoes the disable made at the start
            // of a vote handler.
            binding.linearLayoutOptionPoll1.isEnabled = true
            binding.linearLayoutOptionPoll2.isEnabled = true
            binding.linearLayoutOptionPoll3.isEnabled = true
            binding.linearLayoutOptionPoll4.isEnabled = true
            binding.linearLayoutOptionPoll5.isEnabled = true

            // Percent labels stay empty unless calculatePercent runs below, which happens only
            // when the signed-in user has voted on one of the options.
            binding.tvPercent1.text = ""
            binding.tvPercent2.text = ""
            binding.tvPercent3.text = ""
            binding.tvPercent4.text = ""
            binding.tvPercent5.text = ""

            // The total vote label uses the item's votes field, either as loaded or as adjusted
            // locally by the last vote handler.
            binding.tvCountVotes.text = "عدد الأصوات: ${item.votes}"
            // Every bar gets the normal drawable here; only the user's chosen option is switched
            // to the selected drawable below.
            binding.seekBar1.progressDrawable = ContextCompat.getDrawable(requireActivity(), R.drawable.progress_poll)
            binding.seekBar2.progressDrawable = ContextCompat.getDrawable(requireActivity(), R.drawable.progress_poll)
            binding.seekBar3.progressDrawable = ContextCompat.getDrawable(requireActivity(), R.drawable.progress_poll)
            binding.seekBar4.progressDrawable = ContextCompat.getDrawable(requireActivity(), R.drawable.progress_poll)
            binding.seekBar5.progressDrawable = ContextCompat.getDrawable(requireActivity(), R.drawable.progress_poll)

            // The option count decides how many rows are visible; a size outside 2 to 5 matches no
            // branch and leaves rows, labels and bars as they were.
            when (item.poll_options!!.size) {
                2 -> {
                    binding.seekBar1.progress = 0
                    binding.seekBar2.progress = 0
                    // A two-option poll hides rows 3 to 5; bars, option texts and percent labels
                    // each carry their own visibility and are hidden separately.
                    binding.seekBar3.visibility = View.GONE
                    binding.seekBar4.visibility = View.GONE
                    binding.seekBar5.visibility = View.GONE


                    binding.tvOption3.visibility = View.GONE
                    binding.tvOption4.visibility = View.GONE
                    binding.tvOption5.visibility = View.GONE

                    binding.tvPercent3.visibility = View.GONE
                    binding.tvPercent4.visibility = View.GONE
                    binding.tvPercent5.visibility = View.GONE

                    binding.tvOption1.text = item.poll_options!![0]
                    binding.tvOption2.text = item.poll_options!![1]
                    // Only a signed-in user can have a highlighted option; the first vote list
                    // that contains the user's uid decides which one, and selecter records it.
                    if (auth.currentUser != null) {
                        if (item.users_votes1.contains(auth.currentUser!!.uid)) {
                            selecter = 1
                            binding.seekBar1.progressDrawable =
                                ContextCompat.getDrawable(
                                    requireActivity(),
                                    R.drawable.progress_poll_selected
                                )
                            // Once the user has voted, percentages are filled for both options of
                            // the poll.
                            calculatePercent(2, item)

                        } else if (item.users_votes2.contains(auth.currentUser!!.uid)) {
                            selecter = 2
                            binding.seekBar2.progressDrawable =
                                ContextCompat.getDrawable(
                                    requireActivity(),
                                    R.drawable.progress_poll_selected
                                )
                            calculatePercent(2, item)
                        }
                        else {
                            selecter = 0
                        }
                    }
                    else {
                        selecter = 0
                    }
                }
                3 -> {
                    binding.seekBar1.progress = 0
                    binding.seekBar2.progress = 0
                    binding.seekBar3.progress = 0
                    // Row 3 is made visible explicitly in this branch rather than relying on the
                    // layout's default visibility.
                    binding.seekBar3.visibility = View.VISIBLE
                    binding.seekBar4.visibility = View.GONE
                    binding.seekBar5.visibility = View.GONE


                    binding.tvOption3.visibility = View.VISIBLE
                    binding.tvOption4.visibility = View.GONE
                    binding.tvOption5.visibility = View.GONE

                    binding.tvPercent3.visibility = View.VISIBLE
                    binding.tvPercent4.visibility = View.GONE
                    binding.tvPercent5.visibility = View.GONE

                    binding.tvOption1.text = item.poll_options!![0]
                    binding.tvOption2.text = item.poll_options!![1]
                    binding.tvOption3.text = item.poll_options!![2]
                    if (auth.currentUser != null) {
                        if (item.users_votes1.contains(auth.currentUser!!.uid)) {
                            selecter = 1
                            binding.seekBar1.progressDrawable =
                                ContextCompat.getDrawable(
                                    requireActivity(),
                                    R.drawable.progress_poll_selected
                                )
                            calculatePercent(3, item)
                        } else if (item.users_votes2.contains(auth.currentUser!!.uid)) {
                            selecter = 2
                            binding.seekBar2.progressDrawable =
                                ContextCompat.getDrawable(
                                    requireActivity(),
                                    R.drawable.progress_poll_selected
                                )
                            calculatePercent(3, item)
                        } else if (item.users_votes3.contains(auth.currentUser!!.uid)) {
                            selecter = 3
                            binding.seekBar3.progressDrawable =
                                ContextCompat.getDrawable(
                                    requireActivity(),
                                    R.drawable.progress_poll_selected
                                )
                            calculatePercent(3, item)
                        }
                        else {
                            selecter = 0
                        }
                    }
                    else {
                        selecter = 0
                    }
                }
                4 -> {
                    binding.seekBar1.progress = 0
                    binding.seekBar2.progress = 0
                    binding.seekBar3.progress = 0
                    binding.seekBar4.progress = 0
                    binding.seekBar3.visibility = View.VISIBLE
                    binding.seekBar4.visibility = View.VISIBLE
                    binding.seekBar5.visibility = View.GONE


                    binding.tvOption3.visibility = View.VISIBLE
                    binding.tvOption4.visibility = View.VISIBLE
                    binding.tvOption5.visibility = View.GONE

                    binding.tvPercent3.visibility = View.VISIBLE
                    binding.tvPercent4.visibility = View.VISIBLE
                    binding.tvPercent5.visibility = View.GONE

                    binding.tvOption1.text = item.poll_options!![0]
                    binding.tvOption2.text = item.poll_options!![1]
                    binding.tvOption3.text = item.poll_options!![2]
                    binding.tvOption4.text = item.poll_options!![3]
                    if (auth.currentUser != null) {
                        if (item.users_votes1.contains(auth.currentUser!!.uid)) {
                            selecter = 1
                            binding.seekBar1.progressDrawable =
                                ContextCompat.getDrawable(
                                    requireActivity(),
                                    R.drawable.progress_poll_selected
                                )
                            calculatePercent(4, item)
                        } else if (item.users_votes2.contains(auth.currentUser!!.uid)) {
                            selecter = 2
                            binding.seekBar2.progressDrawable =
                                ContextCompat.getDrawable(
                                    requireActivity(),
                                    R.drawable.progress_poll_selected
                                )
                            calculatePercent(4, item)
                        }
                        else if (item.users_votes3.contains(auth.currentUser!!.uid)) {
                            selecter = 3
                            binding.seekBar3.progressDrawable =
                                ContextCompat.getDrawable(
                                    requireActivity(),
                                    R.drawable.progress_poll_selected
                                )
                            calculatePercent(4, item)
                        } else if (item.users_votes4.contains(auth.currentUser!!.uid)) {
                            selecter = 4
                            binding.seekBar4.progressDrawable =
                                ContextCompat.getDrawable(
                                    requireActivity(),
                                    R.drawable.progress_poll_selected
                                )
                            calculatePercent(4, item)
                        }
                        else {
                            selecter = 0
                        }
                    }
                    else {
                        selecter = 0
                    }
                }
                5 -> {
                    binding.seekBar1.progress = 0
                    binding.seekBar2.progress = 0
                    binding.seekBar3.progress = 0
                    binding.seekBar4.progress = 0
                    binding.seekBar5.progress = 0
                    binding.seekBar3.visibility = View.VISIBLE
                    binding.seekBar4.visibility = View.VISIBLE
                    binding.seekBar5.visibility = View.VISIBLE


                    binding.tvOption3.visibility = View.VISIBLE
                    binding.tvOption4.visibility = View.VISIBLE
                    binding.tvOption5.visibility = View.VISIBLE

                    binding.tvPercent3.visibility = View.VISIBLE
                    binding.tvPercent4.visibility = View.VISIBLE
                    binding.tvPercent5.visibility = View.VISIBLE

                    binding.tvOption1.text = item.poll_options!![0]
                    binding.tvOption2.text = item.poll_options!![1]
                    binding.tvOption3.text = item.poll_options!![2]
                    binding.tvOption4.text = item.poll_options!![3]
                    binding.tvOption5.text = item.poll_options!![4]
                    if (auth.currentUser != null) {
                        if (item.users_votes1.contains(auth.currentUser!!.uid)) {
                            selecter = 1
                            binding.seekBar1.progressDrawable =
                                ContextCompat.getDrawable(
                                    requireActivity(),
                                    R.drawable.progress_poll_selected
                                )
                            calculatePercent(5, item)
                        } else if (item.users_votes2.contains(auth.currentUser!!.uid)) {
                            selecter = 2
                            binding.seekBar2.progressDrawable =
                                ContextCompat.getDrawable(
                                    requireActivity(),
                                    R.drawable.progress_poll_selected
                                )
                            calculatePercent(5, item)
                        }
                        else if (item.users_votes3.contains(auth.currentUser!!.uid)) {
                            selecter = 3
                            binding.seekBar3.progressDrawable =
                                ContextCompat.getDrawable(
                                    requireActivity(),
                                    R.drawable.progress_poll_selected
                                )
                            calculatePercent(5, item)
                        } else if (item.users_votes4.contains(auth.currentUser!!.uid)) {
                            selecter = 4
                            binding.seekBar4.progressDrawable =
                                ContextCompat.getDrawable(
                                    requireActivity(),
                                    R.drawable.progress_poll_selected
                                )
                            calculatePercent(5, item)
                        }
                        else if (item.users_votes5.contains(auth.currentUser!!.uid)) {
                            selecter = 5
                            binding.seekBar5.progressDrawable =
                                ContextCompat.getDrawable(
                                    requireActivity(),
                                    R.drawable.progress_poll_selected
                                )
                            calculatePercent(5, item)
                        }
                        else {
                            selecter = 0
                        }
                    }
                    else {
                        selecter = 0
                    }
                }
            }

        }
        else {
            binding.linearListPhotosEditPost.visibility = View.GONE

            binding.mainPollItem.visibility = View.GONE
        }

        // Taps on links and mentions inside the post text go to onContentLinkClick with the link
        // type and text.
        binding.tvContentForum.setLinkClickListener { type, content, selfContent ->
            onContentLinkClick(type, content, selfContent)
        }


        // Like button click listener
        binding.icLikeForum.setOnLikeListener(object : OnLikeListener {
            // LikeButton has already switched to liked when this callback runs, so every refusal
            // sets isLiked back to false.
            override fun liked(likeButton: LikeButton) {
                if (!Common.isInternetAvailable(requireActivity())) {
                    likeButton.isLiked = false
                    Toast.makeText(
                        context,
                        requireActivity().resources.getString(R.string.no_internet),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }

                // Signed out: undo the toggle, show the login dialog and a toast.
                if (auth.currentUser == null)
                {
                    //                        إذا لم يكن المستخدم مسجل دخوله
                    likeButton.isLiked = false
                    showDialogLogin()
                    Toast
                        .makeText(
                            context,
                            "يرجى تسجيل الدخول",
                            Toast.LENGTH_SHORT
                        )
                        .show()
                }
                else
                {
                    //                        إذا كان المستخدم مسجل دخوله

                    if (item.publisher_id == auth.currentUser!!.uid) {
                        // Own post: undo the toggle and refuse with a toast.
                        likeButton.isLiked = false
                        Toast.makeText(
                            context,
                            "لا يمكنك الاعجاب بمشاركتك",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    else {
                        // Liking clears an active dislike first, both on the button and on the
                        // server through removeDisLike, so the user does not hold both reactions
                        // at once.
                        if (binding.icDislikeForum.isLiked) {
                            //                                اذا كانت المشاركة غير معجب بها
                            binding.icDislikeForum.isLiked = false

                            removeDisLike(item)
                        }


                        // The user's name is fetched for notification titles when it is not
                        // cached; the fetch is asynchronous, so the notification for this like may
                        // still use the title without a name.
                        if (Common.name == "null") {
                            getUserInfo()
                        }

                        //                            add like
                        addLike(item)
                    }
                }
            }

            // Called after the button turned off; refusals set it back to true. There is no
            // publisher check here because liked() refuses the publisher.
            override fun unLiked(likeButton: LikeButton) {
                if (!Common.isInternetAvailable(requireActivity())) {
                    likeButton.isLiked = true
                    Toast.makeText(
                        requireActivity(),
                        requireActivity().resources.getString(R.string.no_internet),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }

                if (auth.currentUser == null) {
                    //                        إذا لم يكن المستخدم مسجل دخوله
                    likeButton.isLiked = true
                    showDialogLogin()
                    Toast
                        .makeText(
                            context,
                            "يرجى تسجيل الدخول",
                            Toast.LENGTH_SHORT
                        )
                        .show()
                }
                else {
                    if (Common.name == "null") {
                        getUserInfo()
                    }

                    //                        إزالة الإعجاب عند الضغط مرة أخرى
                    removeLike(item)
                }
            }
        })


        //عند الضغط على زر عدم إعجاب
        //عند الضغط على زر عدم إعجاب
        binding.icDislikeForum.setOnLikeListener(object : OnLikeListener {
            // Dislike mirrors the like handler: refusals reset the button, and an active like is
            // removed before the dislike is added.
            override fun liked(likeButton: LikeButton) {
                if (!Common.isInternetAvailable(requireActivity())) {
                    likeButton.isLiked = false
                    Toast.makeText(
                        requireActivity(),
                        requireActivity().resources.getString(R.string.no_internet),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }

                if (auth.currentUser == null) {
                    //                        إذا لم يكن المستخدم مسجل دخوله
                    likeButton.isLiked = false
                    showDialogLogin()
                    Toast
                        .makeText(
                            context,
                            "يرجى تسجيل الدخول",
                            Toast.LENGTH_SHORT
                        )
                        .show()
                }
                else {
                    if (item.publisher_id == auth.currentUser!!.uid) {
                        likeButton.isLiked = false
                        Toast.makeText(
                            context,
                            "لا يمكنك عدم الاعجاب بمشاركتك",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    else {
                        // The like button is turned off before removeLike lowers the like count on
                        // screen and on the server.
                        if (binding.icLikeForum.isLiked) {
                            binding.icLikeForum.isLiked = false
                            //                            إذا كانت المشاركة معجب بها
                            removeLike(item)
                        }

                        if (Common.name == "null") {
                            getUserInfo()
                        }
                        //                            add dislike
                        addDisLike(item)

                    }
                }
            }

            // Removing a dislike only requires connectivity and a signed-in user.
            override fun unLiked(likeButton: LikeButton) {
                if (!Common.isInternetAvailable(requireActivity())) {
                    likeButton.isLiked = true
                    Toast.makeText(
                        requireActivity(),
                        requireActivity().resources.getString(R.string.no_internet),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }

                if (auth.currentUser == null) {
                    //                        إذا لم يكن المستخدم مسجل دخوله
                    likeButton.isLiked = true
                    showDialogLogin()
                    Toast
                        .makeText(
                            context,
                            "يرجى تسجيل الدخول",
                            Toast.LENGTH_SHORT
                        )
                        .show()
                }
                else {
                    if (Common.name == "null") {
                        getUserInfo()
                    }

                    //                        إزالة عدم الإعجاب عند الضغط مرة أخرى
                    removeDisLike(item)
                }
            }
        })


        // The comment button opens the comments screen when comments are allowed globally and on
        // this post.
        binding.icCommentsForum.setOnClickListener { onCommentsClick(item, it) }
        // Each photo view passes its own index, 0 to 3, so the viewer opens on the photo that was
        // tapped.
        binding.imageViewEditPost.setOnClickListener { openPhotoFirst(item, it) }
        binding.imageViewEditPost2.setOnClickListener { openPhotoSecond(item, it) }
        binding.imageViewEditPost3.setOnClickListener { openPhotoThird(item, it) }
        binding.imageViewEditPost4.setOnClickListener { openPhotoFourth(item, it) }


        //        تعديل المشاركة
        if (auth.currentUser != null) {
            // Edit controls appear only for the publisher; everyone else reaches the final line of
            // this method, which hides them.
            if (auth.currentUser!!.uid == item.publisher_id) {
                // Editor fields start from the post's current values, which onSaveClick later
                // compares against to detect an edit.
                binding.edMessageContent.setText(item.post_content)
                binding.checkboxSpoilerPost.isChecked = item.spoiler
                binding.checkboxCommentEnabled.isChecked = item.comment_enabled

                binding.linearEditPost.visibility = View.VISIBLE

                // Chips are removed first because setData runs again after every vote; without
                // this each rebind would append another eight chips.
                binding.chipGroupEditTypePost.removeAllViews()

                // The eight category labels in display order; each chip's id is its index in this
                // list.
                val listFilters = ArrayList<String>()

                listFilters.add("غير محدد")
                listFilters.add("الأخبار")
                listFilters.add("ميمز")
                listFilters.add("استطلاع رأي")
                listFilters.add("معلومات")
                listFilters.add("الشخصيات")
                listFilters.add("الأسئلة")
                listFilters.add("فعاليات")

                // getCategory turns the stored English key into its label, or "null" for an empty
                // or unknown key; oldCategory keeps that starting value for change detection.
                // Example: stored "news" gives the second label, and that chip is checked.
                category =
                    getCategory(item.category)
                oldCategory = category




                for (i in listFilters.indices) {
                    val chip = LayoutInflater.from(context)
                        .inflate(R.layout.chip_filter_item, null, false) as Chip
                    chip.text = listFilters[i]
                    chip.id = i
                    binding.chipGroupEditTypePost.addView(chip)

                    // A post without a known category gets the first chip checked while category
                    // itself stays "null".
                    if (category == "null" && i == 0) {
                        chip.isChecked = true
                    }

                    // Checks the chip whose label equals the post's category label.
                    if (listFilters[i] == category) {
                        chip.isChecked = true
                    }


                    // The listener is attached after the initial isChecked calls, so those calls
                    // do not overwrite category; only chips the user taps afterwards are recorded.
                    chip.setOnCheckedChangeListener { buttonView, isChecked ->
                        onCategoryClick(buttonView, isChecked)
                    }
                }



                // new_update marks staged edits that are still pending; the owner sees a notice
                // while it is true.
                if (item.new_update) {
                    binding.tvThisPostIsUnderReview.visibility =
                        View.VISIBLE
                }

                // Save compares the editor against the Post captured here to decide what changed.
                binding.btnSavePost.setOnClickListener { onSaveClick(item, it) }
                // Returning skips the line below, which hides the edit section for everyone who is
                // not the publisher.
                return
            }
        }
        // Non-owners and signed-out users never see the edit section.
        binding.linearEditPost.visibility = View.GONE
    }

	/**
	 * Sends the push payload on Dispatchers.IO in a new CoroutineScope that is not tied to the
	 * fragment, so leaving the screen does not cancel the request; the returned Job is the
	 * launched coroutine. Non-successful responses and thrown exceptions are only logged.
	 */
	fun sendNotification(notification: PushNotification) = CoroutineScope(Dispatchers.IO).launch {

		try {
			val response = RetrofitInstance.api.postNotification(notification)

			if (response.isSuccessful) {
				Log.e(TAG, "success")
			} else {
				Log.e(TAG, "Failed: ${response.errorBody()}")
			}
		} catch (e: Exception) {
			Log.e(TAG, "Exception: $e")
		}
	}

    /**
     * Reveals the post text hidden behind the spoiler layout; the reveal lasts until the next bind
     * of a spoiler post.
     */
    private fun onSpoilerClick(view: View) {
        binding.apply {
            linearPostContentSpoiler.visibility = View.GONE
            linearPostContent.visibility = View.VISIBLE
        }
    }

    /**
     * Opens the publisher's profile inside ActivityFragment, chosen by the fragment extra 22 and
     * passed the publisher's uid and name.
     */
    private fun openPublisherProfile(item: Post, view: View) {
        val intent = Intent(requireActivity(), ActivityFragment::class.java)
        intent.putExtra("fragment",22)
        intent.putExtra("uid", item.publisher_id)
        intent.putExtra("name", item.name)
        startActivity(intent)
    }

    /**
     * Same target and extras as openPublisherProfile, bound to the name and time row.
     */
    private fun openPublisherProfileAlt(item: Post, view: View) {
        val intent = Intent(requireActivity(), ActivityFragment::class.java)
        intent.putExtra("fragment",22)
        intent.putExtra("uid", item.publisher_id)
        intent.putExtra("name", item.name)
        startActivity(intent)
    }

    /**
     * Builds the post menu: delete is visible only to the signed-in publisher, edit is hidden on
     * this screen and copy is always shown. Item taps go to onPostMenuItemClick with the same
     * post.
     */
    private fun setupPostMenu(post: Post, view: View) {
        val popupMenu = PopupMenu(requireActivity(), view)
        popupMenu.inflate(R.menu.post_menu)
        popupMenu.show()

        popupMenu.menu.findItem(R.id.delete_post)
            .isVisible = auth.currentUser != null && auth.currentUser?.uid == post.publisher_id
        popupMenu.menu.findItem(R.id.edit_post).isVisible = false
        popupMenu.menu.findItem(R.id.copy_post).isVisible = true

        popupMenu.setOnMenuItemClickListener { onPostMenuItemClick(post, it) }
    }

    /**
     * Handles a menu choice, returning true for the four known items and false for any other id so
     * the menu can pass it on.
     */
    private fun onPostMenuItemClick(post: Post, item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.copy_post -> {
                try {
                    // Copies the raw post text to the clipboard as plain text; failures are only
                    // logged.
                    val clipboard: ClipboardManager =
                        requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip: ClipData =
                        ClipData.newPlainText("text", post.post_content)
                    clipboard.setPrimaryClip(clip)
                    Toast.makeText(context, "تم نسخ النص", Toast.LENGTH_SHORT).show()
                } catch (e: Exception) {
                    Log.d("copy_post", e.message.toString())

                }
                true
            }

            R.id.delete_post -> {
                // Ownership is checked again at tap time, and deletion waits for the confirmation
                // dialog's positive button.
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
                // Reporting needs a signed-in user; the dialog receives the post_id of the tapped
                // post.
                if (auth.currentUser == null) {
                    showDialogLogin()
                    Toast.makeText(requireActivity(), "يرجى تسجيل الدخول", Toast.LENGTH_SHORT).show()
                } else {
                    showDialogReport(post.post_id)
                }
                true
            }

            R.id.share_post -> {
                // Share builds a short link inside its own dialog.
                createDynamicLink(post)
                true
            }

            else -> false
        }
    }

    /**
     * Entry point for option 1 taps; offline, signed-out and publisher taps stop at the matching
     * message, otherwise the Post is changed, the server writes start and the post is rebound.
     */
    private fun onVoteClick(item: Post, view: View) {
        if (!Common.isInternetAvailable(requireActivity())) {
            Toast.makeText(requireActivity(), requireActivity().getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show()
        } else if (auth.currentUser == null) {
            showDialogLogin()
        } else if (item.publisher_id.equals(auth.currentUser!!.uid)) {
            Toast.makeText(requireActivity(), "لا يمكنك التصويت على مشاركتك", Toast.LENGTH_SHORT)
                .show()
        } else {
            // The row is disabled during the handler; reloadData at the end enables it again.
            binding.linearLayoutOptionPoll1.isEnabled = false
            // Toggle the vote on option 1 and drop any vote the user has on the other options
            if (item.users_votes1.contains(auth.currentUser!!.uid)) {
                item.users_votes1.remove(auth.currentUser!!.uid)
                // put writes the new count back into the same map that calculatePercent reads,
                // e.g. "0" going from 4 to 3 when the vote is withdrawn.
                item.poll_votes!!.put("0", item.poll_votes!!["0"].toString().toInt() - 1)
                item.votes = item.votes - 1
                removeVote(1, item)
            } else {
                item.users_votes1.add(auth.currentUser!!.uid)
                item.poll_votes!!.put("0", item.poll_votes!!["0"].toString().toInt() + 1)
                item.votes = item.votes + 1
                addVote(1, item)
            }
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


            // Rebind so the highlight and percentages show the local change immediately.
            reloadData(item)
        }
    }

    /**
     * Functions here sit inside the class body, so they can reach the fragment's private auth,
     * binding, addVote, removeVote, showDialogLogin and reloadData through the fragment argument.
     */
    companion object {

        // Clears the user's vote on the other options and toggles the vote on option 4.
        private fun onPollOption4Click(fragment: EditPostFragment, item: Post, view: View?) {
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
            // The publisher's own taps stop here with a toast and nothing is written.
            if (item.publisher_id == fragment.auth.currentUser!!.uid) {
                Toast.makeText(fragment.requireActivity(), "لا يمكنك التصويت على مشاركتك", Toast.LENGTH_SHORT).show()
                return
            }
            // Option 4 is disabled until the rebind at the end of this function enables it again.
            fragment.binding.linearLayoutOptionPoll4.isEnabled = false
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
            // Option 4 is the only option this handler can add; the other four are only withdrawn.
            if (item.users_votes4.contains(fragment.auth.currentUser!!.uid)) {
                item.users_votes4.remove(fragment.auth.currentUser!!.uid)
                item.poll_votes!!["3"] = item.poll_votes!!["3"].toString().toInt() - 1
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
            // The whole post is rebound from the changed item.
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
            if (item.users_votes5.contains(fragment.auth.currentUser!!.uid)) {
                item.users_votes5.remove(fragment.auth.currentUser!!.uid)
                item.poll_votes!!["4"] = item.poll_votes!!["4"].toString().toInt() - 1
                item.votes--
                fragment.removeVote(5, item)
            } else {
                // Adding option 5 increments its poll_votes entry and the total, then sends the
                // matching server write.
                item.users_votes5.add(fragment.auth.currentUser!!.uid)
                item.poll_votes!!["4"] = item.poll_votes!!["4"].toString().toInt() + 1
                item.votes++
                fragment.addVote(5, item)
            }
            fragment.reloadData(item)
        }
    }

    /**
     * Handles taps on links and mentions inside the post text; any exception, such as no app able
     * to open the link, is swallowed.
     */
    private fun onContentLinkClick(type: LinkType, content: String?, selfContent: String?) {
        try {
            when (type) {
                LinkType.LINK_TYPE -> {
                    // App dynamic links are handled in-app, other links open externally
                    if (content!!.contains("share.example"))
                        ReceiveDynamicLinks().receiveDynamicLinks(
                            requireActivity(),
                            Intent(Intent.ACTION_VIEW, Uri.parse(content)),
                            content
                        )
                    else {
                        val i = Intent("android.intent.action.VIEW", Uri.parse(content))
                        startActivity(i)
                    }

                }
                // Mentions drop every "@" and are looked up only when the rest is ASCII letters,
                // digits and underscores. Example: "@user_1" looks up "user_1", while a name with
                // any other character is ignored.
                LinkType.MENTION_TYPE -> {
                    val username = content!!.replace("@", "")
                    val pattern = "[a-zA-Z0-9_]+"
                    if (Pattern.compile(pattern).matcher(username).matches()) {
                        GetUserByUsername.getUsername(username, requireActivity())
                    }

                }
                else -> {}
            }
        } catch (_: Exception) {
        }

    }

    /**
     * Opens the comments for this post. The global switch is checked before the post's own
     * comment_enabled flag, and each refusal has its own toast.
     */
    private fun onCommentsClick(item: Post, view: View?) {
        if (!Common.COMMENTS_ENABLED) {
            Toast.makeText(context, "التعليقات مغلقة مؤقتاً", Toast.LENGTH_SHORT).show()
            return
        }
        if (!item.comment_enabled) {
            Toast.makeText(context, "ميزة التعليقات غير مفعّلة", Toast.LENGTH_SHORT).show()
        } else {
            // The comment thread is keyed by "post-" followed by the post id; the publisher's id
            // and token go along as extras.
            val idEpisodes = "post-" + item.post_id
            val i = Intent(context, ActivityFragment::class.java)
            i.putExtra("fragment", 17)
            i.putExtra("idComments", idEpisodes)
            i.putExtra("idAnime", item.post_id)
            i.putExtra("type", "post")
            i.putExtra("info", "هذا التعليق على مشاركة")
            i.putExtra(Common.KEY_POST_PUBLISHER_ID, item.publisher_id)
            i.putExtra(Common.KEY_POST_PUBLISHER_TOKEN, item.user_token)
            startActivity(i)
        }
    }

    /**
     * The photo viewer reads its list and starting index from Common, so both are set before the
     * activity starts. A post without photos_url gets a one-item list holding photo_url.
     */
    private fun openPhotoFirst(item: Post, view: View?) {
        Common.currentPostPhotoPosition = 0
        if (item.photos_url.size > 0) Common.currentPostPhotos = item.photos_url else {
            val list: ArrayList<String> = ArrayList()
            list.add(item.photo_url)
            Common.currentPostPhotos = list
        }
        val i = Intent(context, ActivityFragment::class.java)
        // The viewer screen is chosen by the fragment extra 37.
        i.putExtra("fragment", 37)
        startActivity(i)
    }

    /**
     * Same as openPhotoFirst, starting the viewer at index 1.
     */
    private fun openPhotoSecond(item: Post, view: View?) {
        Common.currentPostPhotoPosition = 1
        if (item.photos_url.size > 0) Common.currentPostPhotos = item.photos_url else {
            val list: ArrayList<String> = ArrayList()
            list.add(item.photo_url)
            Common.currentPostPhotos = list
        }
        val i = Intent(context, ActivityFragment::class.java)
        i.putExtra("fragment", 37)
        startActivity(i)
    }

    /**
     * Same as openPhotoFirst, starting the viewer at index 2.
     */
    private fun openPhotoThird(item: Post, view: View?) {
        Common.currentPostPhotoPosition = 2
        if (item.photos_url.size > 0) Common.currentPostPhotos = item.photos_url else {
            val list: ArrayList<String> = ArrayList()
            list.add(item.photo_url)
            Common.currentPostPhotos = list
        }
        val i = Intent(context, ActivityFragment::class.java)
        i.putExtra("fragment", 37)
        startActivity(i)
    }

    /**
     * Same as openPhotoFirst, starting the viewer at index 3.
     */
    private fun openPhotoFourth(item: Post, view: View?) {
        Common.currentPostPhotoPosition = 3
        if (item.photos_url.size > 0) Common.currentPostPhotos = item.photos_url else {
            val list: ArrayList<String> = ArrayList()
            list.add(item.photo_url)
            Common.currentPostPhotos = list
        }
        val i = Intent(context, ActivityFragment::class.java)
        i.putExtra("fragment", 37)
        startActivity(i)
    }

    /**
     * Records the label of the chip that became checked; unchecking a chip leaves category as it
     * was.
     */
    private fun onCategoryClick(compoundButton: CompoundButton, checked: Boolean) {
        if (checked) category = compoundButton.text.toString()
    }

    /**
     * Validates and confirms an edit. Nothing happens for a signed-out user or anyone other than
     * the publisher. An unchanged form gets one toast and blank text another; otherwise the user
     * confirms and the write starts behind the loading dialog.
     */
    private fun onSaveClick(post: Post, view: View?) {
        if (Common.isInternetAvailable(requireActivity())) {
            if (auth.currentUser != null) if (auth.currentUser!!.uid == post.publisher_id) {
                // Unchanged means text, spoiler, comments switch and category all still equal the
                // values the post was bound with.
                if (post.post_content == binding.edMessageContent.text.toString() && post.spoiler == binding.checkboxSpoilerPost.isChecked && post.comment_enabled == binding.checkboxCommentEnabled.isChecked && oldCategory == category) {
                    Toast.makeText(
                        context,
                        "لم تقم بتعديل المشاركة!",
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                // isBlank already covers the empty case, so text of only whitespace, such as three
                // spaces, is rejected.
                if (binding.edMessageContent.text.toString()
                        .isNotEmpty() && !binding.edMessageContent.text.toString().isBlank()
                ) AlertDialog.Builder(requireActivity(), R.style.MyDialogTheme)
                    .setTitle(R.string.title_confirm_edit_post)
                    .setMessage(R.string.message_confirm_edit_post)
                    .setPositiveButton(R.string.edit) { _, _ ->
                        // Only the comments switch changed: update just that flag
                        if (post.post_content == binding.edMessageContent.text.toString() && post.spoiler == binding.checkboxSpoilerPost.isChecked && post.comment_enabled != binding.checkboxCommentEnabled.isChecked && oldCategory == category) {
                            showLoading()
                            // Passing true makes updateCommentsEnabled close the loading dialog
                            // and finish the activity by itself.
                            updateCommentsEnabled(binding.checkboxCommentEnabled.isChecked, true)
                        } else {
                            showLoading()
                            // Every other combination goes through updatePost, which also writes a
                            // changed comments switch on the side.
                            updatePost(post)
                        }
                    }
                    .setNegativeButton(R.string.close) { dialog, _ -> dialog.dismiss() }
                    .create().show()
                else Toast.makeText(
                    context,
                    "محتوى المشاركة فارغ!",
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else {
            // Offline saves only show a toast.
            Toast.makeText(
                requireActivity(),
                requireActivity().resources.getString(R.string.no_internet),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Lays out up to four photos. Weights and visibilities are reset first because the same views
     * are reused on every bind; the photo count then picks weights and heights, and Glide fills
     * the views in order.
     */
    private fun loadPhotos(photosUrl: ArrayList<String>) {
        // An empty list hides the whole photo area.
        if (photosUrl.isEmpty()) {
            binding.linearListPhotosEditPost.visibility = View.GONE
        } else {
            binding.linearListPhotosEditPost.visibility = View.VISIBLE

            // Both columns start with weight 1, the even split used for two or more photos.
            val paramTow = binding.linearPhotoTowEditPost.layoutParams as LinearLayout.LayoutParams
            paramTow.weight = 1f
            binding.linearPhotoTowEditPost.layoutParams = paramTow

            val paramOne = binding.linearPhotoOneEditPost.layoutParams as LinearLayout.LayoutParams
            paramOne.weight = 1f
            binding.linearPhotoOneEditPost.layoutParams = paramOne

            binding.imageViewEditPost.visibility = View.VISIBLE
            binding.imageViewEditPost2.visibility = View.VISIBLE
            binding.imageViewEditPost3.visibility = View.VISIBLE
            binding.imageViewEditPost4.visibility = View.VISIBLE

            // hs is the tall tile height and hd the short one, both read from dimension resources.
            val hs = resources.getDimension(R.dimen.height_post_photos)
            val hd = resources.getDimension(R.dimen.height_post_photo)

            when (photosUrl.size) {
                // One photo: the second column gets weight 0 and the first weight 2, so the single
                // tall image spans the full width.
                1 -> {
                    binding.imageViewEditPost2.visibility = View.GONE
                    binding.imageViewEditPost3.visibility = View.GONE
                    binding.imageViewEditPost4.visibility = View.GONE
                    val singleTow =
                        binding.linearPhotoTowEditPost.layoutParams as LinearLayout.LayoutParams
                    singleTow.weight = 0f
                    binding.linearPhotoTowEditPost.layoutParams = singleTow
                    val singleOne =
                        binding.linearPhotoOneEditPost.layoutParams as LinearLayout.LayoutParams
                    singleOne.weight = 1f + 1f
                    binding.linearPhotoOneEditPost.layoutParams = singleOne
                    var params = binding.imageViewEditPost.layoutParams
                    params.height = hs.toInt()
                    binding.imageViewEditPost.layoutParams = params
                }

                // Two photos: both tall, the third and fourth views hidden.
                2 -> {
                    binding.imageViewEditPost3.visibility = View.GONE
                    binding.imageViewEditPost4.visibility = View.GONE
                    var params = binding.imageViewEditPost.layoutParams
                    params.height = hs.toInt()
                    binding.imageViewEditPost.layoutParams = params

                    params = binding.imageViewEditPost2.layoutParams
                    params.height = hs.toInt()
                    binding.imageViewEditPost2.layoutParams = params
                }

                // Three photos: the first tall, the second and third short, the fourth hidden.
                3 -> {
                    binding.imageViewEditPost4.visibility = View.GONE
                    var params = binding.imageViewEditPost.layoutParams
                    params.height = hs.toInt()
                    binding.imageViewEditPost.layoutParams = params

                    params = binding.imageViewEditPost2.layoutParams
                    params.height = hd.toInt()
                    binding.imageViewEditPost2.layoutParams = params

                    params = binding.imageViewEditPost3.layoutParams
                    params.height = hd.toInt()
                    binding.imageViewEditPost3.layoutParams = params
                }

                // Four photos: all short. A count above four matches no branch, so heights stay as
                // before and only the first four URLs are loaded by the loop below.
                4 -> {
                    var params = binding.imageViewEditPost.layoutParams
                    params.height = hd.toInt()
                    binding.imageViewEditPost.layoutParams = params

                    params = binding.imageViewEditPost2.layoutParams
                    params.height = hd.toInt()
                    binding.imageViewEditPost2.layoutParams = params

                    params = binding.imageViewEditPost3.layoutParams
                    params.height = hd.toInt()
                    binding.imageViewEditPost3.layoutParams = params

                    params = binding.imageViewEditPost4.layoutParams
                    params.height = hd.toInt()
                    binding.imageViewEditPost4.layoutParams = params
                }
            }


            // Each image is centre-cropped, given 10-pixel rounded corners and shown over a black
            // placeholder while loading; indices above 3 match no slot.
            for (i in photosUrl.indices) {
                when (i) {
                    0 -> {
                        GlideApp.with(requireActivity()).load(photosUrl[i])
                            .transform(CenterCrop(), RoundedCorners(10))
                            .placeholder(R.drawable.background_black)
                            .into(binding.imageViewEditPost)
                    }
                    1 -> {
                        GlideApp.with(requireActivity()).load(photosUrl[i])
                            .transform(CenterCrop(), RoundedCorners(10))
                            .placeholder(R.drawable.background_black)
                            .into(binding.imageViewEditPost2)
                    }
                    2 -> {
                        GlideApp.with(requireActivity()).load(photosUrl[i])
                            .transform(CenterCrop(), RoundedCorners(10))
                            .placeholder(R.drawable.background_black)
                            .into(binding.imageViewEditPost3)
                    }
                    3 -> {
                        GlideApp.with(requireActivity()).load(photosUrl[i])
                            .transform(CenterCrop(), RoundedCorners(10))
                            .placeholder(R.drawable.background_black)
                            .into(binding.imageViewEditPost4)
                    }
                }
            }

        }
    }

    /**
     * Shows a loading dialog with the save layout and a transparent window, and keeps it in
     * dialogLoading so the write callbacks can dismiss it.
     */
    private fun showLoading() {
        val builder = AlertDialog.Builder(requireActivity())
        val loadingSaveBinding =
            LayoutLoadingSaveBinding.inflate(LayoutInflater.from(activity))
        builder.setView(loadingSaveBinding.root)
        dialogLoading = builder.create()
        dialogLoading!!.window?.attributes?.windowAnimations =
            R.style.CustomDialogAnimation
        dialogLoading!!.window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        // Not cancelable, so back presses cannot close it while a write is running.
        dialogLoading!!.setCancelable(false)
        dialogLoading!!.show()
    }

    /**
     * Inverse of getCategory: maps a label to the key stored in Firestore. The first label, which
     * neither mapping lists, and any unknown text give "null".
     */
    private fun convertCategoryToEnglish(category: String?): String {
        when (category) {
            "الأسئلة" -> {
                return "questions"
            }
            "الأخبار" -> {
                return "news"
            }
            "استطلاع رأي" -> {
                return "poll"
            }
            "ميمز" -> {
                return "memes"
            }
            "الشخصيات" -> {
                return "characters"
            }
            "معلومات" -> {
                return "information"
            }
            "فعاليات" -> {
                return "activities"
            }
        }
        return "null"
    }

    /**
     * Maps a stored key such as "news" to its Arabic label; empty or unknown keys give "null",
     * which setData turns into the first chip being checked.
     */
    private fun getCategory(category: String): String {
        when (category) {
            "questions" -> {
                return "الأسئلة"
            }
            "news" -> {
                return "الأخبار"
            }
            "poll" -> {
                return "استطلاع رأي"
            }
            "memes" -> {
                return "ميمز"
            }
            "characters" -> {
                return "الشخصيات"
            }
            "information" -> {
                return "معلومات"
            }
            "activities" -> {
                return "فعاليات"
            }
        }
        return "null"
    }

    /**
     * Writes the edit. A post in review gets content and spoiler written directly with new_update
     * false; a published post keeps its live fields and receives the changes as a map under
     * update_new_data with new_update true. Both paths set last_update to server time, finish on
     * success and toast on failure.
     */
    private fun updatePost(item: Post) {
        val map = HashMap<String, Any>()

        if (item.comment_enabled != binding.checkboxCommentEnabled.isChecked) {
            // false means this side write neither dismisses the dialog nor finishes the activity;
            // the main update below handles both.
            updateCommentsEnabled(binding.checkboxCommentEnabled.isChecked, false)
        }

        if (oldCategory != category) {
            // Stored as the English key; it lands in the top-level category field for a post in
            // review but inside update_new_data for a published post.
            map["category"] = convertCategoryToEnglish(category)
        }
        if (postIsReviewing) {

            // Only changed fields are added. Example: editing the text alone writes post_content,
            // new_update and last_update.
            if (item.post_content != binding.edMessageContent.text.toString()) {
                map["post_content"] = binding.edMessageContent.text.toString()
            }

            if (item.spoiler != binding.checkboxSpoilerPost.isChecked) {
                map["spoiler"] = binding.checkboxSpoilerPost.isChecked
            }

            map["new_update"] = false
            // serverTimestamp is a placeholder that the server replaces with its own clock when it
            // applies the write.
            map["last_update"] = FieldValue.serverTimestamp()



            db.collection(Common.POSTS_COLLECTION).document(postId)
                .update(map)
                .addOnSuccessListener {
                    Toast.makeText(
                        requireActivity().applicationContext,
                        "تم حفظ التعديل.",
                        Toast.LENGTH_LONG
                    ).show()
                    try {
                        dialogLoading?.dismiss()
                    } catch (ignored: Exception) {

                    }
                    requireActivity().finish()
                }
                .addOnFailureListener {
                    dialogLoading?.dismiss()
                    Toast.makeText(
                        requireActivity().applicationContext,
                        "حدث خطأ! يرجى المحاولة مرة أخرى.",
                        Toast.LENGTH_LONG
                    ).show()
                }

        } else {

            // Staged keys carry an update_ prefix, so update_new_data can hold
            // update_post_content, update_spoiler and category.
            if (item.post_content != binding.edMessageContent.text.toString()) {
                map["update_post_content"] = binding.edMessageContent.text.toString()
            }

            // Firestore update replaces the whole update_new_data field, so a second staged edit
            // overwrites the earlier map instead of merging into it.
            if (item.spoiler != binding.checkboxSpoilerPost.isChecked) {
                map["update_spoiler"] = binding.checkboxSpoilerPost.isChecked
            }

            // Changes are stored apart under update_new_data and flagged as a pending update
            db.collection(Common.POSTS_COLLECTION).document(postId)
                .update(
                    "update_new_data", map,
                    "new_update", true,
                    "last_update", FieldValue.serverTimestamp()
                )
                .addOnSuccessListener {
                    // The owner is told the edit is waiting to be published, then the dialog
                    // closes and the activity finishes.
                    Toast.makeText(
                        requireActivity().applicationContext,
                        "تم حفظ التعديل, في إنتظار النشر.",
                        Toast.LENGTH_LONG
                    ).show()
                    try {
                        dialogLoading?.dismiss()
                    } catch (ignored: Exception) {

                    }
                    requireActivity().finish()
                }
                .addOnFailureListener {
                    dialogLoading?.dismiss()
                    Toast.makeText(
                        requireActivity().applicationContext,
                        "حدث خطأ! يرجى المحاولة مرة أخرى.",
                        Toast.LENGTH_LONG
                    ).show()
                }

        }
    }

    /**
     * Writes only comment_enabled. With onlyCommentsUpdate true this is the whole save, so success
     * closes the dialog and the activity and failure shows a toast; with false both outcomes are
     * silent because updatePost owns the dialog.
     */
    private fun updateCommentsEnabled(commentEnabled: Boolean, onlyCommentsUpdate: Boolean) {
        db.collection(Common.POSTS_COLLECTION)
            .document(postId)
            .update("comment_enabled", commentEnabled)
            .addOnSuccessListener {
                if (onlyCommentsUpdate) {
                    dialogLoading?.dismiss()
                    requireActivity().finish()
                }
            }
            .addOnFailureListener {
                if (onlyCommentsUpdate) {
                    dialogLoading?.dismiss()
                    Toast.makeText(
                        requireActivity().applicationContext,
                        "حدث خطأ! يرجى المحاولة مرة أخرى.",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
    }

    /**
     * onlyCommentsUpdate decides whether the user is told and the activity is closed. With false,
     * the dialog is only dismissed. A failing dismiss is ignored so the toast and finish still
     * run.
     */
    private fun onCommentsUpdateSuccess(onlyCommentsUpdate: Boolean, v: Void?) {
        try {
            dialogLoading?.dismiss()
        } catch (e: Exception) {
        }
        if (onlyCommentsUpdate) {
            Toast.makeText(requireActivity().applicationContext, "تم نشر التعديل.", Toast.LENGTH_LONG)
                .show()
            requireActivity().finish()
        }
    }

    /**
     * Failure counterpart of onCommentsUpdateSuccess: dismisses the dialog in every case and shows
     * the error toast only when the comments flag was the whole edit.
     */
    private fun onCommentsUpdateFailure(onlyCommentsUpdate: Boolean, e: Exception) {
        dialogLoading?.dismiss()
        if (onlyCommentsUpdate) {
            Toast.makeText(requireActivity().applicationContext, "حدث خطأ! يرجى المحاولة مرة أخرى.", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Rebinds the whole post, which also re-attaches every listener and rebuilds the category
     * chips.
     */
    private fun reloadData(item: Post) {
        setData(item)
    }

    /**
     * Deletes the post after rechecking connectivity and ownership. On success the photo files are
     * deleted too, the dialog closes and the activity finishes; on failure the dialog closes with
     * a toast.
     */
    private fun deletePost(item: Post) {
        if (!Common.isInternetAvailable(requireActivity())) {
            Toast.makeText(
                requireActivity(),
                requireActivity().resources.getString(R.string.no_internet),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        // Expects a signed-in user; the delete item is only reachable after the menu and
        // confirmation checks for the publisher.
        if (auth.currentUser!!.uid != item.publisher_id) return
        showLoading()


        db.collection(Common.POSTS_COLLECTION).document(postId).delete().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // Photos are deleted only after the document delete succeeded, without waiting for
                // the Storage results.
                deletePhotos(item.photos_path)
                try {
                    dialogLoading?.dismiss()
                } catch (e: Exception) {
                }
                Toast.makeText(requireActivity().applicationContext, "تم حذف المشاركة.", Toast.LENGTH_LONG)
                    .show()
                requireActivity().finish()
            } else {
                dialogLoading?.dismiss()
                Toast.makeText(requireActivity().applicationContext, "حدث خطأ! يرجى المحاولة مرة أخرى.", Toast.LENGTH_LONG).show()
            }
        }

    }

    /**
     * Starts a Storage delete for each path; the deletes run independently and their results are
     * not observed.
     */
    private fun deletePhotos(photosPath: ArrayList<String>) {
        if (photosPath.isEmpty()) return
        for (path in photosPath) {
            storageReference.child(path).delete()
        }
    }

    /**
     * يقوم بزيادة عدد الأصوات في و حفظ المستخدم الذي شارك في التصويت
     * و يقوم بحفظ بيانات التصويت في تحديث مصفوفة بيانات التصويت و يحدث عدد المشاركين في الاستطلاع.
     *
     * @param option Int
     * @param result Post
     */
    private fun addVote(option: Int, result: Post) {

        // Signed-out users get the login dialog and no write.
        val currentUser = auth.currentUser
        if (currentUser == null) {
            showDialogLogin()
            return
        }
        // One update per option: arrayUnion adds the uid to that option's list, and dotted paths
        // such as poll_votes.0 increment one entry of the nested map together with the total.
        // arrayUnion skips a uid already present but increment always adds, so the membership
        // checks in the click handlers are what keep lists and counts in step.
        when (option) {
            1 -> {
                result.document_reference!!.update(
                    mapOf(
                        "users_votes1" to FieldValue.arrayUnion(auth.currentUser!!.uid),
                        "poll_votes.0" to FieldValue.increment(1),
                        "votes" to FieldValue.increment(+1)
                    )
                ).addOnFailureListener { e ->
                    Log.d(TAG, e.message.toString())
                    // Failures are logged and toasted; the change the caller already made to the
                    // local Post stays as it is.
                    Toast.makeText(context, "حدث خطأ!", Toast.LENGTH_SHORT).show()
                }
            }
            2 -> {
                result.document_reference!!.update(
                    mapOf(
                        "users_votes2" to FieldValue.arrayUnion(auth.currentUser!!.uid),
                        "poll_votes.1" to FieldValue.increment(1),
                        "votes" to FieldValue.increment(+1)
                    )
                ).addOnFailureListener { e ->
                    Log.d(TAG, e.message.toString())
                    Toast.makeText(context, "حدث خطأ!", Toast.LENGTH_SHORT).show()
                }
            }
            3 -> {
                result.document_reference!!.update(
                    mapOf(
                        "users_votes3" to FieldValue.arrayUnion(auth.currentUser!!.uid),
                        "poll_votes.2" to FieldValue.increment(1),
                        "votes" to FieldValue.increment(+1)
                    )
                ).addOnFailureListener { e ->
                    Log.d(TAG, e.message.toString())
                    Toast.makeText(context, "حدث خطأ!", Toast.LENGTH_SHORT).show()
                }
            }
            4 -> {
                result.document_reference!!.update(
                    mapOf(
                        "users_votes4" to FieldValue.arrayUnion(auth.currentUser!!.uid),
                        "poll_votes.3" to FieldValue.increment(1),
                        "votes" to FieldValue.increment(+1)
                    )
                ).addOnFailureListener { e ->
                    Log.d(TAG, e.message.toString())
                    Toast.makeText(context, "حدث خطأ!", Toast.LENGTH_SHORT).show()
                }
            }
            5 -> {
                result.document_reference!!.update(
                    mapOf(
                        "users_votes5" to FieldValue.arrayUnion(auth.currentUser!!.uid),
                        "poll_votes.4" to FieldValue.increment(1),
                        "votes" to FieldValue.increment(+1)
                    )
                ).addOnFailureListener { e ->
                    Log.d(TAG, e.message.toString())
                    Toast.makeText(context, "حدث خطأ!", Toast.LENGTH_SHORT).show()
                }
            }
        }

    }

    /**
     * يقوم بإنقاص عدد الأصوات في و حذف المستخدم الذي شارك في التصويت
     * و يقوم بإزالة بيانات التصويت في تحديث مصفوفة بيانات التصويت و يحدث عدد المشاركين في الاستطلاع.
     *
     * @param option Int
     * @param result Post
     */
    private fun removeVote(option: Int, result: Post) {

        val currentUser = auth.currentUser
        if (currentUser == null) {
            showDialogLogin()
            return
        }
        // Mirror of addVote: arrayRemove takes the uid out of the option list while the option
        // entry and the total each drop by one.
        when (option) {
            1 -> {
                result.document_reference!!.update(
                    mapOf(
                        "users_votes1" to FieldValue.arrayRemove(auth.currentUser!!.uid),
                        "poll_votes.0" to FieldValue.increment(-1),
                        "votes" to FieldValue.increment(-1)
                    )
                ).addOnFailureListener { e ->
                    Log.d(TAG, e.message.toString())
                    Toast.makeText(context, "حدث خطأ!", Toast.LENGTH_SHORT).show()
                }
            }
            2 -> {
                result.document_reference!!.update(
                    mapOf(
                        "users_votes2" to FieldValue.arrayRemove(auth.currentUser!!.uid),
                        "poll_votes.1" to FieldValue.increment(-1),
                        "votes" to FieldValue.increment(-1)
                    )
                ).addOnFailureListener { e ->
                    Log.d(TAG, e.message.toString())
                    Toast.makeText(context, "حدث خطأ!", Toast.LENGTH_SHORT).show()
                }
            }
            3 -> {
                result.document_reference!!.update(
                    mapOf(
                        "users_votes3" to FieldValue.arrayRemove(auth.currentUser!!.uid),
                        "poll_votes.2" to FieldValue.increment(-1),
                        "votes" to FieldValue.increment(-1)
                    )
                ).addOnFailureListener { e ->
                    Log.d(TAG, e.message.toString())
                    Toast.makeText(context, "حدث خطأ!", Toast.LENGTH_SHORT).show()
                }
            }
            4 -> {
                result.document_reference!!.update(
                    mapOf(
                        "users_votes4" to FieldValue.arrayRemove(auth.currentUser!!.uid),
                        "poll_votes.3" to FieldValue.increment(-1),
                        "votes" to FieldValue.increment(-1)
                    )
                ).addOnFailureListener { e ->
                    Log.d(TAG, e.message.toString())
                    Toast.makeText(context, "حدث خطأ!", Toast.LENGTH_SHORT).show()
                }
            }
            5 -> {
                result.document_reference!!.update(
                    mapOf(
                        "users_votes5" to FieldValue.arrayRemove(auth.currentUser!!.uid),
                        "poll_votes.4" to FieldValue.increment(-1),
                        "votes" to FieldValue.increment(-1)
                    )
                ).addOnFailureListener { e ->
                    Log.d(TAG, e.message.toString())
                    Toast.makeText(context, "حدث خطأ!", Toast.LENGTH_SHORT).show()
                }
            }
        }

    }

    /**
     * Logs the exception message and shows the generic error toast.
     */
    private fun removeVoteFailure(it: Exception) {
            Log.d(TAG, it.message.toString())
            Toast.makeText(context, "حدث خطأ!", Toast.LENGTH_SHORT).show()
    }
    /**
     * Fills the progress bars and percent labels of the first sizeOptions options as poll_votes
     * entry divided by votes times 100, truncated by toInt. Example: votes 4 with "0"=3 and "1"=1
     * shows 75 and 25; three options with one vote each show 33 three times.
     */
    @SuppressLint("SetTextI18n")
    private fun calculatePercent(sizeOptions: Int, result: Post) {
        // Polls with fewer than two options get no percentages.
        if (sizeOptions > 1) {
            // Calculate and setUp percentage for voting results.
            val percentForOpt1 = result.poll_votes!!["0"].toString()
                .toDouble() / result.votes!! * 100
            val percentForOpt2 = result.poll_votes!!["1"].toString()
                .toDouble() / result.votes!! * 100
            // The animated setProgress overload exists from API 24 (N); older devices set progress
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                binding.seekBar1.setProgress((percentForOpt1).toInt(), true)
            else
               binding.seekBar1.progress = (percentForOpt1).toInt()
            binding.tvPercent1.text = "%" + (percentForOpt1).toInt()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                binding.seekBar2.setProgress((percentForOpt2).toInt(), true)
            else
                binding.seekBar2.progress = (percentForOpt2).toInt()
            binding.tvPercent2.text = "%" + (percentForOpt2).toInt()
            if (sizeOptions > 2) {
                val percentForOpt3 = result.poll_votes!!["2"].toString()
                    .toDouble() / result.votes!! * 100
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    binding.seekBar3.setProgress((percentForOpt3).toInt(), true)
                else
                    binding.seekBar3.progress = (percentForOpt3).toInt()
                binding.tvPercent3.text = "%" + (percentForOpt3).toInt()
            }
            if (sizeOptions > 3) {
                val percentForOpt4 = result.poll_votes!!["3"].toString()
                    .toDouble() / result.votes!! * 100
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    binding.seekBar4.setProgress((percentForOpt4).toInt(), true)
                else
                    binding.seekBar4.progress = (percentForOpt4).toInt()
                binding.tvPercent4.text = "%" + (percentForOpt4).toInt()

            }
            if (sizeOptions > 4) {
                val percentForOpt5 = result.poll_votes!!["4"].toString()
                    .toDouble() / result.votes!! * 100
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                binding.seekBar5.setProgress((percentForOpt5).toInt(), true)
                else
                    binding.seekBar5.progress = (percentForOpt5).toInt()
                binding.tvPercent5.text = "%" + (percentForOpt5).toInt()
            }
        }
    }
    /**
     * Caches the signed-in user's name, username and profile_picture in Common. A missing field
     * becomes the text "null" through toString, the same sentinel the reaction handlers test
     * before calling this again.
     */
    @SuppressLint("SetTextI18n")
    private fun getUserInfo() {
        // Get user information from firestore.
        val docRef = db.collection("users").document(auth.currentUser!!.uid)
        docRef.get().addOnSuccessListener { document ->
            Common.name = document["name"].toString()
            Common.username = document["username"].toString()
            Common.pictureUrl = document["profile_picture"].toString()
        }
    }
    /**
     * Shows the like count one higher at once, then adds the like on the server. Success records
     * the uid locally and may notify the publisher; failure lowers the count again, unsets the
     * button and shows a toast.
     */
    private fun addLike(resultItems: Post) {
        // Add like.
        val docRef = resultItems.document_reference?:return
        // A label without digits makes toInt throw, and the surrounding catch ends the call with
        // no change and no write.
        try {
            // increase like text view by 1 to inform reader.
            var tvCountLike = binding.tvCountLikesForum.text.toString()
            // Remove non-digit characters
            tvCountLike = tvCountLike.replace("[^0-9]".toRegex(), "")
            //convert string to integer
            var resultLikes = tvCountLike.toInt()
            // increase like textView by 1
            resultLikes += 1
            // if it more than 0 change number of tvCountLike.
            if (resultLikes > 0) binding.tvCountLikesForum.text =
                NumberFormat.getNumberInstance(Locale.US).format(resultLikes).toString()
            // if result less than 0
            else binding.tvCountLikesForum.text = "0"
            // increase likes by 1 and add user to the like list.
            docRef.update(
                "likes",
                FieldValue.increment(1),
                "users_likes",
                FieldValue.arrayUnion(auth.currentUser!!.uid)
            )
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        // Add user to the like list.
                        try {
                            // The local list gains the uid only after the server confirmed the
                            // write.
                            resultItems.users_likes?.add(auth.currentUser!!.uid)
                        } catch (e: java.lang.Exception) {
                        }
                        // send notification if we didn't send the notification before.
                        if (Common.lastReplyComment != resultItems.document_reference!!.id
                        ) {
                            // Send notification.
                            Common.lastReplyComment =
                                resultItems.document_reference!!.id
                            // Common.lastReplyComment holds the last post id notified about, so
                            // liking A, unliking it and liking A again notifies once, while liking
                            // B in between lets A notify again.
                            val time = FieldValue.serverTimestamp()
                            sendAndSaveNotification(resultItems, time)
                        }
                    }
                    // if the transaction is failure
                    else {
                        // decrease tvCountLike number by 1 to inform reader.
                        var tvCountLike2 = binding.tvCountLikesForum.text.toString()
                        // Remove non-digit characters
                        tvCountLike2 = tvCountLike2.replace("[^0-9]".toRegex(), "")
                        //convert string to integer
                        var resultLikes2 = tvCountLike2.toInt()
                        // decrease tvCountLike by 1 because we did not increase it.
                        resultLikes2 -= 1
                        // if it more than 0 change it to what it was.
                        if (resultLikes2 >= 0) binding.tvCountLikesForum.text =
                            NumberFormat.getNumberInstance(Locale.US).format(resultLikes2).toString()
                        // Else it 0
                        else binding.tvCountLikesForum.text = "0"
                        // remove like
                        binding.icLikeForum.isLiked = false
                        // Failure reverses the optimistic change from the label's current text,
                        // clamped at 0, rather than from a saved value.
                        Toast.makeText(
                            context,
                            "حدث خطأ يرجى إعادة المحاولة",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
        } catch (_: Exception) {
        }
    }
    /**
     * Shows the like count one lower at once (clamped at 0), then removes the like on the server.
     * Failure raises the count again, shows a toast and re-highlights the button.
     */
    private fun removeLike(resultItems: Post) {
        // decrease tvCountLike number by 1 to inform reader.
        val docRef = resultItems.document_reference?:return
        try {
            // get likes number to change it.
            var tvCountLike = binding.tvCountLikesForum.text.toString()
            // Remove non-digit characters
            tvCountLike = tvCountLike.replace("[^0-9]".toRegex(), "")
            //convert string to integer
            var resultLikes = tvCountLike.toInt()
            // decrease tvCountLike by 1
            resultLikes -= 1
            // if it more than 0 change number of tvCountLike.
            if (resultLikes >= 0) binding.tvCountLikesForum.text =
                NumberFormat.getNumberInstance(Locale.US).format(resultLikes).toString()
            // Else it 0
            else binding.tvCountLikesForum.text = "0"
            //decrease likes by 1.
            docRef.update("likes", FieldValue.increment(-1), "users_likes", FieldValue.arrayRemove(auth.currentUser!!.uid))
                .addOnCompleteListener { task: Task<Void?> ->
                    // if the transaction is successful delete user from like list.
                    if (task.isSuccessful) {
                        try {
                            // The uid leaves the local list only after the server accepted the
                            // removal.
                            resultItems.users_likes?.remove(auth.currentUser!!.uid)
                        } catch (_: java.lang.Exception) {
                        }
                    } else {
                        // if not successful return like number to what it was.
                        // get likes number to change it.
                        var tvCountLike2 = binding.tvCountLikesForum.text.toString()
                        // Remove non-digit characters
                        tvCountLike2 = tvCountLike2.replace("[^0-9]".toRegex(), "")
                        //convert string to integer
                        var resultLikes2 = tvCountLike2.toInt()
                        // increase tvCountLike by 1
                        resultLikes2 += 1
                        // if it more than 0 change number of tvCountLike.
                        if (resultLikes2 > 0) binding.tvCountLikesForum.text =
                            NumberFormat.getNumberInstance(Locale.US).format(resultLikes2).toString()
                        // Else it 0
                        else binding.tvCountLikesForum.text = "0"
                        Toast.makeText(
                            context,
                            "حدث خطأ يرجى إعادة المحاولة",
                            Toast.LENGTH_SHORT
                        ).show()
                        // The button is set back to liked because the like still stands on the
                        // server.
                        binding.icLikeForum.isLiked = true
                    }
                }
        } catch (_: java.lang.Exception) {
        }
    }
    /**
     * Dislike counterpart of addLike; it sends no notification.
     */
    private fun addDisLike(resultItems: Post) {
        // add dislike
        val docRef = resultItems.document_reference?:return
        try {
            // increase dislike text view by 1 to inform reader.
            var tvCountDisLike = binding.tvCountDislikesForum.text.toString()
            // Remove non-digit characters
            tvCountDisLike = tvCountDisLike.replace("[^0-9]".toRegex(), "")
            //convert string to integer
            var resultDisLikes = tvCountDisLike.toInt()
            // increase dislike textview by 1
            resultDisLikes += 1
            // if it more than 0 change number of tvCountDisLike.
            if (resultDisLikes > 0) binding.tvCountDislikesForum.text =
                NumberFormat.getNumberInstance(Locale.US).format(resultDisLikes).toString()
            // Else it 0
            else binding.tvCountDislikesForum.text = "0"
            //increase dislikes by 1.
            docRef.update(
                "dislikes",
                FieldValue.increment(1),
                "users_dislikes",
                FieldValue.arrayUnion(auth.currentUser!!.uid)
            )
                .addOnCompleteListener { task: Task<Void?> ->
                    if (task.isSuccessful) {
                        // Add user to the dislike list.
                        try {
                            resultItems.users_dislikes?.add(auth.currentUser!!.uid)
                        } catch (_: java.lang.Exception) {
                        }
                    } else {
                        // if the transaction is failure change dislikes to what it was before.
                        // decrease dislike number by 1 to inform reader.
                        var tvCountDisLike2 = binding.tvCountDislikesForum.text.toString()
                        // Remove non-digit characters
                        tvCountDisLike2 = tvCountDisLike2.replace("[^0-9]".toRegex(), "")
                        //convert string to integer
                        var resultDisLikes2 = tvCountDisLike2.toInt()
                        // decrease dislike by 1
                        resultDisLikes2 -= 1
                        // if it more than 0 change number of tvCountDisLike.
                        if (resultDisLikes2 >= 0) binding.tvCountDislikesForum.text =
                            NumberFormat.getNumberInstance(Locale.US).format(resultDisLikes2).toString()
                        // Else it 0
                        else binding.tvCountDislikesForum.text = "0"
                        Toast.makeText(
                            context,
                            "حدث خطأ يرجى إعادة المحاولة",
                            Toast.LENGTH_SHORT
                        ).show()
                        // Failure unsets the dislike button because the write did not go through.
                        binding.icDislikeForum.isLiked = false
                    }
                }
        } catch (_: java.lang.Exception) {
        }
    }
    /**
     * Dislike counterpart of removeLike.
     */
    private fun removeDisLike(resultItems: Post) {
        // decrease dislike text view by 1 to inform reader.
        val docRef = resultItems.document_reference?:return
        try {
            var tvCountDisLike = binding.tvCountDislikesForum.text.toString()
            // Remove non-digit characters
            tvCountDisLike = tvCountDisLike.replace("[^0-9]".toRegex(), "")
            //convert string to integer
            var resultDisLikes = tvCountDisLike.toInt()
            // decrease dislike by 1.
            resultDisLikes -= 1
            // change textView if dislike is greater than 0
            if (resultDisLikes >= 0) binding.tvCountDislikesForum.text =
                NumberFormat.getNumberInstance(Locale.US).format(resultDisLikes).toString()
            // Else it 0
            else binding.tvCountDislikesForum.text = "0"
            docRef.update(
                "dislikes",
                FieldValue.increment(-1),
                "users_dislikes",
                FieldValue.arrayRemove(auth.currentUser!!.uid)
            )
                .addOnCompleteListener { task: Task<Void?> ->
                    // if task successful delete user from list
                    if (task.isSuccessful) {
                        try {
                            resultItems.users_dislikes?.remove(auth.currentUser!!.uid)
                        } catch (_: Exception) {
                        }
                    }
                    // if the task is not successful return dislike number to what it was.
                    else {
                        var tvCountDisLike2 = binding.tvCountDislikesForum.text.toString()
                        // Remove non-digit characters
                        tvCountDisLike2 = tvCountDisLike2.replace("[^0-9]".toRegex(), "")
                        //convert string to integer
                        var resultDisLikes2 = tvCountDisLike2.toInt()
                        resultDisLikes2 += 1
                        // change textView if dislike is greater than 0
                        if (resultDisLikes2 > 0) binding.tvCountDislikesForum.text =
                            NumberFormat.getNumberInstance(Locale.US).format(resultDisLikes2).toString()
                            // Else it 0
                        else binding.tvCountDislikesForum.text = "0"
                        Toast.makeText(
                            context,
                            "حدث خطأ يرجى إعادة المحاولة",
                            Toast.LENGTH_SHORT
                        ).show()
                        // Failure marks the dislike as still active again.
                        binding.icDislikeForum.isLiked = true
                    }
                }
        } catch (_: java.lang.Exception) {
        }
    }

    /**
     * Shows a dialog at once with its progress view, builds a long Dynamic Links URL for this post
     * and asks Firebase Dynamic Links for a short link. Success shows the link with a copy button;
     * failure shows an error line and a toast.
     */
    private fun createDynamicLink(item : Post) {
        val alert = AlertDialog.Builder(requireActivity())
        val dynamicLinkBinding = LayoutDynamicLinkBinding.inflate(LayoutInflater.from(activity))
        alert.setView(dynamicLinkBinding.root)
        val alertDialog = alert.create()
        alertDialog.window?.attributes?.windowAnimations = R.style.CustomDialogAnimation
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        alertDialog.show()





        // Query parameters: link is the site address with the post id and a "+5" suffix, apn the
        // app package, afl the same site as fallback, st empty, sd a fixed text and si the
        // publisher's picture URL inserted as is.
        val urlLink1 =
            "https://" + "app-links.example" + "/?" + "link=" + Common.WEB_SITE + "?id=" + postId + "+" +
                    "5" +
                    "&" + "apn=" + requireActivity().packageName +
                    "&" + "afl=" + Common.WEB_SITE +
                    "&" + "st=" + "" +
                    "&" + "sd=" + "Calretra" +
                    "&" + "si=" + item.user_picture_url




        FirebaseDynamicLinks.getInstance().createDynamicLink()
            .setLongLink(Uri.parse(urlLink1))
            .buildShortDynamicLink()
            .addOnSuccessListener { result ->
                val shortLink = result.shortLink
                // The preview link is only logged alongside the short link.
                val flowchartLink = result.previewLink
                Log.d("createDynamicLink", "$shortLink")
                Log.d("createDynamicLink2", "$flowchartLink")
                dynamicLinkBinding.let {
                    dynamicLinkBinding.tvCratingDynamicLink.text = "تم إنشاء رابط مختصر"
                    dynamicLinkBinding.tvDynamicLink.visibility = View.VISIBLE
                    dynamicLinkBinding.tvDynamicLink.text = "$shortLink"
                    dynamicLinkBinding.btnCopyLink.visibility = View.VISIBLE
                    dynamicLinkBinding.progressCratingDynamicLink.visibility = View.GONE
                    // Copy puts the short link on the clipboard as plain text and closes the
                    // dialog.
                    dynamicLinkBinding.btnCopyLink.setOnClickListener {
                        try {
                            val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            val clip = ClipData.newPlainText("text", "$shortLink")
                            clipboard.setPrimaryClip(clip)
                            Toast.makeText(
                                requireActivity(),
                                "تم نسخ الرابط",
                                Toast.LENGTH_SHORT
                            ).show()
                            //Close the general dialog
                            alertDialog.dismiss()
                        } catch (E: java.lang.Exception) {
                            Log.d("createDynamicLink", "${E.message}")
                        }
                    }

                }
            }
            .addOnFailureListener {
                dynamicLinkBinding.let {
                    // Failure hides the link and the copy button and leaves the dialog open with
                    // an error line.
                    dynamicLinkBinding.tvCratingDynamicLink.text =
                            "حدث خطأ يرجى إعادة المحاولة"
                    dynamicLinkBinding.progressCratingDynamicLink.visibility = View.INVISIBLE
                    dynamicLinkBinding.tvDynamicLink.visibility = View.GONE
                    dynamicLinkBinding.btnCopyLink.visibility = View.GONE
                    Log.d("createDynamicLink", "error")
                    Toast.makeText(
                        requireActivity(),
                        "حدث خطأ في إنشاء الرابط حاول مرة اخرى",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

    }


    /**
     * Sends a push to the publisher's user_token whose title names the liker when Common.name is
     * known, then writes a notification document into the publisher's notifications subcollection.
     */
    private fun sendAndSaveNotification(resultItems : Post, timestamp : FieldValue?){
        val notification = PushNotification(
            NotificationData(
                if (Common.name != "null") "أعجب ${Common.name} بمشاركتك" else "أعجب بمشاركتك",
                resultItems.post_content,
                true,
                false
            ),
            resultItems.user_token
        )
        sendNotification(notification)


        // The document id is "liked-" plus the post id, so set replaces one document per liked
        // post instead of adding a new one for every like.
        val referenceNotification = db.collection("users")
            .document(resultItems.publisher_id)
            .collection("notifications")
            .document("liked-${resultItems.document_reference!!.id}")
        // time carries the serverTimestamp passed in, resolved when the write is applied;
        // referenceNotification stores the document's own reference.
        referenceNotification.set(hashMapOf(
            "senderId" to auth.currentUser!!.uid,
            "typeNotification" to "post",
            "name" to if (Common.name != "null") Common.name else "",
            "time" to timestamp,
            "idAnime" to "",
            "type" to "post",
            "id" to resultItems.document_reference!!.id,
            "documentReference" to resultItems.document_reference!!,
            "referenceNotification" to referenceNotification
        ))

    }

    /**
     * Login dialog with a custom view and a transparent window; its button closes the dialog and
     * opens LoginActivity.
     */
    private fun showDialogLogin() {
        val alert = AlertDialog.Builder(requireActivity())
        val inflater = LayoutInflater.from(requireActivity())
        val v = inflater.inflate(R.layout.login_alert_dialog, null)
        val login = v.findViewById<Button>(R.id.btn_login_dialog)
        val tvLogin = v.findViewById<TextView>(R.id.text_login_dialog)
        tvLogin.text = "يرجى تسجيل الدخول"
        alert.setView(v)
        val alertDialog = alert.create()
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        alertDialog.show()
        login.setOnClickListener {
            alertDialog.dismiss()
            val login = Intent(requireActivity(), LoginActivity::class.java)
            startActivity(login)
        }

    }

    /**
     * Report dialog: the text must be non-blank, then the post's reports subcollection is queried
     * for an earlier report by this user. None found, or a failed query, leads to sendProblem; an
     * earlier report closes the dialog with a toast.
     */
    private fun showDialogReport(postId: String) {
        val alert = AlertDialog.Builder(requireActivity())
        val inflater = LayoutInflater.from(context)
        val v = inflater.inflate(R.layout.layout_report, null)
        val tv =  v.findViewById<TextView>(R.id.text_report)
        val report = v.findViewById<Button>(R.id.btn_send_report)
        val edReport = v.findViewById<EditText>(R.id.ed_report)
        val progress = v.findViewById<ProgressBar>(R.id.progress_report)
        alert.setView(v)
        tv.text = "الإبلاغ عن هذه المشاركة"
        val alertDialog = alert.create()
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        alertDialog.show()
        report.setOnClickListener {
            if (Common.isInternetAvailable(requireActivity())) {
                if (edReport.text.toString().isNotEmpty() && !edReport.text.toString().isBlank()) {
                    progress.visibility = View.VISIBLE
                    report.visibility = View.GONE


                    // One matching document is enough to know a report exists, hence limit(1).
                    db.collection(Common.POSTS_COLLECTION)
                        .document(postId)
                        .collection("reports")
                        .whereEqualTo("uid", auth.currentUser!!.uid)
                        .limit(1)
                        .get()
                        .addOnSuccessListener { documents ->
                            if (documents.isEmpty) {
                                sendProblem(edReport.text.toString(),alertDialog,progress,report,postId)
                            } else {
                                alertDialog.dismiss()
                                Toast.makeText(
                                    requireActivity(),
                                    "لقد قمت بإبلاغ عن هذه المشاركة من قبل!",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                        .addOnFailureListener {
                            // A failed lookup still sends the report.
                            sendProblem(edReport.text.toString(),alertDialog,progress,report,postId)
                        }




                }
                else {
                    Toast.makeText(
                        requireActivity(),
                        "الرجاء كتابة المشكلة",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }else{
                Toast.makeText(requireActivity(), requireActivity().resources.getString(R.string.no_internet), Toast.LENGTH_SHORT).show()
            }
        }

    }

    /**
     * Writes a report holding uid, post_id, server time and message under an auto id in the post's
     * reports subcollection. Success toasts, closes the dialog and increments the post's reports
     * counter; failure logs and toasts. Exceptions while building the write are swallowed.
     */
    private fun sendProblem(reportStr : String , alertDialog : AlertDialog, progress : ProgressBar, report: Button, postId : String){
        try {
            progress.visibility = View.VISIBLE
            report.visibility = View.GONE
            val dataReport = mapOf(
                "uid" to auth.currentUser!!.uid,
                "post_id" to postId,
                "reported_at" to FieldValue.serverTimestamp(),
                "message" to reportStr
            )

            val referenceReport = db.collection(Common.POSTS_COLLECTION)
                .document(postId)
                .collection("reports")
                .document()

            referenceReport.set(dataReport)
                .addOnCompleteListener {
                    // The send button comes back whatever the outcome, so a failed report can be
                    // sent again.
                    report.visibility = View.VISIBLE
                    if (it.isSuccessful) {
                        progress.visibility = View.GONE
                        Toast.makeText(
                            requireActivity(),
                            "تم الارسال بنجاح",
                            Toast.LENGTH_SHORT
                        ).show()
                        alertDialog.dismiss()
                        val postReference = db.collection(Common.POSTS_COLLECTION).document(postId)
                        // The counter increment is a separate write issued only after the report
                        // document exists.
                        postReference.update("reports", FieldValue.increment(1))


                    }else {
                        progress.visibility = View.GONE
                        Log.d(TAG, "${it.exception?.message}")
                        Toast.makeText(
                            requireActivity(),
                            "خطأ في الارسال حاول مرة اخرى !",
                            Toast.LENGTH_SHORT
                        ).show()

                    }
                }
        }catch (e : java.lang.Exception){

        }
    }

    /**
     * Drops the binding reference so the destroyed view hierarchy is not kept alive; binding must
     * not be read after this point.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
