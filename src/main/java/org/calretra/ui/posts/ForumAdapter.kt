/*
 * Adapts a paged list of forum posts to RecyclerView: Post entries become forum_item cards and
 * null entries a loading footer. onBindViewHolder binds badge, counts, reaction state, spoiler,
 * pinned label and either a photo grid or a poll, and wires every listener. Reaction handlers
 * change labels at once and update the Firestore document, rolling back on failure, while vote
 * handlers change the Post inside listItems and call notifyItemChanged to rebind. addNullData,
 * removeNull and addData let the caller append a footer and new pages.
 */
package org.calretra.ui.posts

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import com.ctetin.expandabletextviewlibrary.app.LinkType
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import com.like.LikeButton
import com.like.OnLikeListener
import de.hdodenhof.circleimageview.CircleImageView
import java.text.NumberFormat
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
import org.calretra.databinding.LayoutDynamicLinkBinding
import org.calretra.glide.GlideApp
import org.calretra.notification.NotificationData
import org.calretra.notification.PushNotification
import org.calretra.notification.RetrofitInstance
import org.calretra.ui.fragmentsActivity.ActivityFragment

/**
 * context serves inflation, resources, toasts and starting activities; listItems is changed in
 * place by the paging helpers and the vote handlers; fromMain true keeps the pinned label hidden.
 */
