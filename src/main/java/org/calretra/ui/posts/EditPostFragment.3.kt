package org.calretra.ui.posts

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import com.google.android.material.chip.Chip
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.like.LikeButton
import com.like.OnLikeListener
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.Utils.TimeAgo
import org.calretra.glide.GlideApp

/**
 * Covers the pre-API-23 getColor calls used for the avatar border.
 */
@Suppress("DEPRECATION")
class EditPostFragment : Fragment() {

    private var category: String? = null
    private var oldCategory: String? = null

    private val storageReference: StorageReference =
        FirebaseStorage.getInstance().reference
    private lateinit var auth: FirebaseAuth

    /**
     * Holds the poll option the current user has voted for: 0 means none, 1 to 5 is the option's
     * position. setData sets it from the users_votesN lists. Each option's click handler passes it
     * to voteNow as the previous choice, and only then overwrites it.
     */
    private var selecter = 0

    // Binds a post to the screen: text, counts, badges, like and vote state, click handlers,
    // and the edit controls for the post's owner.
    private fun setData(item: Post) {
        binding.tvUserNameForum.text = item.name

        binding.tvContentForum.setContent(item.post_content)

        binding.tvUserNameForum.text = item.name



        if (item.crated_at != null) {
            // ضبط الوقت من ميلي ثانية بإستخدام الكائن Calendar
            val calendar = Calendar.getInstance()
            // crated_at must be non-null here. The Calendar round trip returns the same epoch
            // milliseconds as toDate().time.
            calendar.timeInMillis = item.crated_at!!.toDate().time

            // كلاس يقوم بتحويل الوقت الحالي الى ترميز صديق لعرض الوقت الى المستخدم
            val timeAgo = TimeAgo()

            //     النص الذي يحوي على الوقت
            val timeText = timeAgo.covertTimeToText(calendar.time.time)

            // The relative time is followed by the post's updated text, separated by a space.
            binding.tvForumDate.text = timeText + " " + item.updated
        }
        else {
            // With no creation time, the date line is cleared so an earlier value does not remain.
            binding.tvForumDate.text = ""
        }
        // The admin list takes precedence over the supervisors list, so a publisher in both is
        // shown as admin. A null list counts as no match, and the supervisors list is still
        // checked when the admin list is null.
        if (Common.admin != null) {
            if (Common.admin!!.contains(item.publisher_id)) {


                binding.tvAdminForum.visibility = View.VISIBLE
                binding.crownImageForum.visibility = View.VISIBLE

                // getColor(int, Theme) exists only from API 23. Older devices use the
                // single-argument form, whose deprecation warning is suppressed for the class.
                if (Build.VERSION.SDK_INT >= 23) {
                    binding.userImageForum.borderColor =
                        requireActivity().resources.getColor(R.color.color_crown, null)
                } else {
                    binding.userImageForum.borderColor =
                        requireActivity().resources.getColor(R.color.color_crown)
                }

            } else if (Common.supervisors != null) {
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

        // Negative counts are shown as 0. Locale.US gives Western digits and comma grouping
        // whatever the device locale, e.g. 12345 becomes "12,345".
        if (item.likes < 0) binding.tvCountLikesForum.text =
            "0"
        else binding.tvCountLikesForum.text =
            NumberFormat.getNumberInstance(Locale.US)
                .format(item.likes).toString()


        if (item.dislikes < 0) binding.tvCountDislikesForum.text =
            "0"
        else binding.tvCountDislikesForum.text =
            NumberFormat.getNumberInstance(Locale.US)
                .format(item.dislikes).toString()

        if (item.comments < 0) binding.tvCountCommentsForum.text =
            "0"
        else binding.tvCountCommentsForum.text =
            NumberFormat.getNumberInstance(Locale.US)
                .format(item.comments).toString()

        // On the user's own post both buttons start unliked. The block below can still set them
        // again if the uid is in users_likes or users_dislikes.
        if (auth.currentUser != null) {
            if (item.publisher_id == auth.currentUser!!.uid)
            {
                binding.icLikeForum.isLiked = false

                binding.icDislikeForum.isLiked = false
            }
        }
        // Any exception while reading the like lists is only logged. Binding then continues with
        // spoiler, comments, photos and polls.
        try {
            //   هذه الحالة يتم تميز بها الإعجاب وعدم الإعجاب الذي يقوم به المستخدم
            if (item.users_likes != null)
                // An empty or null list leaves the button in whatever state it already had.
                if (item.users_likes!!.size >= 1) {
                    if (auth.currentUser != null) {
                        if (
                            item.users_likes!!.contains(
                                auth.currentUser!!.uid
                            )
                        ) {
                            binding.icLikeForum.isLiked = true
                            // The user's own like is in the list, but the stored count may still
                            // be 0. The count is then shown as "1", so it is never below the
                            // user's own like. Example: likes = 0 and the uid is in users_likes,
                            // so "1" is shown.
                            if (item.likes < 1) binding.tvCountLikesForum.text =
                                "1"
                        } else {
                            binding.icLikeForum.isLiked = false
                        }
                    }
                }


            if (item.users_dislikes != null)
                if (item.users_dislikes!!.size >= 1) {

                    if (auth.currentUser != null) {
                        if (item.users_dislikes!!
                                .contains(
                                    auth.currentUser!!.uid
                                )
                        ) {
                            binding.icDislikeForum.isLiked = true
                            // Same floor as for likes: a recorded dislike by this user shows at
                            // least "1".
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
        // A spoiler post hides its content until btnShowSpoilerPost is tapped.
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

        // Comments are disabled: both LikeButton states use the same "off" icon, so tapping does
        // not change it, and the count is hidden.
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
            binding.tvCountCommentsForum.visibility = View.VISIBLE
            binding.icCommentsForum.setLikeDrawable(
                AppCompatResources.getDrawable(requireActivity(), R.drawable.ic_comment_16))
            binding.icCommentsForum.setUnlikeDrawable(
                AppCompatResources.getDrawable(requireActivity(), R.drawable.ic_comment_16))
        }

        //         تحميل الصور الشخصية الخاصة بالمستخدمين
        val imageRef = storageReference.child(item.user_picture_path)
        // The avatar is loaded from the Firebase Storage path, scaled to 150 by 150 and
        // center-cropped. The default user image is shown while loading and on failure.
        GlideApp.with(requireActivity())
            .load(imageRef)
            .override(150, 150)
            .centerCrop()
            .error(R.drawable.user)
            .placeholder(R.drawable.user)
            .into(binding.userImageForum)





        binding.btnShowSpoilerPost.setOnClickListener {
            binding.linearPostContentSpoiler.visibility = View.GONE

            binding.linearPostContent.visibility = View.VISIBLE


        }


        // Common.UserId and Common.UserName are set before navigating, because the user page reads
        // them from there. The name row below does the same.
        binding.userImageForum.setOnClickListener {
            ////                حفظ البيانات المرسلة في المتغيرات الشاملة
            Common.UserId = item.publisher_id
            Common.UserName = item.name

            activityViewModel.setMantra("mantra1")

            //            انتقال الى الاندرويد فيو المكسة (صفحة معلومات المستخدم)
            requireActivity().findNavController(R.id.nav_host_fragment_activity_main)
                .navigate(R.id.action_to_userFragment)
        }

        binding.linearTvNameAndTime.setOnClickListener {
            ////                حفظ البيانات المرسلة في المتغيرات الشاملة
            Common.UserId = item.publisher_id
            Common.UserName = item.name

            activityViewModel.setMantra("mantra1")

            //            انتقال الى الاندرويد فيو المكسة (صفحة معلومات المستخدم)
            requireActivity().findNavController(R.id.nav_host_fragment_activity_main)
                .navigate(R.id.action_to_userFragment)
        }

        //عند الضغط على قائمة الخيارات
        binding.frameLayoutMenu.setOnClickListener {
            showPopupMenu(binding.frameLayoutMenu, item)
        }



        // Photo posts always pass a list to loadPhotos. The multi-photo field is used when
        // number_of_photos > 0; otherwise the single photo_url is wrapped in a one-item list.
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

            binding.linearListPhotosEditPost.visibility = View.GONE

            binding.mainPollItem.visibility = View.VISIBLE

            binding.seekBar1.progress = 0
            binding.seekBar2.progress = 0
            binding.seekBar3.progress = 0
            binding.seekBar4.progress = 0
            binding.seekBar5.progress = 0

            binding.seekBar1.setOnTouchListener { _, _ -> false }
            binding.seekBar2.setOnTouchListener { _, _ -> false }
            binding.seekBar3.setOnTouchListener { _, _ -> false }
            binding.seekBar4.setOnTouchListener { _, _ -> false }
            binding.seekBar5.setOnTouchListener { _, _ -> false }

            binding.linearLayoutOptionPoll1.setOnClickListener {

                Log.d("xss", "linearLayoutOptionPoll1")

                if (auth.currentUser != null) {
                    // A publisher cannot vote on their own poll. The tap is ignored without a
                    // message.
                    if (item.publisher_id == auth.currentUser!!.uid) return@setOnClickListener

                    // All five options are disabled before the vote is sent, so quick taps cannot
                    // fire a second voteNow. They are enabled again only when setData runs its
                    // poll branch.
                    binding.linearLayoutOptionPoll1.isEnabled = false
                    binding.linearLayoutOptionPoll2.isEnabled = false
                    binding.linearLayoutOptionPoll3.isEnabled = false
                    binding.linearLayoutOptionPoll4.isEnabled = false
                    binding.linearLayoutOptionPoll5.isEnabled = false

                    binding.seekBar1.progress = 0
                    binding.seekBar2.progress = 0
                    binding.seekBar3.progress = 0
                    binding.seekBar4.progress = 0
                    binding.seekBar5.progress = 0
                    // The old selecter value is passed before it is replaced on the next line.
                    // voteNow therefore sees both the previous option and the new one. Example:
                    // switching from option 2 to option 1 calls voteNow(item, 1, 2).
                    voteNow(
                        item, 1, selecter
                    )
                    selecter = 1
                }
                else {
                    // A signed-out user is offered the login dialog when online. When offline,
                    // only a no-internet toast is shown.
                    if (Common.isConnectedToNetwork(requireActivity())) {
                        showDialogLogin()
                        Toast.makeText(context, "يرجى تسجيل الدخول", Toast.LENGTH_SHORT)
                            .show()
                    } else {
                        Toast.makeText(
                            requireContext(),
                            requireActivity().resources.getString(R.string.no_internet),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

            }
            binding.linearLayoutOptionPoll2.setOnClickListener {

                Log.d("xss", "linearLayoutOptionPoll2")


                if (auth.currentUser != null) {
                    if (item.publisher_id == auth.currentUser!!.uid) return@setOnClickListener



                    binding.linearLayoutOptionPoll1.isEnabled = false
                    binding.linearLayoutOptionPoll2.isEnabled = false
                    binding.linearLayoutOptionPoll3.isEnabled = false
                    binding.linearLayoutOptionPoll4.isEnabled = false
                    binding.linearLayoutOptionPoll5.isEnabled = false

                    binding.seekBar1.progress = 0
                    binding.seekBar2.progress = 0
                    binding.seekBar3.progress = 0
                    binding.seekBar4.progress = 0
                    binding.seekBar5.progress = 0
                    voteNow(
                        item, 2, selecter
                    )

                    selecter = 2
                }
                else {
                    if (Common.isConnectedToNetwork(requireActivity())) {
                        showDialogLogin()
                        Toast.makeText(context, "يرجى تسجيل الدخول", Toast.LENGTH_SHORT)
                            .show()
                    } else {
                        Toast.makeText(
                            requireContext(),
                            requireActivity().resources.getString(R.string.no_internet),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }


            }
            binding.linearLayoutOptionPoll3.setOnClickListener {

                Log.d("xss", "linearLayoutOptionPoll3")


                if (auth.currentUser != null) {
                    if (item.publisher_id == auth.currentUser!!.uid) return@setOnClickListener



                    binding.linearLayoutOptionPoll1.isEnabled = false
                    binding.linearLayoutOptionPoll2.isEnabled = false
                    binding.linearLayoutOptionPoll3.isEnabled = false
                    binding.linearLayoutOptionPoll4.isEnabled = false
                    binding.linearLayoutOptionPoll5.isEnabled = false

                    binding.seekBar1.progress = 0
                    binding.seekBar2.progress = 0
                    binding.seekBar3.progress = 0
                    binding.seekBar4.progress = 0
                    binding.seekBar5.progress = 0
                    voteNow(
                        item, 3, selecter
                    )

                    selecter = 3
                }
                else {
                    if (Common.isConnectedToNetwork(requireActivity())) {
                        showDialogLogin()
                        Toast.makeText(context, "يرجى تسجيل الدخول", Toast.LENGTH_SHORT)
                            .show()
                    } else {
                        Toast.makeText(
                            requireContext(),
                            requireActivity().resources.getString(R.string.no_internet),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }


            }
            binding.linearLayoutOptionPoll4.setOnClickListener {

                Log.d("xss", "linearLayoutOptionPoll4")


                if (auth.currentUser != null) {
                    if (item.publisher_id == auth.currentUser!!.uid) return@setOnClickListener



                    binding.linearLayoutOptionPoll1.isEnabled = false
                    binding.linearLayoutOptionPoll2.isEnabled = false
                    binding.linearLayoutOptionPoll3.isEnabled = false
                    binding.linearLayoutOptionPoll4.isEnabled = false
                    binding.linearLayoutOptionPoll5.isEnabled = false

                    binding.seekBar1.progress = 0
                    binding.seekBar2.progress = 0
                    binding.seekBar3.progress = 0
                    binding.seekBar4.progress = 0
                    binding.seekBar5.progress = 0
                    voteNow(
                        item, 4, selecter
                    )
                    selecter = 4
                }
                else {
                    if (Common.isConnectedToNetwork(requireActivity())) {
                        showDialogLogin()
                        Toast.makeText(context, "يرجى تسجيل الدخول", Toast.LENGTH_SHORT)
                            .show()
                    } else {
                        Toast.makeText(
                            requireContext(),
                            requireActivity().resources.getString(R.string.no_internet),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }


            }
            binding.linearLayoutOptionPoll5.setOnClickListener {

                Log.d("xss", "linearLayoutOptionPoll5")


                if (auth.currentUser != null) {
                    if (item.publisher_id == auth.currentUser!!.uid) return@setOnClickListener


                    binding.linearLayoutOptionPoll1.isEnabled = false
                    binding.linearLayoutOptionPoll2.isEnabled = false
                    binding.linearLayoutOptionPoll3.isEnabled = false
                    binding.linearLayoutOptionPoll4.isEnabled = false
                    binding.linearLayoutOptionPoll5.isEnabled = false

                    binding.seekBar1.progress = 0
                    binding.seekBar2.progress = 0
                    binding.seekBar3.progress = 0
                    binding.seekBar4.progress = 0
                    binding.seekBar5.progress = 0
                    voteNow(
                        item, 5, selecter
                    )

                    selecter = 5
                }
                else {
                    if (Common.isConnectedToNetwork(requireActivity())) {
                        showDialogLogin()
                        Toast.makeText(context, "يرجى تسجيل الدخول", Toast.LENGTH_SHORT)
                            .show()
                    } else {
                        Toast.makeText(
                            requireContext(),
                            requireActivity().resources.getString(R.string.no_internet),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }


            }


            // Every poll bind re-enables the options and clears the percentages. Without this,
            // options disabled after a vote stay disabled, and old percentages stay on screen for
            // a poll the user has not voted on.
            binding.linearLayoutOptionPoll1.isEnabled = true
            binding.linearLayoutOptionPoll2.isEnabled = true
            binding.linearLayoutOptionPoll3.isEnabled = true
            binding.linearLayoutOptionPoll4.isEnabled = true
            binding.linearLayoutOptionPoll5.isEnabled = true

            binding.tvPercent1.text = ""
            binding.tvPercent2.text = ""
            binding.tvPercent3.text = ""
            binding.tvPercent4.text = ""
            binding.tvPercent5.text = ""

            binding.tvCountVotes.text = "عدد الأصوات: ${item.votes}"
            // Every bar gets the unselected drawable first. The user's option is then switched to
            // the selected one. If this reset is removed, an earlier highlight stays on another
            // bar.
            binding.seekBar1.progressDrawable = ContextCompat.getDrawable(requireActivity(), R.drawable.progress_poll)
            binding.seekBar2.progressDrawable = ContextCompat.getDrawable(requireActivity(), R.drawable.progress_poll)
            binding.seekBar3.progressDrawable = ContextCompat.getDrawable(requireActivity(), R.drawable.progress_poll)
            binding.seekBar4.progressDrawable = ContextCompat.getDrawable(requireActivity(), R.drawable.progress_poll)
            binding.seekBar5.progressDrawable = ContextCompat.getDrawable(requireActivity(), R.drawable.progress_poll)

            // Only sizes 2 to 5 have a branch. With any other size (0, 1, 6 or more) nothing here
            // runs. Rows 3 to 5 keep their earlier visibility, and selecter keeps its earlier
            // value.
            when (item.poll_options!!.size) {
                2 -> {
                    binding.seekBar1.progress = 0
                    binding.seekBar2.progress = 0
                    // With two options the third to fifth bars are hidden, so their progress is
                    // left untouched. The wider branches set every visibility explicitly because
                    // the same views are reused on each bind.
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
                    if (auth.currentUser != null) {
                        // The vote lists are checked in order, and the first list holding the uid
                        // wins. calculatePercent runs only when the user has voted. A user who has
                        // not voted sees empty percentages and progress 0.
                        if (item.users_votes1.contains(auth.currentUser!!.uid)) {
                            selecter = 1
                            binding.seekBar1.progressDrawable =
                                ContextCompat.getDrawable(
                                    requireActivity(),
                                    R.drawable.progress_poll_selected
                                )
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

            // Posts that are neither photo nor poll show only their text.
            binding.mainPollItem.visibility = View.GONE
        }




        // Common.setClicked is set before the link opens, and the link text is passed to
        // ACTION_VIEW as it is.
        binding.tvContentForum.setLinkClickListener { p0, p1, p2 ->
            Common.setClicked = true

            Intent(
                Intent.ACTION_VIEW,
                Uri.parse(p0)
            ).also { startActivity(it) }
        }


        // Like button click listener
        binding.icLikeForum.setOnLikeListener(object : OnLikeListener {
            override fun liked(likeButton: LikeButton) {
                // LikeButton has already flipped its state when this runs. Each early exit sets
                // isLiked back, so the icon matches what was actually stored.
                if (!Common.isInternetAvailable(requireActivity())) {
                    likeButton.isLiked = false
                    Toast.makeText(
                        context,
                        requireActivity().resources.getString(R.string.no_internet),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }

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
                        likeButton.isLiked = false
                        Toast.makeText(
                            context,
                            "لا يمكنك الاعجاب بمشاركتك",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    else {
                        // Like and dislike exclude each other. The dislike is cleared in code
                        // here, so removeDisLike is called directly before addLike.
                        if (binding.icDislikeForum.isLiked) {
                            //                                اذا كانت المشاركة غير معجب بها
                            binding.icDislikeForum.isLiked = false

                            removeDisLike(item)
                        }


                        // The string "null" is the value checked here. When it matches,
                        // getUserInfo is called before the like is written.
                        if (Common.name == "null") {
                            getUserInfo()
                        }

                        //                            add like
                        addLike(item)
                    }
                }
            }

            // Undoing a like has no owner check. Only connectivity and sign-in are checked, and on
            // failure the button goes back to liked.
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
                        // Mirror of the like handler: an existing like is cleared and removed
                        // before the dislike is added.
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


        //عند الضغط على زر التعقيبات
        //عند الضغط على زر التعقيبات
        binding.icCommentsForum.setOnClickListener {
            //                    حفظ البيانات المرسلة في المتغيرات الشاملة
            Common.objectIdText = item.object_id

            // The flag is inverted on every tap, so its observers see a change even when the same
            // post is opened twice.
            activityViewModel.setOnTopic(!activityViewModel.onTopic.value!!)


            //                    انتقال الى الاندرويد فيو المكسة (صفحة التعقيبات)
            requireActivity().findNavController(R.id.nav_host_fragment_activity_main)
                .navigate(R.id.action_to_commentsFragments)
        }



        //عند الضغط على صورة في المشاركة
        binding.imageViewEditPost.setOnClickListener {
            //                    حفظ البيانات المرسلة في المتغيرات الشاملة
            sharedViewModel.send2Data(
                item.photo_url,
                item.post_content
            )

            //                    انتقال الى الاندرويد فيو المكسة (صفحة الصور)
            requireActivity().findNavController(R.id.nav_host_fragment_activity_main)
                .navigate(R.id.action_to_viewImagesEditPostFragment)
        }
        binding.imageViewEditPost2.setOnClickListener {
            //                    حفظ البيانات المرسلة في المتغيرات الشاملة
            sharedViewModel.send2Data(
                item.photo_url_2,
                item.post_content
            )

            //                    انتقال الى الاندرويد فيو المكسة (صفحة الصور)
            requireActivity().findNavController(R.id.nav_host_fragment_activity_main)
                .navigate(R.id.action_to_viewImagesEditPostFragment)
        }
        binding.imageViewEditPost3.setOnClickListener {
            //                    حفظ البيانات المرسلة في المتغيرات الشاملة
            sharedViewModel.send2Data(
                item.photo_url_3,
                item.post_content
            )

            //                    انتقال الى الاندرويد فيو المكسة (صفحة الصور)
            requireActivity().findNavController(R.id.nav_host_fragment_activity_main)
                .navigate(R.id.action_to_viewImagesEditPostFragment)
        }
        binding.imageViewEditPost4.setOnClickListener {
            //                    حفظ البيانات المرسلة في المتغيرات الشاملة
            sharedViewModel.send2Data(
                item.photo_url_4,
                item.post_content
            )

            //                    انتقال الى الاندرويد فيو المكسة (صفحة الصور)
            requireActivity().findNavController(R.id.nav_host_fragment_activity_main)
                .navigate(R.id.action_to_viewImagesEditPostFragment)
        }


        //        تعديل المشاركة
        if (auth.currentUser != null) {
            // Only the publisher gets the edit panel. This branch returns early, so the hide at
            // the end of the function runs only for other users and signed-out users.
            if (auth.currentUser!!.uid == item.publisher_id) {
                binding.edMessageContent.setText(item.post_content)
                binding.checkboxSpoilerPost.isChecked = item.spoiler
                binding.checkboxCommentEnabled.isChecked = item.comment_enabled

                binding.linearEditPost.visibility = View.VISIBLE

                // The chips are removed before they are added again, so repeated binds do not
                // stack duplicate chips.
                binding.chipGroupEditTypePost.removeAllViews()

                val listFilters = ArrayList<String>()

                listFilters.add("غير محدد")
                listFilters.add("الأخبار")
                listFilters.add("ميمز")
                listFilters.add("استطلاع رأي")
                listFilters.add("معلومات")
                listFilters.add("الشخصيات")
                listFilters.add("الأسئلة")
                listFilters.add("فعاليات")

                // category starts as the value getCategory returns for the stored category. It is
                // matched against chip labels below to preselect a chip. A chip change replaces it
                // with one of the keys above.
                category =
                    getCategory(item.category)
                oldCategory = category




                for (i in listFilters.indices) {
                    val chip = LayoutInflater.from(context)
                        .inflate(R.layout.chip_filter_item, null, false) as Chip
                    chip.text = listFilters[i]
                    // Chip ids are the label indexes 0 to 7, unique inside this group.
                    chip.id = i
                    binding.chipGroupEditTypePost.addView(chip)

                    // A category of "null" preselects the first chip, "غير محدد".
                    if (category == "null" && i == 0) {
                        chip.isChecked = true
                    }

                    if (listFilters[i] == category) {
                        chip.isChecked = true
                    }


                    chip.setOnCheckedChangeListener { buttonView, isChecked ->
                        if (isChecked) {

                            val string =
                                (buttonView as Chip).text.toString()

                            // Maps each chip label to the key used for storage. "غير محدد" and any
                            // unknown label map to the string "null". "eventz" is written with
                            // that exact spelling.
                            category = when (string) {
                                "غير محدد" -> {
                                    "null"
                                }
                                "استطلاع رأي" -> {
                                    "poll"
                                }
                                "الأخبار" -> {
                                    "news"
                                }
                                "ميمز" -> {
                                    "memes"
                                }
                                "معلومات" -> {
                                    "info"
                                }
                                "الشخصيات" -> {
                                    "characters"
                                }
                                "الأسئلة" -> {
                                    "question"
                                }
                                "فعاليات" -> {
                                    "eventz"
                                }
                                else -> "null"
                            }

                            Toast.makeText(
                                requireContext(),
                                "category: $string",
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            // Unchecking a chip sets category to "null".
                            category = "null"
                        }
                    }
                }



                // Posts flagged new_update show a note that the post is under review.
                if (item.new_update) {
                    binding.tvThisPostIsUnderReview.visibility =
                        View.VISIBLE
                }

                // The current text is copied to old_post_content before it is replaced. The new
                // text is trimmed. The category fields are written only when the chosen category
                // differs from the one captured at bind.
                binding.btnSavePost.setOnClickListener {
                    item.old_post_content = item.post_content

                    item.post_content =
                        binding.edMessageContent.text.trim().toString()

                    item.spoiler = binding.checkboxSpoilerPost.isChecked
                    item.comment_enabled =
                        binding.checkboxCommentEnabled.isChecked

                    // oldCategory is set once per bind. It is not updated here, so a second save
                    // without a new bind compares against the same starting value.
                    if (oldCategory != category) {
                        item.old_category = oldCategory!!
                        item.new_category = category!!
                    }
                    updatePost(item)

                    cancelAllAnimations()
                }
                return
            }
        }
        // Reached when no one is signed in or the viewer is not the publisher.
        binding.linearEditPost.visibility = View.GONE
    }

}
