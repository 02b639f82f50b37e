package org.calretra.ui.posts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import com.google.gson.Gson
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

class ForumAdapter(
    private val context: Context, private var listItems: List<Any?>,
    private val fromMain: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view)

    private var selecter = 0
    val ITEM = 0
    private val TAG = "forumAdapter"
    val LOADING = 1
    private val auth: FirebaseAuth = FirebaseAuth.getInstance()
    private val db = FirebaseFirestore.getInstance()
    private val storageReference = FirebaseStorage.getInstance().reference

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewholder: RecyclerView.ViewHolder
        if (viewType == ITEM) {
            val view: View =
                LayoutInflater.from(parent.context).inflate(R.layout.forum_item, parent, false)
            viewholder = ItemViewHolderForum(view)
        } else {
            val view: View =
                LayoutInflater.from(parent.context).inflate(R.layout.loading_layout, parent, false)
            viewholder = LoadingViewHolder(view)
        }
        return viewholder
    }

    override fun getItemViewType(position: Int): Int {
        return if (listItems[position] != null) {
            ITEM
        } else {
            LOADING
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (listItems[position] != null) {
            val forum = holder as ItemViewHolderForum
            val item = listItems[position] as Post

            forum.tvUserNameForum.text = item.name
            forum.tvContentForum.setContent(item.post_content) // يجهز النص جاهز للعرض

            if (Common.admin?.contains(item.publisher_id) == true) {
                forum.tvAdminForum.text = "الإدارة"
                forum.tvAdminForum.visibility = View.VISIBLE
                forum.crownImageForum.visibility = View.VISIBLE
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    forum.userImageForum.setBorderColor(
                        context.resources.getColor(
                            R.color.color_crown,
                            null
                        )
                    )
                } else forum.userImageForum.setBorderColor(
                    context.resources.getColor(
                        R.color.color_crown
                    )
                )
            } else {
                if (Common.supervisors?.contains(item.publisher_id) == true) {
                    forum.tvAdminForum.text = "مشرف"
                    forum.tvAdminForum.visibility = View.VISIBLE
                    forum.crownImageForum.visibility = View.GONE

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        forum.userImageForum.setBorderColor(
                            context.resources.getColor(
                                R.color.backgroundCardView_2,
                                null
                            )
                        )
                    } else {
                        forum.userImageForum.setBorderColor(
                            context.resources.getColor(
                                R.color.backgroundCardView_2
                            )
                        )
                    }

                } else {
                    forum.tvAdminForum.visibility = View.GONE
                    forum.crownImageForum.visibility = View.GONE
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        forum.userImageForum.setBorderColor(
                            context.resources.getColor(
                                R.color.backgroundCardView_2,
                                null
                            )
                        )
                    } else {
                        forum.userImageForum.setBorderColor(
                            context.resources.getColor(
                                R.color.backgroundCardView_2
                            )
                        )
                    }

                }
            }
            forum.btnLike.isLiked = false
            forum.btnDislike.isLiked = false
            if (item.crated_at != null) {
                val c = Calendar.getInstance()
                c.setTimeInMillis(item.crated_at!!.toDate().getTime())
                val timeAgo = TimeAgo()
                val lastSeen = timeAgo.covertTimeToText(c.time.time)
                val date: String = lastSeen + " " + item.updated
                forum.tvForumDate.text = date
            } else {
                forum.tvForumDate.text = ""
            }

            if (item.likes < 0) {
                forum.tvCountLikes.text = "0"
            } else {
                forum.tvCountLikes.text =
                    NumberFormat.getNumberInstance(Locale.US).format(item.likes).toString()
            }
            if (item.dislikes < 0) {
                forum.tvCountDislikes.text = "0"
            } else {
                forum.tvCountDislikes.text =
                    NumberFormat.getNumberInstance(Locale.US).format(item.dislikes).toString()
            }
            if (item.comments < 0) {
                forum.tvCountCommentsForum.text = "0"
            } else {
                forum.tvCountCommentsForum.text =
                    NumberFormat.getNumberInstance(Locale.US).format(item.comments)
            }

            if (auth.currentUser != null) {
                if (item.publisher_id == auth.currentUser!!.uid) {
                    forum.btnLike.isLiked = false
                    forum.btnDislike.isLiked = false
                }
            }
            try {
                if (item.users_likes != null && item.users_likes!!.size >= 1 && auth.currentUser != null) {
                    if (item.users_likes!!.contains(auth.currentUser!!.uid)) {
                        (holder as ItemViewHolderForum?)!!.btnLike.isLiked = true
                        if (item.likes < 1) {
                            (holder as ItemViewHolderForum?)!!.tvCountLikes.text = "1"
                        }
                    } else {
                        (holder as ItemViewHolderForum?)!!.btnLike.isLiked = false
                    }
                }
                if (item.users_dislikes != null && item.users_dislikes!!.size >= 1 && auth.currentUser != null) {
                    if (item.users_dislikes!!.contains(auth.currentUser!!.uid)) {
                        (holder as ItemViewHolderForum?)!!.btnDislike.isLiked = true
                        if (item.dislikes < 1) {
                            (holder as ItemViewHolderForum?)!!.tvCountDislikes.text = "1"
                        }
                    } else {
                        (holder as ItemViewHolderForum?)!!.btnDislike.isLiked = false
                    }
                }
            } catch (e: java.lang.Exception) {
                Log.d("asd", "error-> " + holder + ".bindingAdapterPosition: " + e.message)
            }


            if (item.spoiler) {
                forum.linearPostContent.visibility = View.GONE
                forum.linearPostContentSpoiler.visibility = View.VISIBLE
            } else {
                forum.linearPostContentSpoiler.visibility = View.GONE
                forum.linearPostContent.visibility = View.VISIBLE
            }

            if (!item.comment_enabled) {
                forum.btnCommentsForum.setLikeDrawable(
                    AppCompatResources.getDrawable(
                        context,
                        R.drawable.ic_comment_off
                    )
                )
                forum.btnCommentsForum.setUnlikeDrawable(
                    AppCompatResources.getDrawable(
                        context,
                        R.drawable.ic_comment_off
                    )
                )
                forum.tvCountCommentsForum.visibility = View.GONE
            } else {
                forum.tvCountCommentsForum.visibility = View.VISIBLE
                forum.btnCommentsForum.setLikeDrawable(
                    AppCompatResources.getDrawable(
                        context,
                        R.drawable.ic_comment_16
                    )
                )
                forum.btnCommentsForum.setUnlikeDrawable(
                    AppCompatResources.getDrawable(
                        context,
                        R.drawable.ic_comment_16
                    )
                )
            }

            if (!fromMain) {
                if (item.pinned) {
                    forum.tvPostStatus.text = "هذه المشاركة مُثبّتة"
                    forum.tvPostStatus.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.ic_push_pin_16,
                        0
                    );
                    forum.tvPostStatus.visibility = View.VISIBLE
                } else {
                    forum.tvPostStatus.visibility = View.GONE
                }
            } else {
                forum.tvPostStatus.visibility = View.GONE
            }
            forum.seek_bar1.progress = 0
            forum.seek_bar2.progress = 0
            forum.seek_bar3.progress = 0
            forum.seek_bar4.progress = 0
            forum.seek_bar5.progress = 0

            val pathReference = storageReference.child(item.user_picture_path)

            GlideApp.with(context)
                .load(pathReference)
                .override(150, 150)
                .centerCrop()
                .error(R.drawable.user)
                .placeholder(R.drawable.user)
                .into(forum.userImageForum)

            forum.btnShowSpoilerPost.setOnClickListener {
                forum.linearPostContentSpoiler.visibility = View.GONE
                forum.linearPostContent.visibility = View.VISIBLE
            }

            forum.userImageForum.setOnClickListener{
                    UserInfoBottomSheet.newInstance(item.publisher_id).show(
                        (context as androidx.fragment.app.FragmentActivity).supportFragmentManager,
                    "user_info_bottom_sheet"
                )


            }

            forum.linearTvNameAndTime.setOnClickListener {
                if (auth.currentUser != null){
                    val intent = Intent(context, ForumDetailsActivity::class.java)
                    intent.putExtra("userImageUrl", item.user_picture_path)
                    intent.putExtra("idAuthor", item.publisher_id)
                    intent.putExtra("postID", item.post_ID)
                    context.startActivity(intent)
                    (context as Activity).overridePendingTransition(
                        R.anim.animation_enter_, R.anim.animation_leave
                    )
                } else {
                    showDialogLogin()
                }

            }
            forum.frameLayoutMenu.setOnClickListener {
                val popupMenu = PopupMenu(context, it)
                popupMenu.gravity = Gravity.END
                popupMenu.menuInflater.inflate(R.menu.post_menu, popupMenu.menu)
                popupMenu.menu.getItem(1).setVisible(false)


                if (auth.currentUser != null){
                    if (auth.currentUser!!.uid == item.publisher_id) {
                        popupMenu.menu.getItem(1).isVisible = true
                    }
                    if (item.pinned) {
                        popupMenu.menu.getItem(0).setTitle("إلغاء التثبيت")
                    } else {
                        popupMenu.menu.getItem(0).setTitle("تثبيت المشاركة")
                    }

                }


                populateUserMenu(popupMenu.menu)
                popupMenu.setOnMenuItemClickListener { menuItem ->
                    val key = menuItem.itemId
                    if (key == R.id.reprot) {
                        if (auth.currentUser != null) {
                            ReportDialog.newInstance("", item.post_ID)
                                .show((context as FragmentActivity).supportFragmentManager, "report")
                        } else {
                            showDialogLogin()
                        }
                    } else if (key == R.id.ReportProblem) {

                        if (auth.currentUser != null) {
                            if (auth.currentUser!!.uid == item.publisher_id) {

                                val gson = Gson()
                                val post = gson.toJson(item)

                                (context as Activity).startActivityForResult(
                                    Intent(
                                        context,
                                        CreateNewForum::class.java
                                    ).putExtra("Post", post), 100
                                )
                                (context as Activity).overridePendingTransition(
                                    R.anim.animation_enter_,
                                    R.anim.animation_leave
                                )

                            }

                        } else {
                            showDialogLogin()
                        }
                    }

                    if (key == R.id.CopyItem) {

                            pinPost(item, context)

                    } else if (key == 2) {
                        if (Common.admin!!.contains(auth.currentUser!!.uid)) {
                            hideComment(item, context as ForumFragment, listItems.indexOf(item))
                        }
                    } else if (key == 3) {
                        if (Common.admin!!.contains(auth.currentUser!!.uid) || Common.supervisors!!.contains(
                                auth.currentUser!!.uid
                            )
                        ) {
                            deletePost(item, listItems.indexOf(item), context)
                        }
                    } else if (key == R.id.CopyRecord) {
                        Clipboard.copyToClipboard(context, item.post_ID)
                    } else if (key == R.id.sapm) {
                        SpamDialog.newInstance(item.post_content).show((context as AppCompatActivity).supportFragmentManager, "spam")
                    }

                    false
                }
                popupMenu.show()
            }



        if (item.type == "photo") {
            forum.mainPollItem.visibility = View.GONE
            if (item.number_of_photos > 0) {
                loadPhotos(item.photos_url, forum)
            } else {
                val photosUrl = ArrayList<String>()
                photosUrl.add(item.photo_url)
                loadPhotos(photosUrl, forum)
            }
        } else if (item.type == "poll" && item.poll_options != null) {
            forum.linearListPhotosPost.visibility = View.GONE
            forum.mainPollItem.visibility = View.VISIBLE
            forum.seek_bar1.progress = 0
            forum.seek_bar2.progress = 0
            forum.seek_bar3.progress = 0
            forum.seek_bar4.progress = 0
            forum.seek_bar5.progress = 0
            forum.seek_bar1.setOnTouchListener { view: View, motionEvent: MotionEvent ->
                true
            }
            forum.seek_bar2.setOnTouchListener { view: View, motionEvent: MotionEvent ->
                true
            }
            forum.seek_bar3.setOnTouchListener { view: View, motionEvent: MotionEvent ->
                true
            }
            forum.seek_bar4.setOnTouchListener { view: View, motionEvent: MotionEvent ->
                true
            }
            forum.seek_bar5.setOnTouchListener { view: View, motionEvent: MotionEvent ->
                true
            }
            forum.linearLayoutOptionPoll1.setOnClickListener {
                if (auth.currentUser != null) {
                    if (!item.users_votes1.contains(auth.currentUser!!.uid) &&
                        !item.users_votes2.contains(auth.currentUser!!.uid) &&
                        !item.users_votes3.contains(auth.currentUser!!.uid) &&
                        !item.users_votes4.contains(auth.currentUser!!.uid) &&
                        !item.users_votes5.contains(auth.currentUser!!.uid)
                    ) {
                        ///لم يصوت المستخدم من قبل
                        item.users_votes1.add(auth.currentUser!!.uid)
                        selecter = 1
                        forum.seek_bar1.progressDrawable = ContextCompat.getDrawable(
                                context,
                                R.drawable.progress_poll_selected
                            )
                        when (item.poll_options!!.size) {
                            2 -> calculatePercent(2, forum, item)
                            3 -> calculatePercent(3, forum, item)
                            4 -> calculatePercent(4, forum, item)
                            5 -> calculatePercent(5, forum, item)
                        }

                        db.collection("Forum")
                            .document(item.post_ID)
                            .update(
                                "users_votes1",
                                FieldValue.arrayUnion(auth.currentUser!!.uid),
                                "votes",
                                item.votes + 1
                            )
                        item.votes = item.votes + 1
                        forum.tvCountVotes.text = "عدد الأصوات: " + item.votes

                    }
                } else {
                    showDialogLogin()
                }
            }
            forum.linearLayoutOptionPoll2.setOnClickListener {
                if (auth.currentUser != null) {
                    if (!item.users_votes1.contains(auth.currentUser!!.uid) &&
                        !item.users_votes2.contains(auth.currentUser!!.uid) &&
                        !item.users_votes3.contains(auth.currentUser!!.uid) &&
                        !item.users_votes4.contains(auth.currentUser!!.uid) &&
                        !item.users_votes5.contains(auth.currentUser!!.uid)
                    ) {
                        item.users_votes2.add(auth.currentUser!!.uid)
                        selecter = 2
                        forum.seek_bar2.progressDrawable =
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.progress_poll_selected
                            )
                        when (item.poll_options!!.size) {
                            2 -> calculatePercent(2, forum, item)
                            3 -> calculatePercent(3, forum, item)
                            4 -> calculatePercent(4, forum, item)
                            5 -> calculatePercent(5, forum, item)
                        }
                        db.collection("Forum")
                            .document(item.post_ID)
                            .update(
                                "users_votes2",
                                FieldValue.arrayUnion(auth.currentUser!!.uid),
                                "votes",
                                item.votes + 1
                            )
                        item.votes = item.votes + 1
                        forum.tvCountVotes.text = "عدد الأصوات: " + item.votes

                    }
                } else {
                    showDialogLogin()
                }
            }
            forum.linearLayoutOptionPoll3.setOnClickListener {
                if (auth.currentUser != null) {
                    if (!item.users_votes1.contains(auth.currentUser!!.uid) &&
                        !item.users_votes2.contains(auth.currentUser!!.uid) &&
                        !item.users_votes3.contains(auth.currentUser!!.uid) &&
                        !item.users_votes4.contains(auth.currentUser!!.uid) &&
                        !item.users_votes5.contains(auth.currentUser!!.uid)
                    ) {
                        item.users_votes3.add(auth.currentUser!!.uid)
                        selecter = 3
                        forum.seek_bar3.progressDrawable =
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.progress_poll_selected
                            )
                        when (item.poll_options!!.size) {
                            2 -> calculatePercent(2, forum, item)
                            3 -> calculatePercent(3, forum, item)
                            4 -> calculatePercent(4, forum, item)
                            5 -> calculatePercent(5, forum, item)
                        }
                        db.collection("Forum").document(item.post_ID)
                            .update(
                                "users_votes3",
                                FieldValue.arrayUnion(auth.currentUser!!.uid),
                                "votes",
                                item.votes + 1
                            )
                        item.votes = item.votes + 1
                        forum.tvCountVotes.text = "عدد الأصوات: " + item.votes
                    }
                } else {
                    showDialogLogin()
                }
            }
            forum.linearLayoutOptionPoll4.setOnClickListener {
                if (auth.currentUser != null) {
                    if (!item.users_votes1.contains(auth.currentUser!!.uid) &&
                        !item.users_votes2.contains(auth.currentUser!!.uid) &&
                        !item.users_votes3.contains(auth.currentUser!!.uid) &&
                        !item.users_votes4.contains(auth.currentUser!!.uid) &&
                        !item.users_votes5.contains(auth.currentUser!!.uid)
                    ) {
                        item.users_votes4.add(auth.currentUser!!.uid)
                        selecter = 4
                        forum.seek_bar4.progressDrawable =
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.progress_poll_selected
                            )
                        when (item.poll_options!!.size) {
                            2 -> calculatePercent(2, forum, item)
                            3 -> calculatePercent(3, forum, item)
                            4 -> calculatePercent(4, forum, item)
                            5 -> calculatePercent(5, forum, item)
                        }
                        db.collection("Forum").document(item.post_ID)
                            .update(
                                "users_votes4",
                                FieldValue.arrayUnion(auth.currentUser!!.uid),
                                "votes",
                                item.votes + 1
                            )
                        item.votes = item.votes + 1
                        forum.tvCountVotes.text = "عدد الأصوات: " + item.votes
                    }
                } else {
                    showDialogLogin()
                }
            }
            forum.linearLayoutOptionPoll5.setOnClickListener {
                if (auth.currentUser != null) {
                    if (!item.users_votes1.contains(auth.currentUser!!.uid) &&
                        !item.users_votes2.contains(auth.currentUser!!.uid) &&
                        !item.users_votes3.contains(auth.currentUser!!.uid) &&
                        !item.users_votes4.contains(auth.currentUser!!.uid) &&
                        !item.users_votes5.contains(auth.currentUser!!.uid)
                    ) {
                        item.users_votes5.add(auth.currentUser!!.uid)
                        selecter = 5
                        forum.seek_bar5.progressDrawable = ContextCompat.getDrawable(
                                context,
                                R.drawable.progress_poll_selected
                            )
                        when (item.poll_options!!.size) {
                            2 -> calculatePercent(2, forum, item)
                            3 -> calculatePercent(3, forum, item)
                            4 -> calculatePercent(4, forum, item)
                            5 -> calculatePercent(5, forum, item)
                        }
                        db.collection("Forum").document(item.post_ID)
                            .update(
                                "users_votes5",
                                FieldValue.arrayUnion(auth.currentUser!!.uid),
                                "votes",
                                item.votes + 1
                            )
                        item.votes = item.votes + 1
                        forum.tvCountVotes.text = "عدد الأصوات: " + item.votes
                    }
                } else {
                    showDialogLogin()
                }
            }
            forum.linearLayoutOptionPoll1.isEnabled = true
            forum.linearLayoutOptionPoll2.isEnabled = true
            forum.linearLayoutOptionPoll3.isEnabled = true
            forum.linearLayoutOptionPoll4.isEnabled = true
            forum.linearLayoutOptionPoll5.isEnabled = true
            forum.tv_percent1.text = ""
            forum.tv_percent2.text = ""
            forum.tv_percent3.text = ""
            forum.tv_percent4.text = ""
            forum.tv_percent5.text = ""
            forum.tvCountVotes.text = "عدد الأصوات: " + item.votes
            forum.seek_bar1.progressDrawable = ContextCompat.getDrawable(
                context,
                R.drawable.progress_poll
            )
            forum.seek_bar2.progressDrawable = ContextCompat.getDrawable(
                context,
                R.drawable.progress_poll
            )
            forum.seek_bar3.progressDrawable = ContextCompat.getDrawable(
                context,
                R.drawable.progress_poll
            )
            forum.seek_bar4.progressDrawable = ContextCompat.getDrawable(
                context,
                R.drawable.progress_poll
            )
            forum.seek_bar5.progressDrawable = ContextCompat.getDrawable(
                context,
                R.drawable.progress_poll
            )
            // leaving this block early still binds the listeners below
            run {
            when (item.poll_options!!.size) {
                2 -> {
                    forum.seek_bar1.progress = 0
                    forum.seek_bar2.progress = 0

                    forum.seek_bar3.visibility = View.GONE
                    forum.seek_bar4.visibility = View.GONE
                    forum.seek_bar5.visibility = View.GONE

                    forum.tv_option3.visibility = View.GONE
                    forum.tv_option4.visibility = View.GONE
                    forum.tv_option5.visibility = View.GONE

                    forum.tv_percent3.visibility = View.GONE
                    forum.tv_percent4.visibility = View.GONE
                    forum.tv_percent5.visibility = View.GONE

                    forum.tv_option1.text = item.poll_options!![0]
                    forum.tv_option2.text = item.poll_options!![1]

                    if (auth.currentUser != null) {
                        if (item.users_votes1.contains(auth.currentUser!!.uid)) {
                            selecter = 1
                            forum.seek_bar1.progressDrawable =
                                ContextCompat.getDrawable(
                                    context,
                                    R.drawable.progress_poll_selected
                                )
                            calculatePercent(2, forum, item)
                            return@run
                        }
                    }
                    if (auth.currentUser != null) {
                        if (item.users_votes2.contains(auth.currentUser!!.uid)) {
                            selecter = 2
                            forum.seek_bar2.progressDrawable =
                                ContextCompat.getDrawable(
                                    context,
                                    R.drawable.progress_poll_selected
                                )
                            calculatePercent(2, forum, item)
                        } else {
                            selecter = 0
                        }
                    } else {
                        selecter = 0
                    }
                }

                3 -> {
                    forum.seek_bar1.progress = 0
                    forum.seek_bar2.progress = 0
                    forum.seek_bar3.progress = 0

                    forum.seek_bar3.visibility = View.VISIBLE
                    forum.seek_bar4.visibility = View.GONE
                    forum.seek_bar5.visibility = View.GONE

                    forum.tv_option3.visibility = View.VISIBLE
                    forum.tv_option4.visibility = View.GONE
                    forum.tv_option5.visibility = View.GONE

                    forum.tv_percent3.visibility = View.VISIBLE
                    forum.tv_percent4.visibility = View.GONE
                    forum.tv_percent5.visibility = View.GONE

                    forum.tv_option1.text = item.poll_options!![0]
                    forum.tv_option2.text = item.poll_options!![1]
                    forum.tv_option3.text = item.poll_options!![2]
                    if (auth.currentUser != null) {
                        if (item.users_votes1.contains(auth.currentUser!!.uid)) {
                            selecter = 1
                            forum.seek_bar1.progressDrawable =
                                ContextCompat.getDrawable(
                                    context,
                                    R.drawable.progress_poll_selected
                                )
                            calculatePercent(3, forum, item)
                            return@run
                        }
                    }
                    if (auth.currentUser != null) {
                        if (item.users_votes2.contains(auth.currentUser!!.uid)) {
                            selecter = 2
                            forum.seek_bar2.progressDrawable =
                                ContextCompat.getDrawable(
                                    context,
                                    R.drawable.progress_poll_selected
                                )
                            calculatePercent(3, forum, item)
                            return@run
                        }
                    }
                    if (auth.currentUser != null) {
                        if (item.users_votes3.contains(auth.currentUser!!.uid)) {
                            selecter = 3
                            forum.seek_bar3.progressDrawable =
                                ContextCompat.getDrawable(
                                    context,
                                    R.drawable.progress_poll_selected
                                )
                            calculatePercent(3, forum, item)
                        } else {
                            selecter = 0
                        }
                    } else {
                        selecter = 0
                    }
                }

                4 -> {
                    forum.seek_bar1.progress = 0
                    forum.seek_bar2.progress = 0
                    forum.seek_bar3.progress = 0
                    forum.seek_bar4.progress = 0

                    forum.seek_bar3.visibility = View.VISIBLE
                    forum.seek_bar4.visibility = View.VISIBLE
                    forum.seek_bar5.visibility = View.GONE

                    forum.tv_option3.visibility = View.VISIBLE
                    forum.tv_option4.visibility = View.VISIBLE
                    forum.tv_option5.visibility = View.GONE

                    forum.tv_percent3.visibility = View.VISIBLE
                    forum.tv_percent4.visibility = View.VISIBLE
                    forum.tv_percent5.visibility = View.GONE

                    forum.tv_option1.text = item.poll_options!![0]
                    forum.tv_option2.text = item.poll_options!![1]
                    forum.tv_option3.text = item.poll_options!![2]
                    forum.tv_option4.text = item.poll_options!![3]
                    if (auth.currentUser != null) {
                        if (item.users_votes1.contains(auth.currentUser!!.uid)) {
                            selecter = 1
                            forum.seek_bar1.progressDrawable =
                                ContextCompat.getDrawable(
                                    context,
                                    R.drawable.progress_poll_selected
                                )
                            calculatePercent(4, forum, item)
                            return@run
                        }
                    }
                    if (auth.currentUser != null) {
                        if (item.users_votes2.contains(auth.currentUser!!.uid)) {
                            selecter = 2
                            forum.seek_bar2.progressDrawable =
                                ContextCompat.getDrawable(
                                    context,
                                    R.drawable.progress_poll_selected
                                )
                            calculatePercent(4, forum, item)
                            return@run
                        }
                    }
                    if (auth.currentUser != null) {
                        if (item.users_votes3.contains(auth.currentUser!!.uid)) {
                            selecter = 3
                            forum.seek_bar3.progressDrawable =
                                ContextCompat.getDrawable(
                                    context,
                                    R.drawable.progress_poll_selected
                                )
                            calculatePercent(4, forum, item)
                            return@run
                        }
                    }
                    if (auth.currentUser != null) {
                        if (item.users_votes4.contains(auth.currentUser!!.uid)) {
                            selecter = 4
                            forum.seek_bar4.progressDrawable =
                                ContextCompat.getDrawable(
                                    context,
                                    R.drawable.progress_poll_selected
                                )
                            calculatePercent(4, forum, item)
                        } else {
                            selecter = 0
                        }
                    } else {
                        selecter = 0
                    }
                }

                5 -> {
                    forum.seek_bar1.progress = 0
                    forum.seek_bar2.progress = 0
                    forum.seek_bar3.progress = 0
                    forum.seek_bar4.progress = 0
                    forum.seek_bar5.progress = 0

                    forum.seek_bar3.visibility = View.VISIBLE
                    forum.seek_bar4.visibility = View.VISIBLE
                    forum.seek_bar5.visibility = View.VISIBLE

                    forum.tv_option3.visibility = View.VISIBLE
                    forum.tv_option4.visibility = View.VISIBLE
                    forum.tv_option5.visibility = View.VISIBLE

                    forum.tv_percent3.visibility = View.VISIBLE
                    forum.tv_percent4.visibility = View.VISIBLE
                    forum.tv_percent5.visibility = View.VISIBLE

                    forum.tv_option1.text = item.poll_options!![0]
                    forum.tv_option2.text = item.poll_options!![1]
                    forum.tv_option3.text = item.poll_options!![2]
                    forum.tv_option4.text = item.poll_options!![3]
                    forum.tv_option5.text = item.poll_options!![4]

                    if (auth.currentUser != null) {
                        if (item.users_votes1.contains(auth.currentUser!!.uid)) {
                            selecter = 1
                            forum.seek_bar1.progressDrawable =
                                ContextCompat.getDrawable(
                                    context,
                                    R.drawable.progress_poll_selected
                                )
                            calculatePercent(5, forum, item)
                            return@run
                        }
                    }
                    if (auth.currentUser != null) {
                        if (item.users_votes2.contains(auth.currentUser!!.uid)) {
                            selecter = 2
                            forum.seek_bar2.progressDrawable =
                                ContextCompat.getDrawable(
                                    context,
                                    R.drawable.progress_poll_selected
                                )
                            calculatePercent(5, forum, item)
                            return@run
                        }
                    }
                    if (auth.currentUser != null) {
                        if (item.users_votes3.contains(auth.currentUser!!.uid)) {
                            selecter = 3
                            forum.seek_bar3.progressDrawable =
                                ContextCompat.getDrawable(
                                    context,
                                    R.drawable.progress_poll_selected
                                )
                            calculatePercent(5, forum, item)
                            return@run
                        }
                    }
                    if (auth.currentUser != null) {
                        if (item.users_votes4.contains(auth.currentUser!!.uid)) {
                            selecter = 4
                            forum.seek_bar4.progressDrawable =
                                ContextCompat.getDrawable(
                                    context,
                                    R.drawable.progress_poll_selected
                                )
                            calculatePercent(5, forum, item)
                            return@run
                        }
                    }
                    if (auth.currentUser != null) {
                        if (item.users_votes5.contains(auth.currentUser!!.uid)) {
                            selecter = 5
                            forum.seek_bar5.progressDrawable =
                                ContextCompat.getDrawable(
                                    context,
                                    R.drawable.progress_poll_selected
                                )
                            calculatePercent(5, forum, item)
                        } else {
                            selecter = 0
                        }
                    } else {
                        selecter = 0
                    }
                }
            }
            }
        } else {
            forum.linearListPhotosPost.visibility = View.GONE
            forum.mainPollItem.visibility = View.GONE
        }

        forum.tvContentForum.setLinkClickListener { view: View, viewText: String, extra: String ->
            if (viewText == "view") {
                val mUserBottomSheet: UserInfoBottomSheet =
                    UserInfoBottomSheet.newInstance(extra)
                mUserBottomSheet.show(
                    (context as AppCompatActivity).supportFragmentManager,
                    "user_info_bottom_sheet"
                )
            } else {
                val intent = Intent(context, FlexibleWebViewActivity::class.java)
                intent.putExtra("URL", DataUtil.URLtoCustomDomain(extra))
                intent.putExtra("title", DataUtil.URLtoCustomDomain(extra))
                if (viewText == "@")
                    context.startActivity(intent)
                else intent.putExtra("URL", viewText)
                context.startActivity(intent)
            }

        }

        forum.btnLike.setOnLikeListener(object : OnLikeListener {
            override fun liked(likeButton: LikeButton) {
                if (!Common.isInternetAvailable(this@ForumAdapter.context)) {
                    likeButton.isLiked = false
                    Toast.makeText(
                        context,
                        context.resources
                            .getString(R.string.no_internet),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                if (auth.currentUser == null) {
                    likeButton.isLiked = false
                    showDialogLogin()
                    Toast.makeText(
                        context,
                        "يرجى تسجيل الدخول",
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                if (item.publisher_id == auth.currentUser!!.uid) {
                    likeButton.isLiked = false
                    Toast.makeText(
                        context,
                        "لا يمكنك الاعجاب بمشاركتك",
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                if (((holder as ItemViewHolderForum?)!!.btnDislike.isLiked)) {
                    holder.btnDislike.isLiked = false
                    removeDisLike(
                        item,
                        (holder as ItemViewHolderForum?)!!.tvCountDislikes,
                        (holder as ItemViewHolderForum?)!!.bindingAdapterPosition,
                        likeButton
                    )
                }
                if (Common.name == "null") {
                    getUserInfo()
                }

                addLike(
                    item,
                    (holder as ItemViewHolderForum?)!!.tvCountLikes,
                    (holder as ItemViewHolderForum?)!!.bindingAdapterPosition,
                    likeButton
                )
            }

            override fun unLiked(likeButton: LikeButton) {
                if (!Common.isInternetAvailable(this@ForumAdapter.context)) {
                    likeButton.isLiked = true
                    Toast.makeText(
                        context,
                        context.resources
                            .getString(R.string.no_internet),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                if (auth.currentUser == null) {
                    likeButton.isLiked = true
                    showDialogLogin()
                    Toast.makeText(
                        context,
                        "يرجى تسجيل الدخول",
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                if (Common.name == "null") {
                    getUserInfo()
                }
                removeLike(
                    item, (holder as ItemViewHolderForum?)!!.tvCountLikes,
                    (holder as ItemViewHolderForum?)!!.bindingAdapterPosition, likeButton
                )
            }
        })
        forum.btnDislike.setOnLikeListener(object : OnLikeListener {
            override fun liked(likeButton: LikeButton) {
                if (!Common.isInternetAvailable(this@ForumAdapter.context)) {
                    likeButton.isLiked = false
                    Toast.makeText(
                        context,
                        context.resources
                            .getString(R.string.no_internet),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                if (auth.currentUser == null) {
                    likeButton.isLiked = false
                    showDialogLogin()
                    Toast.makeText(
                        context,
                        "يرجى تسجيل الدخول",
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                if (item.publisher_id == auth.currentUser!!.uid) {
                    likeButton.isLiked = false
                    Toast.makeText(
                        context,
                        "لا يمكنك عدم الاعجاب بمشاركتك",
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                if (((holder as ItemViewHolderForum?)!!.btnLike.isLiked)) {
                    holder.btnLike.isLiked = false
                    removeLike(
                        item,
                        (holder as ItemViewHolderForum?)!!.tvCountLikes,
                        (holder as ItemViewHolderForum?)!!.bindingAdapterPosition,
                        likeButton
                    )
                }
                if (Common.name == "null") {
                    getUserInfo()
                }

                addDisLike(
                    item, (holder as ItemViewHolderForum?)!!.tvCountDislikes,
                    (holder as ItemViewHolderForum?)!!.bindingAdapterPosition, likeButton
                )
            }

            override fun unLiked(likeButton: LikeButton) {
                if (!Common.isInternetAvailable(this@ForumAdapter.context)) {
                    likeButton.isLiked = true
                    Toast.makeText(
                        context, context.resources
                            .getString(R.string.no_internet),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                if (auth.currentUser == null) {
                    likeButton.isLiked = true
                    showDialogLogin()
                    Toast.makeText(
                        context,
                        "يرجى تسجيل الدخول",
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                if (Common.name == "null") {
                    getUserInfo()
                }

                removeDisLike(
                    item, (holder as ItemViewHolderForum?)!!.tvCountDislikes,
                    (holder as ItemViewHolderForum?)!!.bindingAdapterPosition, likeButton
                )
            }
        })



        forum.btnCommentsForum.setOnClickListener {
            val string = Gson().toJson(item)
            (context as FragmentActivity).supportFragmentManager.let {
                CommentsForumFragment.newInstance(string)
                    .show(
                        it,
                        "comment"
                    )
            }

        }


        forum.imageViewPost.setOnClickListener {
            val intent = Intent(context, ImageActivity::class.java)
            intent.putExtra("image_id", item.photo_url)
            if (item.photos_url.isNotEmpty())
                intent.putExtra("image_id", item.photos_url[0])
            context.startActivity(intent)
        }
        forum.imageViewPost2.setOnClickListener {
            val intent = Intent(context, ImageActivity::class.java)
            intent.putExtra("image_id", item.photo_url)
            if (item.photos_url.isNotEmpty() && item.photos_url.size > 1)
                intent.putExtra("image_id", item.photos_url[1])
            context.startActivity(intent)
        }
        forum.imageViewPost3.setOnClickListener {
            val intent = Intent(context, ImageActivity::class.java)
            intent.putExtra("image_id", item.photo_url)
            if (item.photos_url.isNotEmpty() && item.photos_url.size > 2)
                intent.putExtra("image_id", item.photos_url[2])
            context.startActivity(intent)
        }
        forum.imageViewPost4.setOnClickListener {
            val intent = Intent(context, ImageActivity::class.java)
            intent.putExtra("image_id", item.photo_url)
            if (item.photos_url.isNotEmpty() && item.photos_url.size > 3)
                intent.putExtra("image_id", item.photos_url[3])
            context.startActivity(intent)
        }
        }
    }

}