class ForumAdapter(
    private val context: Context, private var listItems: MutableList<Any?>,
    private val fromMain: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Option number the current user voted for in the most recently bound poll, 0 when none; one
     * field shared by all rows.
     */
    private var selecter = 0
    /**
     * View type values: ITEM for a Post entry and LOADING for a null footer entry.
     */
    val ITEM = 0
    val LOADING = 1
    private val auth: FirebaseAuth = FirebaseAuth.getInstance()
    private val db = FirebaseFirestore.getInstance()
    private val storageReference = FirebaseStorage.getInstance().reference
    val TAG = "ForumAdapter"

    /**
     * Inflates forum_item for ITEM and loading_layout for any other view type.
     */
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

    /**
     * A null entry marks the loading footer.
     */
    override fun getItemViewType(position: Int): Int {
        return if (listItems[position] != null) {
            ITEM
        } else {
            LOADING
        }
    }

    /**
     * Binds a Post row; footer rows have nothing to bind. Every view is set on every call because
     * holders are recycled between different posts.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (listItems[position] != null) {
            // The as-cast also smart-casts holder to ItemViewHolderForum, so holder and forum
            // below refer to the same object.
            val forum = holder as ItemViewHolderForum
            val item = listItems[position] as Post

            forum.tvUserNameForum.text = item.name
            forum.tvContentForum.setContent(item.post_content) // يجهز النص جاهز للعرض

            // ?.contains(...) == true treats a missing admin list as no match, so admin is checked
            // first and wins over supervisor.
            if (Common.admin?.contains(item.publisher_id) == true) {
                // The label text is written in each badge branch because a recycled holder may
                // still show the other badge's text.
                forum.tvAdminForum.text = "الإدارة"
                forum.tvAdminForum.visibility = View.VISIBLE
                forum.crownImageForum.visibility = View.VISIBLE
                // The getColor overload with a theme exists from API 23 (M); older devices use the
                // deprecated one-argument form.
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
                // Supervisors get the label without the crown and the neutral border colour.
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
                    // Plain users get no label, no crown and the neutral border.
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
            // Both reaction buttons are reset so a recycled holder does not keep the previous
            // post's state.
            forum.btnLike.isLiked = false
            forum.btnDislike.isLiked = false
            // Relative creation time followed by item.updated after a space, or an empty line when
            // crated_at is missing.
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

            // Counts below zero show as 0; others get US grouping, e.g. 1234 becomes "1,234". The
            // like and dislike helpers strip non-digits from this text and parse it, so the label
            // must keep ASCII digits and comma separators.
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
                // Buttons are highlighted from the user's membership in users_likes and
                // users_dislikes; a listed user with a stored count below 1 sees "1" so count and
                // button agree.
                if (item.users_likes != null && item.users_likes!!.size >= 1 && auth.currentUser != null) {
                    if (item.users_likes!!.contains(auth.currentUser!!.uid)) {
                        holder.btnLike.isLiked = true
                        if (item.likes < 1) {
                            holder.tvCountLikes.text = "1"
                        }
                    } else {
                        holder.btnLike.isLiked = false
                    }
                }
                if (item.users_dislikes != null && item.users_dislikes!!.size >= 1 && auth.currentUser != null) {
                    if (item.users_dislikes!!.contains(auth.currentUser!!.uid)) {
                        holder.btnDislike.isLiked = true
                        if (item.dislikes < 1) {
                            holder.tvCountDislikes.text = "1"
                        }
                    } else {
                        holder.btnDislike.isLiked = false
                    }
                }
            } catch (e: java.lang.Exception) {
                Log.d("asd", "error-> " + holder + ".bindingAdapterPosition: " + e.message)
            }


            // Spoiler posts start covered; the spoiler button uncovers only this holder until it
            // is bound again.
            if (item.spoiler) {
                forum.linearPostContent.visibility = View.GONE
                forum.linearPostContentSpoiler.visibility = View.VISIBLE
            } else {
                forum.linearPostContentSpoiler.visibility = View.GONE
                forum.linearPostContent.visibility = View.VISIBLE
            }

            // Disabled comments show the off icon in both button states and hide the count;
            // enabled comments restore the icon and the count.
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

            // The pinned label shows only when fromMain is false and the post is pinned; otherwise
            // it is hidden so a recycled row does not keep it.
            if (!fromMain) {
                if (item.pinned) {
                    forum.tvPostStatus.text = "هذه المشاركة مُثبّتة"
                    // The pin icon is drawn at the end of the label.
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
            // Bars are zeroed before any poll binding, since a recycled holder may carry another
            // poll's progress.
            forum.seek_bar1.progress = 0
            forum.seek_bar2.progress = 0
            forum.seek_bar3.progress = 0
            forum.seek_bar4.progress = 0
            forum.seek_bar5.progress = 0

            // The avatar is loaded from Storage at user_picture_path, 150 by 150 centre-cropped,
            // with the user drawable as placeholder and error image.
            val pathReference = storageReference.child(item.user_picture_path)

            GlideApp.with(context)
                .load(pathReference)
                .override(150, 150)
                .centerCrop()
                .error(R.drawable.user)
                .placeholder(R.drawable.user)
                .into(forum.userImageForum)

            // Click listeners are replaced on every bind and capture this row's Post.
            forum.btnShowSpoilerPost.setOnClickListener { hidePollSpoiler(forum, it) }
            forum.userImageForum.setOnClickListener { openPostPublisher(item, it) }
            forum.linearTvNameAndTime.setOnClickListener { openPostPublisherCopy(item, it) }
            // Menu entries depend on who is signed in; showPostMenu decides their visibility.
            forum.frameLayoutMenu.setOnClickListener { showPostMenu(item, it) }

        // Photo posts use photos_url when number_of_photos is above zero, otherwise a one-element
        // list holding photo_url.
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
            // Polls hide the photo area; a poll document without options falls to the final else
            // and shows neither.
            forum.linearListPhotosPost.visibility = View.GONE
            forum.mainPollItem.visibility = View.VISIBLE
            forum.seek_bar1.progress = 0
            forum.seek_bar2.progress = 0
            forum.seek_bar3.progress = 0
            forum.seek_bar4.progress = 0
            forum.seek_bar5.progress = 0
            // Returning true consumes every touch, so the bars only display results and cannot be
            // dragged.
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
            // Each option row toggles the user's vote on that option and clears the others; the
            // rows are all re-enabled here after a handler disabled one.
            forum.linearLayoutOptionPoll1.setOnClickListener { voteOptionOne(item, forum, it) }
            forum.linearLayoutOptionPoll2.setOnClickListener { voteOptionTwo(item, forum, it) }
            forum.linearLayoutOptionPoll3.setOnClickListener { onPollOption3Click(item, forum) }
            forum.linearLayoutOptionPoll4.setOnClickListener { onPollOption4Click(item, forum) }
            forum.linearLayoutOptionPoll5.setOnClickListener { onPollOption5Click(item, forum) }
            forum.linearLayoutOptionPoll1.isEnabled = true
            forum.linearLayoutOptionPoll2.isEnabled = true
            forum.linearLayoutOptionPoll3.isEnabled = true
            forum.linearLayoutOptionPoll4.isEnabled = true
            forum.linearLayoutOptionPoll5.isEnabled = true
            // Percent labels stay empty unless the user has voted, since calculatePercent runs
            // only on a match below.
            forum.tv_percent1.text = ""
            forum.tv_percent2.text = ""
            forum.tv_percent3.text = ""
            forum.tv_percent4.text = ""
            forum.tv_percent5.text = ""
            forum.tvCountVotes.text = "عدد الأصوات: " + item.votes
            // Every bar gets the normal drawable; the voted option is switched to the selected
            // drawable below.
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
            // Row visibility follows the option count; a size outside 2 to 5 matches no branch and
            // leaves rows as the recycled holder had them.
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
                        // The first option list containing the user's uid wins; return@run ends
                        // the search at that point.
                        if (item.users_votes1.contains(auth.currentUser!!.uid)) {
                            selecter = 1
                            forum.seek_bar1.progressDrawable =
                                ContextCompat.getDrawable(
                                    context,
                                    R.drawable.progress_poll_selected
                                )
                            // Percentages are filled for every option of the poll once the user
                            // has a vote.
                            calculatePercent(2, forum, item)
                            return@run
                        }
                    }
                    // Reached only when option 1 did not match.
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
                            // selecter becomes 0 when the user voted for neither option.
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

                    // Rows 3 to 5 are set in every branch because the holder may come from a poll
                    // with a different option count.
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

        // Taps on links and mentions in the post text go to onPostLinkClick.
        forum.tvContentForum.setLinkClickListener { type, content, selfContent ->
            onPostLinkClick(this@ForumAdapter, type, content, selfContent)
        }

        // Like toggle: LikeButton has already turned on, so each refusal (offline, signed out, own
        // post) turns it back off. An active dislike is removed first, the name is fetched when
        // not cached, then addLike runs with the holder's current position.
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
                // Clearing the dislike first keeps the user from holding both reactions at once.
                if (holder.btnDislike.isLiked) {
                    holder.btnDislike.isLiked = false
                    removeDisLike(
                        item,
                        holder.tvCountDislikes,
                        holder.bindingAdapterPosition,
                        holder.btnDislike
                    )
                }
                // getUserInfo is asynchronous, so this like's notification may still go out with
                // the title that has no name.
                if (Common.name == "null") {
                    getUserInfo()
                }

                addLike(
                    item,
                    holder.tvCountLikes,
                    holder.bindingAdapterPosition,
                    likeButton
                )
            }

            // Unlike: refusals turn the button back on; removing a like needs no publisher check.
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
                    item, holder.tvCountLikes,
                    holder.bindingAdapterPosition, likeButton
                )
            }
        })
        // Dislike toggle mirrors the like toggle, removing an active like before adding the
        // dislike.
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
                if (holder.btnLike.isLiked) {
                    holder.btnLike.isLiked = false
                    removeLike(
                        item,
                        holder.tvCountLikes,
                        holder.bindingAdapterPosition,
                        holder.btnLike
                    )
                }
                if (Common.name == "null") {
                    getUserInfo()
                }

                addDisLike(
                    item, holder.tvCountDislikes,
                    holder.bindingAdapterPosition, likeButton
                )
            }

            // Removing a dislike only requires connectivity and a signed-in user.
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
                    item, holder.tvCountDislikes,
                    holder.bindingAdapterPosition, likeButton
                )
            }
        })

        // Comments and the four photo views each open their own screen; the photo taps pass their
        // index 0 to 3.
        forum.btnCommentsForum.setOnClickListener { onCommentsClick(this@ForumAdapter, item, it) }
        forum.imageViewPost.setOnClickListener { onPhotoOneClick(item, this@ForumAdapter, it) }
        forum.imageViewPost2.setOnClickListener { onPhotoTwoClick(item, this@ForumAdapter, it) }
        forum.imageViewPost3.setOnClickListener { onPhotoThreeClick(item, this@ForumAdapter, it) }
        forum.imageViewPost4.setOnClickListener { onPhotoFourClick(item, this@ForumAdapter, it) }
        }
    }

	/**
	 * Posts the push payload on Dispatchers.IO in a new CoroutineScope not tied to any lifecycle;
	 * non-successful responses and exceptions are only logged.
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

    // أحداث الضغط .---------
    private fun hidePollSpoiler(holder: ItemViewHolderForum, v: View?) {
        holder.linearPostContentSpoiler.visibility = View.GONE
        holder.linearPostContent.visibility = View.VISIBLE
    }

    /**
     * Opens the publisher's profile in ActivityFragment through the fragment extra 22 with uid and
     * name.
     */
    private fun openPostPublisher(item: Post, v: View) {
        val intent = Intent(context, ActivityFragment::class.java)
        intent.putExtra("fragment", 22)
        intent.putExtra("uid", item.publisher_id)
        intent.putExtra("name", item.name)
        context.startActivity(intent)
    }

    /**
     * Same target and extras as openPostPublisher, bound to the name and time row.
     */
    private fun openPostPublisherCopy(item: Post, v: View) {
        val intent = Intent(context, ActivityFragment::class.java)
        intent.putExtra("fragment", 22)
        intent.putExtra("uid", item.publisher_id)
        intent.putExtra("name", item.name)
        context.startActivity(intent)
    }

    /**
     * Builds the per-post menu: delete is always hidden here, copy always shown, edit shown with
     * its own title to the publisher, and reject shown to a supervisor whose uid equals the post's
     * supervisor_id. Other items keep the visibility the menu resource gives them.
     */
    private fun showPostMenu(item: Post, view: View) {
        val popupMenu = PopupMenu(
            context, view
        )
        popupMenu.inflate(R.menu.post_menu)
        popupMenu.show()
        popupMenu.menu.findItem(R.id.delete_post).isVisible = false
        popupMenu.menu.findItem(R.id.copy_post).isVisible = true
        if (auth.currentUser != null) {
            if (item.publisher_id == auth.currentUser!!.uid) {
                popupMenu.menu.findItem(R.id.edit_post).title = "تعديل او حذف"
                popupMenu.menu.findItem(R.id.edit_post).isVisible = true
            }
            // Rejecting requires both being on Common.supervisors and being the supervisor
            // assigned to this post.
            if (Common.supervisors != null && Common.supervisors!!.contains(auth.currentUser!!.uid)) {
                if (item.supervisor_id == auth.currentUser!!.uid) {
                    popupMenu.menu.findItem(R.id.reject_post).isVisible = true
                }
            }
        }
        popupMenu.setOnMenuItemClickListener { item2: MenuItem ->
            when (item2.itemId) {
                // Copies the post text as plain text; errors are only logged.
                R.id.copy_post -> {
                    try {
                        val clipboardManager =
                            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        val data = ClipData.newPlainText("text", item.post_content)
                        clipboardManager.setPrimaryClip(data)
                        Toast.makeText(context, "تم نسخ النص", Toast.LENGTH_SHORT).show()
                    } catch (e: Exception) {
                        Log.d("copy_post", e.message.toString())
                    }
                    true
                }

                // Edit opens ActivityFragment with fragment extra 31 and the id under post_id, the
                // argument key EditPostFragment reads in onCreateView.
                R.id.edit_post -> {
                    if (auth.currentUser != null) {
                        if (item.publisher_id == auth.currentUser!!.uid) {
                            val i = Intent(context, ActivityFragment::class.java)
                            i.putExtra("fragment", 31)
                            i.putExtra("post_id", item.post_id)
                            context.startActivity(i)
                            return@setOnMenuItemClickListener true
                        }
                    }
                    // Signed out or not the publisher: only the login toast.
                    Toast.makeText(context, "يرجى تسجيل الدخول", Toast.LENGTH_SHORT).show()
                    true
                }

                // Reject asks for confirmation before rejectPost runs.
                R.id.reject_post -> {
                    val builder = AlertDialog.Builder(
                        context, R.style.MyDialogTheme
                    )
                        .setTitle("تأكيد الرفض")
                        .setMessage("هل انت متأكد من رفض هذه المشاركة ؟")
                        .setPositiveButton("رفض") { di, i -> rejectPost(item) }
                        .setNegativeButton(
                            "إلغاء"
                        ) { di, i -> di.dismiss() }
                    val adb = builder.create()
                    adb.show()
                    true
                }

                // Reports need a signed-in user.
                R.id.report_post -> {
                    if (auth.currentUser == null) {
                        showDialogLogin()
                        Toast.makeText(context, "يرجى تسجيل الدخول", Toast.LENGTH_SHORT).show()
                    } else {
                        showDialogReport(item.post_id)
                    }
                    true
                }

                R.id.share_post -> {
                    createDynamicLink(item)
                    true
                }

                else -> false
            }
        }
    }

    /**
     * Option 1 tap: after the connectivity, login and publisher checks, toggles option 1 and
     * withdraws the user from options 2 to 5, in the Post held by listItems and on the server,
     * then rebinds the row.
     */
    private fun voteOptionOne(item: Post, holder: ItemViewHolderForum, v: View) {
        if (!Common.isInternetAvailable(context)) {
            Toast.makeText(context, context.resources.getString(R.string.no_internet), Toast.LENGTH_LONG).show()
            return
        }
        if (auth.currentUser == null) {
            showDialogLogin()
            return
        }
        if (item.publisher_id == auth.currentUser!!.uid) {
            Toast.makeText(context, "لا يمكنك التصويت على مشاركتك", Toast.LENGTH_SHORT).show()
            return
        }
        // The row is disabled so a second tap cannot start another write before the rebind enables
        // it again.
        holder.linearLayoutOptionPoll1.isEnabled = false
        // The Post is read from listItems at the holder's current position; this is the object
        // whose counts the rebind displays.
        val post = listItems[holder.bindingAdapterPosition] as Post
        // Example: poll_votes {"0":1,"1":0}, votes 1 with the user on option 1; tapping option 1
        // again gives "0" 0 and votes 0 with a single removeVote call.
        if (post.users_votes1.contains(auth.currentUser!!.uid)) {
            post.users_votes1.remove(auth.currentUser!!.uid)
            post.poll_votes!!["0"] = post.poll_votes!!["0"].toString().toInt()-1
            post.votes = post.votes-1
            // Server writes go through item's document_reference while local counts change on the
            // Post read from the list.
            removeVote(1, item)
        } else {
            post.users_votes1.add(auth.currentUser!!.uid)
            post.poll_votes!!["0"] = post.poll_votes!!["0"].toString().toInt()+1
            post.votes = post.votes+1
            addVote(1, item)
        }

        if (post.users_votes2.contains(auth.currentUser!!.uid)) {
            post.users_votes2.remove(auth.currentUser!!.uid)
            post.poll_votes!!["1"] = post.poll_votes!!["1"].toString().toInt()-1
            post.votes = post.votes-1
            removeVote(2, item)
        }

        if (post.users_votes3.contains(auth.currentUser!!.uid)) {
            post.users_votes3.remove(auth.currentUser!!.uid)
            post.poll_votes!!["2"] = post.poll_votes!!["2"].toString().toInt()-1
            post.votes = post.votes-1
            removeVote(3, item)
        }

        if (post.users_votes4.contains(auth.currentUser!!.uid)) {
            post.users_votes4.remove(auth.currentUser!!.uid)
            post.poll_votes!!["3"] = post.poll_votes!!["3"].toString().toInt()-1
            post.votes = post.votes-1
            removeVote(4, item)
        }

        if (post.users_votes5.contains(auth.currentUser!!.uid)) {
            post.users_votes5.remove(auth.currentUser!!.uid)
            post.poll_votes!!["4"] = post.poll_votes!!["4"].toString().toInt()-1
            post.votes = post.votes-1
            removeVote(5, item)
        }

        // Rebinding the row shows counts, highlight and percentages from the changed Post.
        notifyItemChanged(holder.bindingAdapterPosition)
    }

    /**
     * Option 2 tap with the same checks and flow; option 2 toggles and every other option is only
     * withdrawn.
     */
    private fun voteOptionTwo(item: Post, holder: ItemViewHolderForum, v: View) {
        if (!Common.isInternetAvailable(context)) {
            Toast.makeText(context, context.resources.getString(R.string.no_internet), Toast.LENGTH_LONG).show()
            return
        }
        if (auth.currentUser == null) {
            showDialogLogin()
            return
        }
        if (item.publisher_id == auth.currentUser!!.uid) {
            Toast.makeText(context, "لا يمكنك التصويت على مشاركتك", Toast.LENGTH_SHORT).show()
            return
        }
        holder.linearLayoutOptionPoll2.isEnabled = false
        val post = listItems[holder.bindingAdapterPosition] as Post
        if (post.users_votes1.contains(auth.currentUser!!.uid)) {
            post.users_votes1.remove(auth.currentUser!!.uid)
            post.poll_votes!!["0"] = post.poll_votes!!["0"].toString().toInt()-1
            post.votes = post.votes-1
            removeVote(1, item)
        }

        // Example: user on option 1 with {"0":2,"1":1}, votes 3; tapping option 2 gives
        // {"0":1,"1":2}, votes still 3, one removeVote(1) and one addVote(2).
        if (post.users_votes2.contains(auth.currentUser!!.uid)) {
            post.users_votes2.remove(auth.currentUser!!.uid)
            post.poll_votes!!["1"] = post.poll_votes!!["1"].toString().toInt()-1
            post.votes = post.votes-1
            removeVote(2, item)
        } else {
            post.users_votes2.add(auth.currentUser!!.uid)
            post.poll_votes!!["1"] = post.poll_votes!!["1"].toString().toInt()+1
            post.votes = post.votes+1
            addVote(2, item)
        }

        if (post.users_votes3.contains(auth.currentUser!!.uid)) {
            post.users_votes3.remove(auth.currentUser!!.uid)
            post.poll_votes!!["2"] = post.poll_votes!!["2"].toString().toInt()-1
            post.votes = post.votes-1
            removeVote(3, item)
        }

        if (post.users_votes4.contains(auth.currentUser!!.uid)) {
            post.users_votes4.remove(auth.currentUser!!.uid)
            post.poll_votes!!["3"] = post.poll_votes!!["3"].toString().toInt()-1
            post.votes = post.votes-1
            removeVote(4, item)
        }

        if (post.users_votes5.contains(auth.currentUser!!.uid)) {
            post.users_votes5.remove(auth.currentUser!!.uid)
            post.poll_votes!!["4"] = post.poll_votes!!["4"].toString().toInt()-1
            post.votes = post.votes-1
            removeVote(5, item)
        }

        notifyItemChanged(holder.bindingAdapterPosition)
    }

    // Toggles the user's vote on poll option 3 and withdraws any vote on the other options.
    private fun onPollOption3Click(result: Post, holder: ItemViewHolderForum) {
        // Offline taps only toast; the else branch holds the whole vote flow.
        if (!Common.isInternetAvailable(context)) {
            Toast.makeText(
                context,
                context.resources.getString(R.string.no_internet),
                Toast.LENGTH_LONG
            ).show()
        } else {
            if (auth.currentUser == null) {
                showDialogLogin()
                return
            }

            //check if the current user is the poll publisher

            if (result.publisher_id == auth.currentUser!!.uid) {
                Toast.makeText(
                    context,
                    "لا يمكنك التصويت على مشاركتك",
                    Toast.LENGTH_SHORT
                ).show()
                return
            }

            //disable click listener

            holder.linearLayoutOptionPoll3.isEnabled = false
            // The position is read once and reused for the list lookup and for notifyItemChanged.
            val position = holder.bindingAdapterPosition
            val post = listItems[position] as Post

            if (post.users_votes1.contains(auth.currentUser!!.uid)) {
                post.users_votes1.remove(auth.currentUser!!.uid)
                post.poll_votes!!["0"] = (post.poll_votes!!["0"].toString().toInt() - 1)
                post.votes--
                removeVote(1, result)
            }

            if (post.users_votes2.contains(auth.currentUser!!.uid)) {
                post.users_votes2.remove(auth.currentUser!!.uid)
                post.poll_votes!!["1"] = (post.poll_votes!!["1"].toString().toInt() - 1)
                post.votes--
                removeVote(2, result)
            }

            // Option 3 is the one that toggles here.
            if (post.users_votes3.contains(auth.currentUser!!.uid)) {
                post.users_votes3.remove(auth.currentUser!!.uid)
                post.poll_votes!!["2"] = (post.poll_votes!!["2"].toString().toInt() - 1)
                post.votes--
                removeVote(3, result)
            } else {
                post.users_votes3.add(auth.currentUser!!.uid)
                post.poll_votes!!["2"] = (post.poll_votes!!["2"].toString().toInt() + 1)
                post.votes++
                addVote(3, result)
            }

            if (post.users_votes4.contains(auth.currentUser!!.uid)) {
                post.users_votes4.remove(auth.currentUser!!.uid)
                post.poll_votes!!["3"] = (post.poll_votes!!["3"].toString().toInt() - 1)
                post.votes--
                removeVote(4, result)
            }

            if (post.users_votes5.contains(auth.currentUser!!.uid)) {
                post.users_votes5.remove(auth.currentUser!!.uid)
                post.poll_votes!!["4"] = (post.poll_votes!!["4"].toString().toInt() - 1)
                post.votes--
                removeVote(5, result)
            }
            notifyItemChanged(position)
        }
    }

    // Toggles the user's vote on poll option 4 and withdraws any vote on the other options.
    private fun onPollOption4Click(result: Post, holder: ItemViewHolderForum) {
        // Same structure as onPollOption3Click with option 4 toggled.
        if (!Common.isInternetAvailable(context)) {
            Toast.makeText(
                context,
                context.resources.getString(R.string.no_internet),
                Toast.LENGTH_LONG
            ).show()
        } else {
            if (auth.currentUser == null) {
                showDialogLogin()
                return
            }

            //check if the current user is the poll publisher

            if (result.publisher_id == auth.currentUser!!.uid) {
                Toast.makeText(
                    context,
                    "لا يمكنك التصويت على مشاركتك",
                    Toast.LENGTH_SHORT
                ).show()
                return
            }

            //disable click listener

            holder.linearLayoutOptionPoll4.isEnabled = false
            val position = holder.bindingAdapterPosition
            val post = listItems[position] as Post

            if (post.users_votes1.contains(auth.currentUser!!.uid)) {
                post.users_votes1.remove(auth.currentUser!!.uid)
                post.poll_votes!!["0"] = (post.poll_votes!!["0"].toString().toInt() - 1)
                post.votes--
                removeVote(1, result)
            }

            if (post.users_votes2.contains(auth.currentUser!!.uid)) {
                post.users_votes2.remove(auth.currentUser!!.uid)
                post.poll_votes!!["1"] = (post.poll_votes!!["1"].toString().toInt() - 1)
                post.votes--
                removeVote(2, result)
            }

            if (post.users_votes3.contains(auth.currentUser!!.uid)) {
                post.users_votes3.remove(auth.currentUser!!.uid)
                post.poll_votes!!["2"] = (post.poll_votes!!["2"].toString().toInt() - 1)
                post.votes--
                removeVote(3, result)
            }

            // Option 4 is the only option added by this handler.
            if (post.users_votes4.contains(auth.currentUser!!.uid)) {
                post.users_votes4.remove(auth.currentUser!!.uid)
                post.poll_votes!!["3"] = (post.poll_votes!!["3"].toString().toInt() - 1)
                post.votes--
                removeVote(4, result)
            } else {
                post.users_votes4.add(auth.currentUser!!.uid)
                post.poll_votes!!["3"] = (post.poll_votes!!["3"].toString().toInt() + 1)
                post.votes++
                addVote(4, result)
            }

            if (post.users_votes5.contains(auth.currentUser!!.uid)) {
                post.users_votes5.remove(auth.currentUser!!.uid)
                post.poll_votes!!["4"] = (post.poll_votes!!["4"].toString().toInt() - 1)
                post.votes--
                removeVote(5, result)
            }
            notifyItemChanged(position)
        }
    }

    // Toggles the user's vote on poll option 5 and withdraws any vote on the other options.
    private fun onPollOption5Click(result: Post, holder: ItemViewHolderForum) {
        // Same structure as onPollOption3Click with option 5 toggled.
        if (!Common.isInternetAvailable(context)) {
            Toast.makeText(
                context,
                context.resources.getString(R.string.no_internet),
                Toast.LENGTH_LONG
            ).show()
        } else {
            if (auth.currentUser == null) {
                showDialogLogin()
                return
            }

            //check if the current user is the poll publisher

            if (result.publisher_id == auth.currentUser!!.uid) {
                Toast.makeText(
                    context,
                    "لا يمكنك التصويت على مشاركتك",
                    Toast.LENGTH_SHORT
                ).show()
                return
            }

            //disable click listener

            holder.linearLayoutOptionPoll5.isEnabled = false
            val position = holder.bindingAdapterPosition
            val post = listItems[position] as Post

            if (post.users_votes1.contains(auth.currentUser!!.uid)) {
                post.users_votes1.remove(auth.currentUser!!.uid)
                post.poll_votes!!["0"] = (post.poll_votes!!["0"].toString().toInt() - 1)
                post.votes--
                removeVote(1, result)
            }

            if (post.users_votes2.contains(auth.currentUser!!.uid)) {
                post.users_votes2.remove(auth.currentUser!!.uid)
                post.poll_votes!!["1"] = (post.poll_votes!!["1"].toString().toInt() - 1)
                post.votes--
                removeVote(2, result)
            }

            if (post.users_votes3.contains(auth.currentUser!!.uid)) {
                post.users_votes3.remove(auth.currentUser!!.uid)
                post.poll_votes!!["2"] = (post.poll_votes!!["2"].toString().toInt() - 1)
                post.votes--
                removeVote(3, result)
            }

            if (post.users_votes4.contains(auth.currentUser!!.uid)) {
                post.users_votes4.remove(auth.currentUser!!.uid)
                post.poll_votes!!["3"] = (post.poll_votes!!["3"].toString().toInt() - 1)
                post.votes--
                removeVote(4, result)
            }

            // Option 5 is the only option added by this handler.
            if (post.users_votes5.contains(auth.currentUser!!.uid)) {
                post.users_votes5.remove(auth.currentUser!!.uid)
                post.poll_votes!!["4"] = (post.poll_votes!!["4"].toString().toInt() - 1)
                post.votes--
                removeVote(5, result)
            } else {
                post.users_votes5.add(auth.currentUser!!.uid)
                post.poll_votes!!["4"] = (post.poll_votes!!["4"].toString().toInt() + 1)
                post.votes++
                addVote(5, result)
            }
            notifyItemChanged(position)
        }
    }


  /**
   * Routes content taps: links containing the short-link host checked below are handled in-app by
   * ReceiveDynamicLinks, other links open with ACTION_VIEW, and mentions are looked up by
   * username. Exceptions in either path are swallowed.
   */
  private fun onPostLinkClick(
    adapter: ForumAdapter,
    type: LinkType,
    content: String,
    selfContent: String
  ) {
    if (type == LinkType.LINK_TYPE) {
      try {
        if (content.contains("shortlinks.example")) {
          val intent = Intent(Intent.ACTION_VIEW, Uri.parse(content))
          ReceiveDynamicLinks().receiveDynamicLinks(adapter.context, intent, content)
        } else {
          adapter.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(content)))
        }
      } catch (e: Exception) {
      }
    } else if (type == LinkType.MENTION_TYPE) {
      try {
        // Every @ is removed, e.g. "@user_1" becomes "user_1"; a name with characters outside
        // ASCII letters, digits and underscore is not looked up.
        val username = content.replace("@", "")
        val sample = Pattern.compile("[a-zA-Z0-9_]+")
        val match = sample.matcher(username)
        if (match.matches()) {
          GetUserByUsername.getUsername(username, adapter.context)
        }
      } catch (e: Exception) {
      }
    }
  }

  /**
   * Opens the comments screen for the post through fragment extra 17, unless comments are off
   * globally or for this post, each case with its own toast.
   */
  private fun onCommentsClick(
    adapter: ForumAdapter,
    result: Post,
    view: View
  ) {
    if (!Common.COMMENTS_ENABLED) {
      Toast.makeText(adapter.context, "التعليقات مغلقة مؤقتاً", Toast.LENGTH_SHORT).show()
      return
    }
    if (!result.comment_enabled) {
      Toast.makeText(adapter.context, "ميزة التعليقات غير مفعّلة", Toast.LENGTH_SHORT).show()
      return
    }
    // The thread id is "post-" followed by the post id; the post id also goes under idAnime and
    // type is set to post.
    val idComments = "post-${result.post_id}"
    val intentComment = Intent(adapter.context, ActivityFragment::class.java)
    intentComment.putExtra("fragment", 17)
    intentComment.putExtra("idComments", idComments)
    intentComment.putExtra("idAnime", result.post_id)
    intentComment.putExtra("type", "post")
    intentComment.putExtra("info", "هذا التعليق على مشاركة")
    intentComment.putExtra(
      Common.KEY_POST_PUBLISHER_ID,
      result.publisher_id
    )
    intentComment.putExtra(
      Common.KEY_POST_PUBLISHER_TOKEN,
      result.user_token
    )
    adapter.context.startActivity(intentComment)
  }

  /**
   * The photo viewer reads Common.currentPostPhotos and currentPostPhotoPosition, so both are set
   * before the activity starts through fragment extra 37. Posts without photos_url use a one-item
   * list holding photo_url.
   */
  private fun onPhotoOneClick(
    result: Post,
    adapter: ForumAdapter,
    view: View
  ) {
    Common.currentPostPhotoPosition = 0
    if (result.photos_url.size > 0) {
      Common.currentPostPhotos = result.photos_url
    } else {
      val photos = arrayListOf<String>()
      photos.add(result.photo_url)
      Common.currentPostPhotos = photos
    }
    val intent = Intent(adapter.context, ActivityFragment::class.java)
    intent.putExtra("fragment", 37)
    adapter.context.startActivity(intent)
  }

  /**
   * Same as onPhotoOneClick, starting at index 1.
   */
  private fun onPhotoTwoClick(
    result: Post,
    adapter: ForumAdapter,
    view: View
  ) {
    Common.currentPostPhotoPosition = 1
    if (result.photos_url.size > 0) {
      Common.currentPostPhotos = result.photos_url
    } else {
      val photos = arrayListOf<String>()
      photos.add(result.photo_url)
      Common.currentPostPhotos = photos
    }
    val intent = Intent(adapter.context, ActivityFragment::class.java)
    intent.putExtra("fragment", 37)
    adapter.context.startActivity(intent)
  }

  /**
   * Same as onPhotoOneClick, starting at index 2.
   */
  private fun onPhotoThreeClick(
    result: Post,
    adapter: ForumAdapter,
    view: View
  ) {
    Common.currentPostPhotoPosition = 2
    if (result.photos_url.size > 0) {
      Common.currentPostPhotos = result.photos_url
    } else {
      val photos = arrayListOf<String>()
      photos.add(result.photo_url)
      Common.currentPostPhotos = photos
    }
    val intent = Intent(adapter.context, ActivityFragment::class.java)
    intent.putExtra("fragment", 37)
    adapter.context.startActivity(intent)
  }

  /**
   * Same as onPhotoOneClick, starting at index 3.
   */
  private fun onPhotoFourClick(
    result: Post,
    adapter: ForumAdapter,
    view: View
  ) {
    Common.currentPostPhotoPosition = 3
    if (result.photos_url.size > 0) {
      Common.currentPostPhotos = result.photos_url
    } else {
      val photos = arrayListOf<String>()
      photos.add(result.photo_url)
      Common.currentPostPhotos = photos
    }
    val intent = Intent(adapter.context, ActivityFragment::class.java)
    intent.putExtra("fragment", 37)
    adapter.context.startActivity(intent)
  }

  /**
   * Lays out up to four photos in two columns. Weights and visibilities are reset first because
   * the holder may come from another post; the count then picks weights and heights, and Glide
   * loads each URL into its slot.
   */
  private fun loadPhotos(
    photosUrl: ArrayList<String>,
    holder: ForumAdapter.ItemViewHolderForum
  ) {
    if (photosUrl.isEmpty()) {
      holder.linearListPhotosPost.visibility = View.GONE
      return
    }
    holder.linearListPhotosPost.visibility = View.VISIBLE
    // updateLayoutParams applies the block to the current params and sets them back on the view.
    holder.linearPhotoTowPost.updateLayoutParams<LinearLayout.LayoutParams> { weight = 1f }
    holder.linearPhotoOnePost.updateLayoutParams<LinearLayout.LayoutParams> { weight = 1f }
//              show all photo views
    holder.imageViewPost.visibility = View.VISIBLE
    holder.imageViewPost2.visibility = View.VISIBLE
    holder.imageViewPost3.visibility = View.VISIBLE
    holder.imageViewPost4.visibility = View.VISIBLE
//              assign layouts size based on amount of photos
    val sizePhotos = context.resources.getDimension(R.dimen.height_post_photos)
    val sizePhoto = context.resources.getDimension(R.dimen.height_post_photo)
    when (photosUrl.size) {
      // One photo: the second column collapses to weight 0 and the first takes weight 2, the full
      // width, at the tall height.
      1 -> {
        holder.imageViewPost2.visibility = View.GONE
        holder.imageViewPost3.visibility = View.GONE
        holder.imageViewPost4.visibility = View.GONE
        holder.linearPhotoTowPost.updateLayoutParams<LinearLayout.LayoutParams> { weight = 0f }
        holder.linearPhotoOnePost.updateLayoutParams<LinearLayout.LayoutParams> { weight = 2f }
//                  size of image
        holder.imageViewPost.updateLayoutParams { height = sizePhotos.toInt() }
      }
      // Two photos: both tall; the second copies the first's height.
      2 -> {
        holder.imageViewPost3.visibility = View.GONE
        holder.imageViewPost4.visibility = View.GONE
        //                  size of image
        holder.imageViewPost.updateLayoutParams { height = sizePhotos.toInt() }
        holder.imageViewPost2.updateLayoutParams { height = holder.imageViewPost.layoutParams.height }
      }
      // Three photos: one tall and two short; the third copies the second's height.
      3 -> {
        holder.imageViewPost4.visibility = View.GONE
        //                  size of image
        holder.imageViewPost.updateLayoutParams { height = sizePhotos.toInt() }
        holder.imageViewPost2.updateLayoutParams { height = sizePhoto.toInt() }
        holder.imageViewPost3.updateLayoutParams { height = holder.imageViewPost2.layoutParams.height }
      }
      // Four photos: all short. Any other count matches no branch and keeps the heights the
      // recycled views had.
      4 -> {
        //                  size of image
        holder.imageViewPost.updateLayoutParams { height = sizePhoto.toInt() }
        holder.imageViewPost2.updateLayoutParams { height = sizePhoto.toInt() }
        holder.imageViewPost3.updateLayoutParams { height = sizePhoto.toInt() }
        holder.imageViewPost4.updateLayoutParams { height = sizePhoto.toInt() }
      }
    }
    // Only indices 0 to 3 have a view, so further URLs are skipped; each load is centre-cropped
    // with 10-pixel rounded corners over a black placeholder.
    for (i in 0 until photosUrl.size) {
      when (i) {
        0 -> {
          GlideApp.with(context).load(photosUrl[i]).transform(CenterCrop(), RoundedCorners(10))
            .placeholder(R.drawable.background_black)
            .into(holder.imageViewPost)
        }
        1 -> {
          GlideApp.with(context).load(photosUrl[i]).transform(CenterCrop(), RoundedCorners(10))
            .placeholder(R.drawable.background_black)
            .into(holder.imageViewPost2)
        }
        2 -> {
          GlideApp.with(context).load(photosUrl[i]).transform(CenterCrop(), RoundedCorners(10))
            .placeholder(R.drawable.background_black)
            .into(holder.imageViewPost3)
        }
        3 -> {
          GlideApp.with(context).load(photosUrl[i]).transform(CenterCrop(), RoundedCorners(10))
            .placeholder(R.drawable.background_black)
            .into(holder.imageViewPost4)
        }
      }
    }
  }

  /**
   * Adds the user's vote to one option on the server: arrayUnion on users_votesN plus increments
   * of poll_votes entry N-1 and of votes. Numbers outside 1 to 5 write nothing and a signed-out
   * user gets the login dialog. Failures log and toast while the local Post keeps its change.
   */
  private fun addVote(selectedVote: Int, result: Post) {
    if (auth.currentUser != null) {
      when (selectedVote) {
        1 -> {
          result.document_reference!!.update(
            mapOf(
              "users_votes1" to FieldValue.arrayUnion(auth.currentUser!!.uid),
    //                  increment vote by 1
    //                  increment no. 1 vote's value by 1
              "poll_votes.0" to FieldValue.increment(1),
              "votes" to FieldValue.increment(1)
            )
          ).addOnFailureListener {
            Log.d(TAG, it.message.toString())
            Toast.makeText(context, "حدث خطأ!", Toast.LENGTH_SHORT).show()
          }
        }
        2 -> {
          result.document_reference!!.update(
            mapOf(
              "users_votes2" to FieldValue.arrayUnion(auth.currentUser!!.uid),
    //                  increment vote by 1
    //                  increment no. 2 vote's value by 1
              "poll_votes.1" to FieldValue.increment(1),
              "votes" to FieldValue.increment(1)
            )
          ).addOnFailureListener {
            Log.d(TAG, it.message.toString())
            Toast.makeText(context, "حدث خطأ!", Toast.LENGTH_SHORT).show()
          }
        }
        3 -> {
          result.document_reference!!.update(
            mapOf(
              "users_votes3" to FieldValue.arrayUnion(auth.currentUser!!.uid),
    //                  increment vote by 1
    //                  increment no. 3 vote's value by 1
              "poll_votes.2" to FieldValue.increment(1),
              "votes" to FieldValue.increment(1)
            )
          ).addOnFailureListener {
            Log.d(TAG, it.message.toString())
            Toast.makeText(context, "حدث خطأ!", Toast.LENGTH_SHORT).show()
          }
        }
        4 -> {
          result.document_reference!!.update(
            mapOf(
              "users_votes4" to FieldValue.arrayUnion(auth.currentUser!!.uid),
    //                  increment vote by 1
    //                  increment no. 4 vote's value by 1
              "poll_votes.3" to FieldValue.increment(1),
              "votes" to FieldValue.increment(1)
            )
          ).addOnFailureListener {
            Log.d(TAG, it.message.toString())
            Toast.makeText(context, "حدث خطأ!", Toast.LENGTH_SHORT).show()
          }
        }
        5 -> {
          result.document_reference!!.update(
            mapOf(
              "users_votes5" to FieldValue.arrayUnion(auth.currentUser!!.uid),
    //                  increment vote by 1
    //                  increment no. 5 vote's value by 1
              "poll_votes.4" to FieldValue.increment(1),
              "votes" to FieldValue.increment(1)
            )
          ).addOnFailureListener {
            Log.d(TAG, it.message.toString())
            Toast.makeText(context, "حدث خطأ!", Toast.LENGTH_SHORT).show()
          }
        }
      }
    } else {
      showDialogLogin()
    }
  }


    /**
     * Removes the user's vote from one option: arrayRemove on the list and decrements of the
     * option entry and the total, written through the field, value pairs form of update.
     */
    private fun removeVote(option: Int, result: Post) {

        // Signed-out users get the login dialog and nothing is written.
        if (auth.currentUser == null) {
            showDialogLogin()
            return
        }

        if (option == 1 ) {

                result.document_reference!!.update(
                    "users_votes1", FieldValue.arrayRemove(auth.currentUser!!.uid),
                    "poll_votes.0", FieldValue.increment(-1),
                    "votes", FieldValue.increment(-1)
                ).addOnFailureListener{ e ->
                    Log.d(TAG, e.message.toString())
                    Toast.makeText(context, "حدث خطأ!", Toast.LENGTH_SHORT).show()

                }
        } else if (option == 2){

                    result.document_reference!!.update(
                        "users_votes2", FieldValue.arrayRemove(auth.currentUser!!.uid),
                        "poll_votes.1", FieldValue.increment(-1),
                        "votes", FieldValue.increment(-1)
                    ).addOnFailureListener{ e ->
                        Log.d(TAG, e.message.toString())
                        Toast.makeText(context, "حدث خطأ!", Toast.LENGTH_SHORT).show()

                    }

        }else if (option == 3){

                    result.document_reference!!.update(
                        "users_votes3", FieldValue.arrayRemove(auth.currentUser!!.uid),
                        "poll_votes.2", FieldValue.increment(-1),
                        "votes", FieldValue.increment(-1)
                    ).addOnFailureListener{ e ->
                        Log.d(TAG, e.message.toString())
                        Toast.makeText(context, "حدث خطأ!", Toast.LENGTH_SHORT).show()

                    }


        }else if (option == 4){

                    result.document_reference!!.update(
                        "users_votes4", FieldValue.arrayRemove(auth.currentUser!!.uid),
                        "poll_votes.3", FieldValue.increment(-1),
                        "votes", FieldValue.increment(-1)
                    ).addOnFailureListener{ e ->
                        Log.d(TAG, e.message.toString())
                        Toast.makeText(context, "حدث خطأ!", Toast.LENGTH_SHORT).show()

                    }

        }else if (option == 5){

                    result.document_reference!!.update(
                        "users_votes5", FieldValue.arrayRemove(auth.currentUser!!.uid),
                        "poll_votes.4", FieldValue.increment(-1),
                        "votes", FieldValue.increment(-1)
                    ).addOnFailureListener{ e ->
                        Log.d(TAG, e.message.toString())
                        Toast.makeText(context, "حدث خطأ!", Toast.LENGTH_SHORT).show()

                    }

        }
    }

    /**
     * Sets bar progress and percent labels for the first sizeOptions options as poll_votes entry
     * divided by votes times 100, truncated by toInt. Example: votes 3 with "0"=2 and "1"=1 gives
     * 66 and 33, since 66.67 and 33.33 both lose their fractions.
     */
    private fun calculatePercent(
        sizeOptions: Int,
        holder: ItemViewHolderForum,
        result: Post
    ) {

        if (sizeOptions > 1) {

            // percentYes is reused for options 3 to 5, while percentNo only serves option 2.
            var percentYes =
                (result.poll_votes!!["0"].toString().toDouble()) / result.votes * 100
            var percentNo = (result.poll_votes!!["1"].toString().toDouble()) / result.votes * 100

            // the seek bar
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                // The animated setProgress overload needs API 24 (N); older devices set progress
                // directly.
                holder.seek_bar1.setProgress(percentYes.toInt(), true)
            else
                holder.seek_bar1.progress = percentYes.toInt()
            holder.tv_percent1.text = "%" + percentYes.toInt()

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                holder.seek_bar2.setProgress(percentNo.toInt(), true)
            else
                holder.seek_bar2.progress = percentNo.toInt()
            holder.tv_percent2.text = "%" + percentNo.toInt()


            if (sizeOptions > 2) {

                percentYes = (result.poll_votes!!["2"].toString()
                    .toDouble()) / result.votes * 100
                // the seek bar
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    holder.seek_bar3.setProgress(percentYes.toInt(), true)
                else
                    holder.seek_bar3.progress = percentYes.toInt()
                holder.tv_percent3.text = "%" + percentYes.toInt()
            }

            if (sizeOptions > 3) {

                percentYes = (result.poll_votes!!["3"].toString()
                    .toDouble()) / result.votes * 100
                // the seek bar

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    holder.seek_bar4.setProgress(percentYes.toInt(), true)
                else
                    holder.seek_bar4.progress = percentYes.toInt()
                holder.tv_percent4.text = "%" + percentYes.toInt()
            }
            if (sizeOptions > 4) {

                percentYes = (result.poll_votes!!["4"].toString()
                    .toDouble()) / result.votes * 100
                // the seek bar
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    holder.seek_bar5.setProgress(percentYes.toInt(), true)
                else
                    holder.seek_bar5.progress = percentYes.toInt()
                holder.tv_percent5.text = "%" + percentYes.toInt()
            }
        }
    }

    /**
     * Login dialog with a transparent window; its button dismisses it and starts LoginActivity
     * from the adapter's context.
     */
    private fun showDialogLogin() {

        val dialog: AlertDialog
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)

        val view = LayoutInflater.from(context).inflate(R.layout.login_alert_dialog, null)

        val btnLogIn: Button = view.findViewById(R.id.btn_login_dialog)
        val textLogIn: TextView = view.findViewById(R.id.text_login_dialog)

        textLogIn.text = "يرجى تسجيل الدخول"

        builder.setView(view)
        dialog = builder.create()
        dialog.window!!.setBackgroundDrawable(
            ColorDrawable(
                Color.TRANSPARENT
            )
        )
        dialog.show()

        btnLogIn.setOnClickListener {

            dialog.dismiss()
            val intent = Intent(context, LoginActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Suspends a post for its assigned supervisor. The local supervisor_id check comes first, then
     * the supervisor field of the user's own document must read as true; only then is status set
     * to SUSPENDED and the postFollowers followers1 document deleted. A missing field, or any
     * value other than the text true, ends with no write and no message.
     */
    private fun rejectPost(result: Post) {

        // Expects a signed-in user; the reject item is only shown to signed-in supervisors.
        if (result.supervisor_id != auth.currentUser!!.uid)
            return
        db.collection(Common.USERS_COLLECTION).document(auth.currentUser!!.uid).get()
            .addOnSuccessListener { documentSnapshot ->

                if (documentSnapshot.get("supervisor").toString().toBoolean()) {

                    result.document_reference!!.update(
                        "status",
                        Common.SUSPENDED,
                        "supervisor_id",
                        auth.currentUser!!.uid
                    )
                        .addOnCompleteListener {

                            if (it.isSuccessful) {

                                // The followers document is deleted only after the status change
                                // succeeded, and its result is not observed.
                                result.document_reference!!.collection("postFollowers")
                                    .document("followers1")
                                    .delete()
                                Toast.makeText(context, "تم الرفض", Toast.LENGTH_SHORT).show()
                            } else {

                                Toast.makeText(
                                    context,
                                    "حدث خطأ في الرفض!",
                                    Toast.LENGTH_SHORT
                                )
                                    .show()
                            }
                        }
                }
            }
            .addOnFailureListener {


                Toast.makeText(
                    context,
                    "حدث خطأ في الرفض!",
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
    }

    /**
     * Report dialog: the text must be non-blank, then a limit(1) query on the reports
     * subcollection looks for this uid. An earlier report closes the dialog with a toast; none
     * found, or a failed query, calls sendProblem.
     */
    private fun showDialogReport(postId: String) {

        val dialog: AlertDialog
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)

        val view = LayoutInflater.from(context).inflate(R.layout.layout_report, null)

        val textViewReport: TextView = view.findViewById(R.id.text_report)
        val btnSendReport: Button = view.findViewById(R.id.btn_send_report)
        val edReport: EditText = view.findViewById(R.id.ed_report)
        val progressBar: ProgressBar = view.findViewById(R.id.progress_report)

        builder.setView(view)

        textViewReport.text = "الإبلاغ عن هذه المشاركة"

        dialog = builder.create()
        dialog.window!!.setBackgroundDrawable(
            ColorDrawable(
                Color.TRANSPARENT
            )
        )
        dialog.show()


        btnSendReport.setOnClickListener {

            if (!Common.isInternetAvailable(context))
            {
                Toast.makeText(
                    context,
                    context.resources.getString(R.string.no_internet),
                    Toast.LENGTH_SHORT
                )
                    .show()
                return@setOnClickListener
            }

            // isBlank already covers the empty string, so whitespace-only text is rejected.
            if (edReport.text.toString().isEmpty() || edReport.text.toString().isBlank()) {
                Toast.makeText(context, "الرجاء كتابة المشكلة", Toast.LENGTH_SHORT).show()
            } else {

                // The progress view replaces the send button while the lookup and write run.
                progressBar.visibility = View.VISIBLE
                btnSendReport.visibility = View.GONE

                // check there is report or not
                db.collection(Common.POSTS_COLLECTION).document(postId).collection("reports")
                    .whereEqualTo("uid", auth.currentUser!!.uid)
                    .limit(1)
                    .get()
                    .addOnSuccessListener { snapshot ->

                        if (!snapshot.isEmpty) {

                            dialog.dismiss()
                            Toast.makeText(
                                context,
                                "لقد قمت بإبلاغ عن هذه المشاركة من قبل!",
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {

                            sendProblem(edReport.text.toString(), dialog, progressBar, btnSendReport, postId)
                        }

                    }.addOnFailureListener {
                        // A failed lookup still sends the report.
                        sendProblem(edReport.text.toString(), dialog, progressBar, btnSendReport, postId)

                    }


            }
        }
    }

    /**
     * Writes the report under an auto id in the post's reports subcollection. Success re-shows the
     * button, closes the dialog and thanks the user through the application context; failure
     * re-shows the button with a toast. Exceptions while building the write are swallowed.
     */
    private fun sendProblem(message: String, dialog: AlertDialog ,progressBar: ProgressBar, btnSendReport: Button, postId: String) {

        try {

            progressBar.visibility = View.VISIBLE
            btnSendReport.visibility = View.GONE

            val reportSend = hashMapOf(
                "uid" to auth.currentUser!!.uid,
                "post_id" to postId,
                "reported_at" to FieldValue.serverTimestamp(),
                "message" to message
            )

            db.collection(Common.POSTS_COLLECTION).document(postId).collection("reports")
                .document().set(reportSend)
                .addOnCompleteListener {

                    if (it.isSuccessful) {
                        btnSendReport.visibility = View.VISIBLE
                        progressBar.visibility = View.GONE

                        dialog.dismiss()
                        Toast.makeText(
                            context.applicationContext, "شكرًا، سنراجع التقرير قريبًا!", Toast.LENGTH_SHORT
                        ).show()


                    } else {
                        btnSendReport.visibility = View.VISIBLE
                        progressBar.visibility = View.GONE

                        Toast.makeText(context, "فشل في الإبلاغ", Toast.LENGTH_SHORT).show()

                    }
                }
        } catch (ex: Exception) {

        }
    }


    /**
     * Caches name, username and profile_picture of the signed-in user in Common; a missing field
     * becomes the text "null", the sentinel the reaction handlers test.
     */
    private fun getUserInfo() {
        // reload info
        db.collection("users").document(auth.currentUser!!.uid).get().addOnSuccessListener { document ->
            Common.name = document["name"].toString()
            Common.username = document["username"].toString()
            Common.pictureUrl = document["profile_picture"].toString()
        }
    }

    /**
     * Completion handler for a report write: restores the send button, and on success closes the
     * dialog and increments the post's reports counter; on failure it logs and toasts.
     */
    private fun onSendProblemResult(
        sendButton: Button, progressBar: ProgressBar, dialog: AlertDialog,
        postId: String, task: Task<Void?>
    ) {
        sendButton.visibility = View.VISIBLE
        if (task.isSuccessful) {
            progressBar.visibility = View.GONE
            Toast.makeText(context, "تم الارسال بنجاح", Toast.LENGTH_SHORT).show()
            dialog.dismiss()
            db.collection(Common.POSTS_COLLECTION).document(postId)
                .update("reports", FieldValue.increment(1))
        } else {
            progressBar.visibility = View.GONE
            Log.d(TAG, task.exception?.message.toString())
            Toast.makeText(
                context,
                "خطأ في الارسال حاول مرة اخرى !",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Like write for one row. position is the row index at tap time; on success the Post at that
     * index gains the uid and one like, so a later rebind shows the same number as the label. A
     * post without document_reference returns before anything changes.
     */
    private fun addLike(resultItems: Post, tvLikes: TextView, position: Int, likeButton: LikeButton) {
        val dr = resultItems.document_reference ?: return
        try {
            // the counter is raised at once and rolled back if the update fails
            val likes: Int =
                tvLikes.text.toString().replace("[^0-9]".toRegex(), "").toInt() + 1
            // Example: label "1,299" parses to 1299 and then shows "1,300".
            if (likes > 0) tvLikes.text =
                NumberFormat.getNumberInstance(
                    Locale.US
                ).format(likes) else tvLikes.text = "0"

            dr.update("likes", FieldValue.increment(1), "users_likes", FieldValue.arrayUnion(auth.currentUser!!.uid))
                .addOnCompleteListener(
                    OnCompleteListener { task ->
                        if (task.isSuccessful) {
                            try {
                                val v: Post = listItems[position] as Post
                                v.users_likes?.add(auth.currentUser!!.uid)
                                v.likes++
                            } catch (_: Exception) {
                            }
                            // Common.lastReplyComment holds the last post id notified about, so
                            // liking A, unliking and liking A again notifies once, while liking B
                            // in between lets A notify again.
                            if (Common.lastReplyComment != resultItems.document_reference!!.id) {
                                Common.lastReplyComment = resultItems.document_reference!!.id
                                val timestamp: FieldValue = FieldValue.serverTimestamp()
                                sendAndSaveNotification(resultItems, timestamp)
                            }
                        } else {
                            // Rollback subtracts one from the label's current text, clamped at 0,
                            // and turns the button off.
                            var likes: Int =
                                tvLikes.text.toString().replace("[^0-9]".toRegex(), "").toInt() - 1
                            if (likes >= 0) tvLikes.text =
                                NumberFormat.getNumberInstance(
                                    Locale.US
                                ).format(likes) else tvLikes.text = "0"
                            likeButton.isLiked = false
                            Toast.makeText(
                                context, "حدث خطأ يرجى إعادة المحاولة",
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        }
                    })
        } catch (_: Exception) {
        }
    }

    /**
     * Unlike for one row: the label drops by one at once (clamped at 0); success removes the uid
     * and one like from the Post at position, failure restores the label, turns the button back on
     * and toasts.
     */
    private fun removeLike(resultItems: Post, tvLikes: TextView, position: Int, likeButton: LikeButton) {
        val dr = resultItems.document_reference ?: return
        try {
            var likes: Int =
                tvLikes.text.toString().replace("[^0-9]".toRegex(), "").toInt() - 1
            if (likes >= 0) tvLikes.text =
                NumberFormat.getNumberInstance(
                    Locale.US
                ).format(likes) else tvLikes.text = "0"

            dr.update("likes", FieldValue.increment(-1), "users_likes", FieldValue.arrayRemove(auth.currentUser!!.uid))
                .addOnCompleteListener { task: Task<Void?> ->
                    if (task.isSuccessful) {
                        try {
                            val v: Post = listItems[position] as Post
                            v.users_likes?.remove(auth.currentUser!!.uid)
                            v.likes--
                        } catch (_: Exception) {
                        }
                    } else {
                        var likes: Int =
                            tvLikes.text.toString().replace("[^0-9]".toRegex(), "").toInt() + 1
                        if (likes > 0) tvLikes.text =
                            NumberFormat.getNumberInstance(
                                Locale.US
                            ).format(likes) else tvLikes.text = "0"
                        Toast.makeText(
                            context, "حدث خطأ يرجى إعادة المحاولة",
                            Toast.LENGTH_SHORT
                        )
                            .show()
                        likeButton.isLiked = true
                    }
                }
        } catch (_: Exception) {
        }
    }

    /**
     * Dislike counterpart of addLike; it sends no notification.
     */
    private fun addDisLike(resultItems: Post, tvDisLikes: TextView, position: Int, likeButton: LikeButton) {
        val dr = resultItems.document_reference ?: return
        try {
            val tvDisLike: Int =
                tvDisLikes.text.toString().replace("[^0-9]".toRegex(), "").toInt() + 1
            if (tvDisLike > 0) tvDisLikes.text =
                NumberFormat.getNumberInstance(Locale.US).format(
                    tvDisLike
                ) else tvDisLikes.text = "0"
            dr.update("dislikes", FieldValue.increment(1), "users_dislikes", FieldValue.arrayUnion(auth.currentUser!!.uid))
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        try {
                            val v: Post = listItems[position] as Post
                            v.users_dislikes?.add(auth.currentUser!!.uid)
                            v.dislikes++
                        } catch (_: Exception) {
                        }
                    } else {
                        var tvDisLike: Int =
                            tvDisLikes.text.toString().replace("[^0-9]".toRegex(), "").toInt() - 1
                        if (tvDisLike >= 0) tvDisLikes.text =
                            NumberFormat.getNumberInstance(
                                Locale.US
                            ).format(
                                tvDisLike
                            ) else tvDisLikes.text = "0"
                        Toast.makeText(
                            context, "حدث خطأ يرجى إعادة المحاولة",
                            Toast.LENGTH_SHORT
                        )
                            .show()
                        likeButton.isLiked = false
                    }
                }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Dislike counterpart of removeLike.
     */
    private fun removeDisLike(resultItems: Post, tvDisLikes: TextView, position: Int, likeButton: LikeButton) {
        val dr = resultItems.document_reference ?: return
        try {
            var tvDislike: Int =
                tvDisLikes.text.toString().replace("[^0-9]".toRegex(), "").toInt() - 1
            if (tvDislike >= 0) tvDisLikes.text = NumberFormat.getNumberInstance(
                Locale.US
            ).format(tvDislike) else tvDisLikes.text = "0"
            dr.update(
                "dislikes",
                FieldValue.increment(-1), "users_dislikes",
                FieldValue.arrayRemove((auth.currentUser!!.uid))
            ).addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    try {
                        val v: Post = listItems[position] as Post
                        v.users_dislikes?.remove(auth.currentUser!!.uid)
                        v.dislikes--
                    } catch (_: Exception) {
                    }
                } else {
                    var tvDislike: Int =
                        tvDisLikes.text.toString().replace("[^0-9]".toRegex(), "").toInt() + 1
                    if (tvDislike > 0) tvDisLikes.text = NumberFormat.getNumberInstance(
                        Locale.US
                    ).format(tvDislike) else tvDisLikes.text = "0"
                    Toast.makeText(
                        context, "حدث خطأ يرجى إعادة المحاولة",
                        Toast.LENGTH_SHORT
                    ).show()
                    likeButton.isLiked = true
                }
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Shows a dialog with a progress view and requests a short Dynamic Link for the post; success
     * shows the link with a copy button, failure an error line and a toast.
     */
    private fun createDynamicLink(postItem: Post) {
        val dialogBuilder: AlertDialog.Builder =
            AlertDialog.Builder(context)
        val dialogBinding: LayoutDynamicLinkBinding =
            LayoutDynamicLinkBinding.inflate(LayoutInflater.from(context))
        dialogBuilder.setView(dialogBinding.root)
        val dialog: AlertDialog = dialogBuilder.create()
        val wlp: WindowManager.LayoutParams? = dialog.getWindow()?.attributes
        if (wlp != null) {
            wlp.windowAnimations =
                R.style.CustomDialogAnimation
        }
        dialog.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
        // The picture URL goes through Uri.encode so characters such as & or ? inside it do not
        // split the outer query string.
        val link: Uri = Uri.parse(
            "https://share-links.example/?link=" + Common.WEB_SITE + "?id=" + postItem.post_id +
                "+5&apn=" + context.packageName + "&afl=" + Common.WEB_SITE +
                "&st=&sd=Animefire&si=" + Uri.encode(postItem.user_picture_url)
        )

        // buildShortDynamicLink turns the long link into a short one on the Firebase side and
        // reports back through the listeners below.
        FirebaseDynamicLinks.getInstance()
            .createDynamicLink()
            .setLongLink(link)
            .buildShortDynamicLink()
            .addOnSuccessListener { shortDynamicLink ->
                val shortLink: Uri? = shortDynamicLink.shortLink
                val flowchartLink: Uri? = shortDynamicLink.previewLink
                Log.d("createDynamicLink", shortLink.toString())
                Log.d("createDynamicLink2", flowchartLink.toString())
                dialogBinding.tvCratingDynamicLink.text = "تم إنشاء رابط مختصر"
                dialogBinding.tvDynamicLink.visibility = View.VISIBLE
                dialogBinding.tvDynamicLink.text = shortLink.toString()
                dialogBinding.btnCopyLink.visibility = View.VISIBLE
                dialogBinding.progressCratingDynamicLink.visibility = View.GONE

                // Copy puts the short link on the clipboard and closes the dialog; errors are only
                // logged.
                dialogBinding.btnCopyLink.setOnClickListener {
                    try {
                        val clipboard: ClipboardManager =
                            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        val copy: ClipData = ClipData.newPlainText("text", shortLink.toString())
                        clipboard.setPrimaryClip(copy)
                        Toast.makeText(
                            context, "تم نسخ الرابط", Toast.LENGTH_SHORT
                        ).show()
                        dialog.dismiss()
                    } catch (e: Exception) {
                        Log.d("createDynamicLink", e.message.toString())
                    }
                }
            }
            .addOnFailureListener {
                // Failure hides the link and copy button and leaves the dialog open with an error
                // line.
                dialogBinding.tvCratingDynamicLink.text = "حدث خطأ يرجى إعادة المحاولة"
                dialogBinding.progressCratingDynamicLink.visibility = View.INVISIBLE
                dialogBinding.tvDynamicLink.visibility = View.GONE
                dialogBinding.btnCopyLink.visibility = View.GONE
                Log.d("createDynamicLink", "error")
                Toast.makeText(
                    context,
                    "حدث خطأ في إنشاء الرابط حاول مرة اخرى",
                    Toast.LENGTH_SHORT
                ).show()
            }
    }

    /**
     * Pushes a like notification to the publisher's user_token and writes the notification
     * document for that post in the publisher's notifications subcollection.
     */
    private fun sendAndSaveNotification(resultItems: Post, timestamp: FieldValue?) {
        // The title names the liker unless Common.name still holds the "null" sentinel.
        val name = if (Common.name == "null") "أعجب بمشاركتك" else "أعجب " + Common.name + " بمشاركتك"

        val notification = PushNotification(NotificationData(name, resultItems.post_content,true,false), resultItems.user_token)
        sendNotification(notification)

        // The fixed id "liked-" plus the post id makes set replace one document per liked post
        // instead of adding one per like.
        val documentReference = db.collection("users").document(resultItems.publisher_id).collection("notifications").document("liked-" + resultItems.document_reference!!.id)

        val map: MutableMap<String, Any?> = HashMap()

        map["senderId"] = auth.currentUser!!.uid
        map["typeNotification"] = "post"
        map["name"] = if (Common.name == "null") "" else Common.name
        map["time"] = timestamp
        map["idAnime"] = ""
        map["type"] = "post"
        map["id"] = resultItems.document_reference!!.id
        map["documentReference"] = resultItems.document_reference!!
        map["referenceNotification"] = documentReference
        documentReference.set(map)
    }



    /**
     * Appends a null entry that getItemViewType turns into the loading footer.
     */
    fun addNullData() {
        try {
            listItems.add(null)
            notifyItemInserted(listItems.size - 1)
        } catch (_: Exception) {

        }
    }

    /**
     * Removes the last entry, expected to be the footer, and notifies at the old last index, which
     * equals the new size. Example: 11 entries with the footer at 10 gives removeAt(10) then
     * notifyItemRemoved(10). On an empty list removeAt(-1) throws and the catch swallows it.
     */
    fun removeNull() {
        try {
            listItems.removeAt(listItems.size - 1)
            notifyItemRemoved(listItems.size)
        } catch (_: Exception) {
        }
    }

    /**
     * Appends a page and notifies the inserted range. Example: 10 entries plus 5 new ones gives
     * notifyItemRangeInserted(10, 5).
     */
    fun addData(integersList: List<Any?>) {
        try {
            val start = listItems.size
            listItems.addAll(integersList)
            notifyItemRangeInserted(start, integersList.size)
        } catch (_: Exception) {
        }
    }


    override fun getItemCount(): Int {
        return listItems.size
    }

    /**
     * Holder for the loading footer; it has no views to bind.
     */
    inner class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    }

    /**
     * Looks up every view of forum_item once per holder, so binds avoid repeated findViewById. The
     * like, dislike and comment buttons are LikeButton views, which carry the toggle state the
     * handlers read and reset.
     */
    inner class ItemViewHolderForum(view: View) : RecyclerView.ViewHolder(view) {
        val tvUserNameForum: TextView = view.findViewById(R.id.tvUserNameForum)
        val tvAdminForum: TextView = view.findViewById(R.id.tvAdminForum)
        val tvForumDate: TextView = view.findViewById(R.id.tvForumDate)
        val tvCountVotes: TextView = view.findViewById(R.id.tvCountVotes)
        val tvContentForum: ExpandableTextView = view.findViewById(R.id.tvContentForum)
        val userImageForum: CircleImageView = view.findViewById(R.id.userImageForum)
        val crownImageForum: ImageView = view.findViewById(R.id.crownImageForum)
        val mainPollItem: ConstraintLayout = view.findViewById(R.id.mainPollItem)
        val btnLike: LikeButton = view.findViewById(R.id.icLikeForum)
        val btnDislike: LikeButton = view.findViewById(R.id.icDislikeForum)
        val btnCommentsForum: LikeButton = view.findViewById(R.id.icCommentsForum)
        val tvCountLikes: TextView = view.findViewById(R.id.tvCountLikesForum)
        val tvCountDislikes: TextView = view.findViewById(R.id.tvCountDislikesForum)
        val tvCountCommentsForum: TextView = view.findViewById(R.id.tvCountCommentsForum)
        val tvPostStatus: TextView = view.findViewById(R.id.tvPostStatus)
        val imageViewPost: ImageView = view.findViewById(R.id.imageViewPost)
        val imageViewPost2: ImageView = view.findViewById(R.id.imageViewPost2)
        val imageViewPost3: ImageView = view.findViewById(R.id.imageViewPost3)
        val imageViewPost4: ImageView = view.findViewById(R.id.imageViewPost4)
        val linearListPhotosPost: LinearLayout = view.findViewById(R.id.linearListPhotosPost)
        val linearPhotoOnePost: LinearLayout = view.findViewById(R.id.linearPhotoOnePost)
        val linearPhotoTowPost: LinearLayout = view.findViewById(R.id.linearPhotoTowPost)
        val seek_bar1: SeekBar = view.findViewById(R.id.seek_bar1)
        val seek_bar2: SeekBar = view.findViewById(R.id.seek_bar2)
        val seek_bar3: SeekBar = view.findViewById(R.id.seek_bar3)
        val seek_bar4: SeekBar = view.findViewById(R.id.seek_bar4)
        val seek_bar5: SeekBar = view.findViewById(R.id.seek_bar5)
        val tv_option1: TextView = view.findViewById(R.id.tv_option1)
        val tv_option2: TextView = view.findViewById(R.id.tv_option2)
        val tv_option3: TextView = view.findViewById(R.id.tv_option3)
        val tv_option4: TextView = view.findViewById(R.id.tv_option4)
        val tv_option5: TextView = view.findViewById(R.id.tv_option5)
        val tv_percent1: TextView = view.findViewById(R.id.tv_percent1)
        val tv_percent2: TextView = view.findViewById(R.id.tv_percent2)
        val tv_percent3: TextView = view.findViewById(R.id.tv_percent3)
        val tv_percent4: TextView = view.findViewById(R.id.tv_percent4)
        val tv_percent5: TextView = view.findViewById(R.id.tv_percent5)
        val linearLayoutOptionPoll1: LinearLayout = view.findViewById(R.id.linearLayoutOptionPoll1)
        val linearLayoutOptionPoll2: LinearLayout = view.findViewById(R.id.linearLayoutOptionPoll2)
        val linearLayoutOptionPoll3: LinearLayout = view.findViewById(R.id.linearLayoutOptionPoll3)
        val linearLayoutOptionPoll4: LinearLayout = view.findViewById(R.id.linearLayoutOptionPoll4)
        val linearLayoutOptionPoll5: LinearLayout = view.findViewById(R.id.linearLayoutOptionPoll5)
        val linearTvNameAndTime: LinearLayout = view.findViewById(R.id.linearTvNameAndTime)
        val linearPostContentSpoiler: LinearLayout = view.findViewById(R.id.linearPostContentSpoiler)
        val btnShowSpoilerPost: Button = view.findViewById(R.id.btnShowSpoilerPost)
        val linearPostContent: LinearLayout = view.findViewById(R.id.linearPostContent)
        val frameLayoutMenu: FrameLayout = view.findViewById(R.id.frameLayoutMenu)

    }
}
