/*
 * Binds a RecyclerView list of Post objects awaiting review, where null entries show as a loading
 * row, and lets a signed-in supervisor publish or reject each post. onBindViewHolder fills one row
 * from its Post: author badge, counts, spoiler panel, category chips, photos through loadPhotos or
 * a read-only poll, and click handlers. The row menu opens a confirm dialog that calls publishPost
 * or rejectPost. Each of those writes to the post's Firestore document, removes the row once the
 * write completes and pushes a notice to the author through setDataAndSendNotification. The chosen
 * chip and the two checkboxes are read only when publish is confirmed, and addNullData, removeNull
 * and addData grow or trim the shared list from outside.
 */
package org.calretra.ui.supervisor

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import com.ctetin.expandabletextviewlibrary.app.LinkType
import com.google.android.gms.tasks.Task
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.like.LikeButton

import de.hdodenhof.circleimageview.CircleImageView

import java.text.NumberFormat
import java.util.Calendar
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.Utils.GetUserByUsername
import org.calretra.Utils.ReceiveDynamicLinks
import org.calretra.Utils.TimeAgo
import org.calretra.glide.GlideApp
import org.calretra.notification.NotificationData
import org.calretra.notification.PushNotification
import org.calretra.ui.fragmentsActivity.ActivityFragment
import org.calretra.ui.posts.Post

/**
 * Holds the context used for inflating, toasts, Glide and starting activities, plus the list it
 * shows. That list is changed in place by the public add and remove methods and by publish and
 * reject, and each change is followed by the matching notify call so the RecyclerView stays in
 * step with the list size.
 */
class ReviewingPostsAdapter(private val context: Context, private var listItems: MutableList<Any?>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Log tag used by publishPost when the stored post is already published.
     */
    internal val TAG = "forumAdapter"
    /**
     * View type for a row holding a Post; getItemViewType returns it for any non-null entry. It
     * can be read from outside but only assigned here.
     */
    var ITEM = 0
        private set
    /**
     * View type for the loading row, returned for a null entry such as the one addNullData
     * appends.
     */
    val LOADING = 1
    /**
     * One value shared by all rows: each poll bind overwrites it with the option number, 1 to 5,
     * that the current user voted for, or 0 when no vote list holds the user.
     */
    private var selecter = 0
    /**
     * Firebase singletons used by every row. The current user is read from auth at bind and click
     * time, so sign-in is checked when each action runs, not when the adapter is built.
     */
    private val auth = FirebaseAuth.getInstance()
    private val db = FirebaseFirestore.getInstance()
    private val storageReference = FirebaseStorage.getInstance().reference

    /**
     * Picks the layout from the type given by getItemViewType: ITEM inflates the post row and any
     * other value inflates the loading row. Inflating with attachToRoot false leaves attaching the
     * view to the RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder = if (viewType == ITEM) {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.reviewing_post_item, parent, false)
            ItemViewHolderReviewingPosts(view)
        } else {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.loading_layout, parent, false)
            LoadingViewHolder(view)
        }
        return holder
    }

    /**
     * A null entry means loading; for example, a list of [post, post, null] yields types 0, 0, 1.
     */
    override fun getItemViewType(position: Int): Int {
        return if (listItems[position] != null) ITEM else LOADING
    }

    /**
     * Fills a post row and does nothing for a loading row. Holders are recycled, so each bind
     * resets every view an earlier post may have changed (badges, like state, checkboxes, chips,
     * seek bars, panel visibility) before applying this post's values. The chip listeners and the
     * publish dialog of one bind both capture the local category variable, so a chip tap changes
     * what that dialog later sends.
     */
    override fun onBindViewHolder(holder1: RecyclerView.ViewHolder, position: Int) {
        if (listItems[position] != null) {
            val holder = holder1 as ItemViewHolderReviewingPosts
            val post: Post = listItems[position] as Post
            // Starts at the first chip label. publishPost maps this label to no English key, so
            // its cate keeps its default.
            var category = "لا شيء"
            holder.tvUserNameForum.text = post.name
            holder.tvContentForum.setContent(post.post_content)

            // The admin list is checked first, so a publisher in both the admin and supervisors
            // lists gets the admin badge and the crown. Both lists are read from Common on every
            // bind, and a null list skips its branch.
            if (Common.admin != null && (Common.admin as ArrayList<String>).contains(post.publisher_id)) {
                holder.tvAdminForum.text = "الإدارة"
                holder.tvAdminForum.visibility = View.VISIBLE
                holder.crownImageForum.visibility = View.VISIBLE
                // getColor(int, Theme) exists only from API 23, so older devices use the
                // one-argument overload. A null theme resolves the color without theme attributes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    holder.userImageForum.borderColor =
                        context.getResources().getColor(R.color.color_crown, null)
                } else {
                    holder.userImageForum.borderColor =
                        context.getResources().getColor(R.color.color_crown)
                }
            } else if (Common.supervisors != null && (Common.supervisors as ArrayList<String>).contains(
                    post.publisher_id
                )
            ) {
                // Supervisor badge without the crown; the border uses the default card color.
                holder.tvAdminForum.text = "مشرف"
                holder.tvAdminForum.visibility = View.VISIBLE
                holder.crownImageForum.visibility = View.GONE
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    holder.userImageForum.borderColor =
                        context.getResources().getColor(R.color.backgroundCardView_2, null)
                } else {
                    holder.userImageForum.borderColor =
                        context.getResources().getColor(R.color.backgroundCardView_2)
                }
            } else {
                // Plain users get badge and crown hidden, so a recycled admin row does not keep
                // them.
                holder.tvAdminForum.visibility = View.GONE
                holder.crownImageForum.visibility = View.GONE
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    holder.userImageForum.borderColor =
                        context.getResources().getColor(R.color.backgroundCardView_2, null)
                } else {
                    holder.userImageForum.borderColor =
                        context.getResources().getColor(R.color.backgroundCardView_2)
                }
            }
            // Like and dislike only show state on this screen. Both are cleared first and disabled
            // so taps do nothing.
            holder.btnLike.isLiked = false
            holder.btnDislike.isLiked = false
            holder.btnLike.isEnabled = false
            holder.btnDislike.isEnabled = false
            // The Firestore Timestamp is turned into epoch millis for TimeAgo, and post.updated is
            // appended after a space. A null time clears the text so a recycled row shows no stale
            // date.
            if (post.crated_at != null) {
                val calendar: Calendar = Calendar.getInstance()
                calendar.setTimeInMillis(post.crated_at!!
                    .toDate().time)
                val date: String = TimeAgo().covertTimeToText(calendar.time.time)
                holder.tvForumDate.text = date + " " + post.updated
            } else {
                holder.tvForumDate.setText("")
            }

            // Both checkboxes start cleared and the spoiler box starts hidden on every bind. The
            // menu's spoiler item reveals the box, and publishPost receives both states when its
            // dialog is confirmed.
            holder.checkboxSuggested.isChecked = false
            holder.checkboxSpoiler.isChecked = false
            holder.checkboxSpoiler.visibility = View.GONE



            // Clears the chips of the previous bind; without this, each rebind would append eight
            // more chips to the group.
            holder.chipGroupAllPosts.removeAllViews()
            // Chip labels in order. The index becomes the chip id, 0 to 7, and publishPost maps
            // every label but the first to an English category key.
            val list: MutableList<String> = ArrayList()
            list.add("لا شيء")
            list.add("الأخبار")
            list.add("الأسئلة")
            list.add("استطلاع رأي")
            list.add("فعاليات")
            list.add("معلومات")
            list.add("ميمز")
            list.add("الشخصيات")

            for (i in 0..list.lastIndex) {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.chip_filter_item, null, false)
                val chip: Chip = view as Chip
                chip.text = list[i]
                chip.id = i
                holder.chipGroupAllPosts.addView(chip)

                // Pre-checks the chip equal to category, which on a fresh bind is the first one.
                // The check is set before the listener is attached, so it does not fire.
                if (list[i] == category) {
                    chip.isChecked = true
                }

                // Only a check updates category. Unchecking leaves the last picked label in place.
                chip.setOnCheckedChangeListener { button: CompoundButton, isChecked: Boolean ->
                    if (isChecked) {
                        category = button.text.toString()
                    }
                }
            }

            // Negative counts show as 0. Others are grouped with US separators, so 12345 shows as
            // 12,345.
            if (post.likes < 0) {
                holder.tvCountLikes.text = "0"
            } else {
                holder.tvCountLikes.setText(
                    NumberFormat.getNumberInstance(Locale.US).format(post.likes).toString()
                )
            }
            if (post.dislikes < 0) {
                holder.tvCountDislikes.text = "0"
            } else {
                holder.tvCountDislikes.setText(
                    NumberFormat.getNumberInstance(Locale.US).format(post.dislikes).toString()
                )
            }
            // Comment count, same rule as likes and dislikes.
            if (post.comments < 0) {
                holder.tvCountCommentsForum.text = "0"
            } else {
                holder.tvCountCommentsForum.setText(
                    NumberFormat.getNumberInstance(Locale.US).format(post.comments).toString()
                )
            }

            // Both buttons are forced off for the post's own author. The checks below can still
            // turn them on if the author's uid is in a like list.
            if (auth.getCurrentUser() != null) {
                if (post.publisher_id == auth.getCurrentUser()?.uid) {
                    holder.btnLike.isLiked = false
                    holder.btnDislike.isLiked = false
                }
            }

            // Highlights a button when its user list holds the current uid. If that uid is listed
            // while the stored count is below 1, the count shows 1, so a listed vote never reads
            // 0. An exception is logged and the rest of the bind continues.
            try {
                if (post.users_likes != null && post.users_likes!!.size >= 1) {
                    if (auth.currentUser != null && (post.users_likes!!.contains(auth.currentUser?.uid))) {
                        holder.btnLike.isLiked = true
                        if (post.likes < 1) {
                            holder.tvCountLikes.text = "1"
                        }
                    } else {
                        holder.btnLike.isLiked = false
                    }
                }
                if (post.users_dislikes != null && post.users_dislikes!!.size >= 1) {
                    if (auth.getCurrentUser() != null && post.users_dislikes!!.contains(
                            auth.getCurrentUser()?.uid
                        )
                    ) {
                        holder.btnDislike.isLiked = true
                        if (post.dislikes < 1) {
                            holder.tvCountDislikes.text = "1"
                        }
                    } else {
                        holder.btnDislike.isLiked = false
                    }
                }
            } catch (e: Exception) {
                Log.d("asd", "error-> " + holder + ".bindingAdapterPosition: " + e.message)
            }

            // A spoiler post opens with its content hidden behind the spoiler panel.
            // btnShowSpoilerPost swaps them back for this row only.
            if (post.spoiler) {
                holder.linearPostContent.visibility = View.GONE
                holder.linearPostContentSpoiler.visibility = View.VISIBLE
            } else {
                holder.linearPostContentSpoiler.visibility = View.GONE
                holder.linearPostContent.visibility = View.VISIBLE
            }

            // With comments off, the like and unlike drawables are both the off icon, so the
            // button looks the same in either state, and the count is hidden. Each branch sets
            // both drawables so a recycled row never keeps the other icon.
            if (!post.comment_enabled) {
                holder.btnCommentsForum.setLikeDrawable(
                    AppCompatResources.getDrawable(
                        context,
                        R.drawable.ic_comment_off
                    )
                )
                holder.btnCommentsForum.setUnlikeDrawable(
                    AppCompatResources.getDrawable(
                        context,
                        R.drawable.ic_comment_off
                    )
                )
                holder.tvCountCommentsForum.visibility = View.GONE
            } else {
                holder.tvCountCommentsForum.visibility = View.VISIBLE
                holder.btnCommentsForum.setLikeDrawable(
                    AppCompatResources.getDrawable(
                        context,
                        R.drawable.ic_comment_16
                    )
                )
                holder.btnCommentsForum.setUnlikeDrawable(
                    AppCompatResources.getDrawable(
                        context,
                        R.drawable.ic_comment_16
                    )
                )
            }
            // Progress is reset for every row before the type check, so a non-poll row does not
            // carry bars from a recycled poll row.
            holder.seek_bar1.progress = 0
            holder.seek_bar2.progress = 0
            holder.seek_bar3.progress = 0
            holder.seek_bar4.progress = 0
            holder.seek_bar5.progress = 0

            // The avatar path is relative to the storage root. Glide loads it at 150x150 and shows
            // the default user image while loading and on error.
            val pathReference1: StorageReference =
                storageReference.child(post.user_picture_path)
            GlideApp.with(context)
                .load(pathReference1)
                .override(150, 150)
                .centerCrop()
                .error(R.drawable.user)
                .placeholder(R.drawable.user)
                .into(holder.userImageForum)

            // Reveals the content only until the next bind, which decides again from post.spoiler.
            holder.btnShowSpoilerPost.setOnClickListener { view: View? ->
                holder.linearPostContentSpoiler.visibility = View.GONE
                holder.linearPostContent.visibility = View.VISIBLE
            }
            // The avatar and the name area both start ActivityFragment with the same extras, the
            // publisher's uid and name.
            holder.userImageForum.setOnClickListener { view: View? ->
                val intent: Intent = Intent(context, ActivityFragment::class.java)
                intent.putExtra("fragment", 22)
                intent.putExtra("uid", post.publisher_id)
                intent.putExtra("name", post.name)
                context.startActivity(intent)
            }
            holder.linearTvNameAndTime.setOnClickListener { view: View? ->
                val intent: Intent = Intent(context, ActivityFragment::class.java)
                intent.putExtra("fragment", 22)
                intent.putExtra("uid", post.publisher_id)
                intent.putExtra("name", post.name)
                context.startActivity(intent)
            }
            // Each tap builds a new popup from the reviewing menu. Every action first requires a
            // signed-in user; without one it shows a toast and still returns true, so the click
            // counts as handled.
            holder.frameLayoutMenu.setOnClickListener { view: View ->
                val popup: PopupMenu = PopupMenu(context, view)
                //Inflating the Popup using xml file
                popup.inflate(R.menu.reviewing_posts_menu)
                popup.show()
                popup.setOnMenuItemClickListener { item ->
                    when (item.itemId) {
                        R.id.publishThisPost -> {
                            if (auth.getCurrentUser() == null) {
                                Toast.makeText(
                                    context,
                                    "يرجى تسجيل الدخول",
                                    Toast.LENGTH_SHORT
                                ).show()
                                return@setOnMenuItemClickListener true
                            }
                            // The arguments are read when the positive button is tapped, not when
                            // the dialog opens, so chip and checkbox changes made in between are
                            // included. The position passed is the holder's adapter position at
                            // that moment.
                            val builder: AlertDialog.Builder =
                                AlertDialog.Builder(context, R.style.MyDialogTheme)
                                    .setTitle("تأكيد النشر")
                                    .setMessage("هل انت متأكد من نشر هذه المشاركة ؟")
                                    .setPositiveButton("نشر") { dialog, which ->
                                        publishPost(
                                            post,
                                            holder.bindingAdapterPosition,
                                            category,
                                            holder.checkboxSuggested.isChecked,
                                            holder.checkboxSpoiler.isChecked
                                        )
                                    }
                                    .setNegativeButton("إلغاء") { dialog, which ->
                                        dialog.dismiss()
                                    }
                            val dialog = builder.create()
                            dialog.show()
                            return@setOnMenuItemClickListener true
                        }

                        R.id.rejectThisPost -> {
                            if (auth.getCurrentUser() == null) {
                                Toast.makeText(
                                    context,
                                    "يرجى تسجيل الدخول",
                                    Toast.LENGTH_SHORT
                                ).show()
                                return@setOnMenuItemClickListener true
                            }
                            // rejectPost runs only on the positive button; cancel just dismisses.
                            val builder: AlertDialog.Builder =
                                AlertDialog.Builder(context, R.style.MyDialogTheme)
                                    .setTitle("تأكيد الرفض")
                                    .setMessage("هل انت متأكد من رفض هذه المشاركة ؟")
                                    .setPositiveButton("رفض") { dialog, which ->
                                        rejectPost(post, holder.bindingAdapterPosition)
                                    }
                                    .setNegativeButton("إلغاء") { dialog, which ->
                                        dialog.dismiss()
                                    }
                            val dialog = builder.create()
                            dialog.show()
                            return@setOnMenuItemClickListener true
                        }

                        // Only reveals the spoiler checkbox. Nothing is written until publish,
                        // which reads the box's checked state.
                        R.id.contentSpoilerThisPost -> {
                            if (auth.getCurrentUser() == null) {
                                Toast.makeText(
                                    context,
                                    "يرجى تسجيل الدخول",
                                    Toast.LENGTH_SHORT
                                ).show()
                                return@setOnMenuItemClickListener true
                            }
                            holder.checkboxSpoiler.visibility = View.VISIBLE
                            return@setOnMenuItemClickListener true
                        }
                    }
                    // Any other item id is reported as not handled.
                    false
                }
            }

            // Photo posts use photos_url when number_of_photos is positive, otherwise the single
            // photo_url wrapped in a one-item list. Either way loadPhotos sets the layout.
            if (post.type == "photo") {
                holder.mainPollItem.visibility = View.GONE
                if (post.number_of_photos > 0) {
                    loadPhotos(post.photos_url!!, holder)
                } else {
                    val list1: ArrayList<String> = ArrayList()
                    list1.add(post.photo_url)
                    loadPhotos(list1, holder)
                }
            } else if (post.type == "poll" && post.poll_options != null) {
                // A poll needs poll_options. A poll post without them falls to the last branch and
                // shows neither photos nor a poll.
                holder.linearListPhotosPost.visibility = View.GONE
                holder.mainPollItem.visibility = View.VISIBLE
                holder.seek_bar1.progress = 0
                holder.seek_bar2.progress = 0
                holder.seek_bar3.progress = 0
                holder.seek_bar4.progress = 0
                holder.seek_bar5.progress = 0
                // Touch listeners that return true consume every touch, so the bars cannot be
                // dragged and only display.
                holder.seek_bar1.setOnTouchListener { v, event -> true }
                holder.seek_bar2.setOnTouchListener { v, event -> true }
                holder.seek_bar3.setOnTouchListener { v, event -> true }
                holder.seek_bar4.setOnTouchListener { v, event -> true }
                holder.seek_bar5.setOnTouchListener { v, event -> true }
                // Option rows are enabled, percent texts are cleared and every bar's drawable is
                // reset to the plain one. After this, only the option matched below gets the
                // selected drawable.
                holder.linearLayoutOptionPoll1.isEnabled = true
                holder.linearLayoutOptionPoll2.isEnabled = true
                holder.linearLayoutOptionPoll3.isEnabled = true
                holder.linearLayoutOptionPoll4.isEnabled = true
                holder.linearLayoutOptionPoll5.isEnabled = true
                holder.tv_percent1.text = ""
                holder.tv_percent2.text = ""
                holder.tv_percent3.text = ""
                holder.tv_percent4.text = ""
                holder.tv_percent5.text = ""
                holder.tvCountVotes.text = "عدد الأصوات: " + post.votes
                holder.seek_bar1.progressDrawable =
                    ContextCompat.getDrawable(context, R.drawable.progress_poll)
                holder.seek_bar2.progressDrawable =
                    ContextCompat.getDrawable(context, R.drawable.progress_poll)
                holder.seek_bar3.progressDrawable =
                    ContextCompat.getDrawable(context, R.drawable.progress_poll)
                holder.seek_bar4.progressDrawable =
                    ContextCompat.getDrawable(context, R.drawable.progress_poll)
                holder.seek_bar5.progressDrawable =
                    ContextCompat.getDrawable(context, R.drawable.progress_poll)
                // Shows one row per option, for 2 to 5 options, and hides the rest. The vote lists
                // are searched in option order, and the first list holding the current uid marks
                // that option: a uid in users_votes2 sets selecter to 2 and highlights bar 2.
                // Other sizes match no branch, so option visibility and texts are not changed
                // here.
                when (post.poll_options!!.size) {
                    5 -> {
                        holder.seek_bar1.progress = 0
                        holder.seek_bar2.progress = 0
                        holder.seek_bar3.progress = 0
                        holder.seek_bar4.progress = 0
                        holder.seek_bar5.progress = 0
                        holder.seek_bar3.visibility = View.VISIBLE
                        holder.seek_bar4.visibility = View.VISIBLE
                        holder.seek_bar5.visibility = View.VISIBLE
                        holder.tv_option3.visibility = View.VISIBLE
                        holder.tv_option4.visibility = View.VISIBLE
                        holder.tv_option5.visibility = View.VISIBLE
                        holder.tv_percent3.visibility = View.VISIBLE
                        holder.tv_percent4.visibility = View.VISIBLE
                        holder.tv_percent5.visibility = View.VISIBLE
                        holder.tv_option1.text = post.poll_options!!.get(0)
                        holder.tv_option2.text = post.poll_options!!.get(1)
                        holder.tv_option3.text = post.poll_options!!.get(2)
                        holder.tv_option4.text = post.poll_options!!.get(3)
                        holder.tv_option5.text = post.poll_options!!.get(4)


                        // Each searched users_votes list is asserted non-null, so a poll document
                        // must carry a list for every option shown.
                        if ((auth.getCurrentUser() != null && post.users_votes1!!.contains(
                                auth.getCurrentUser()!!.uid
                            ))
                        ) {
                            selecter = 1
                            holder.seek_bar1.progressDrawable =
                                ContextCompat.getDrawable(
                                    context,
                                    R.drawable.progress_poll_selected
                                )
                        } else if ((auth.getCurrentUser() != null && post.users_votes2!!.contains(
                                auth.getCurrentUser()!!.uid
                            ))
                        ) {
                            selecter = 2
                            holder.seek_bar2.progressDrawable =
                                ContextCompat.getDrawable(
                                    context,
                                    R.drawable.progress_poll_selected
                                )
                        } else if ((auth.getCurrentUser() != null && post.users_votes3!!.contains(
                                auth.getCurrentUser()!!.uid
                            ))
                        ) {
                            selecter = 3
                            holder.seek_bar3.progressDrawable =
                                ContextCompat.getDrawable(
                                    context,
                                    R.drawable.progress_poll_selected
                                )
                        } else if ((auth.getCurrentUser() != null && post.users_votes4!!.contains(
                                auth.getCurrentUser()!!.uid
                            ))
                        ) {
                            selecter = 4
                            holder.seek_bar4.progressDrawable =
                                ContextCompat.getDrawable(
                                    context,
                                    R.drawable.progress_poll_selected
                                )
                        } else if (auth.getCurrentUser() != null && post.users_votes5!!.contains(
                                auth.getCurrentUser()!!.uid
                            )
                        ) {
                            selecter = 5
                            holder.seek_bar5.progressDrawable =
                                ContextCompat.getDrawable(
                                    context,
                                    R.drawable.progress_poll_selected
                                )
                        } else {
                            selecter = 0
                        }

                    }

                    // Four options: bar, text and percent 5 are hidden, and only lists 1 to 4 are
                    // searched.
                    4 -> {
                        holder.seek_bar1.progress = 0
                        holder.seek_bar2.progress = 0
                        holder.seek_bar3.progress = 0
                        holder.seek_bar4.progress = 0
                        holder.seek_bar3.visibility = View.VISIBLE
                        holder.seek_bar4.visibility = View.VISIBLE
                        holder.seek_bar5.visibility = View.GONE
                        holder.tv_option3.visibility = View.VISIBLE
                        holder.tv_option4.visibility = View.VISIBLE
                        holder.tv_option5.visibility = View.GONE
                        holder.tv_percent3.visibility = View.VISIBLE
                        holder.tv_percent4.visibility = View.VISIBLE
                        holder.tv_percent5.visibility = View.GONE
                        holder.tv_option1.text = post.poll_options!!.get(0)
                        holder.tv_option2.text = post.poll_options!!.get(1)
                        holder.tv_option3.text = post.poll_options!!.get(2)
                        holder.tv_option4.text = post.poll_options!!.get(3)


                        if ((auth.getCurrentUser() != null && post.users_votes1!!.contains(
                                auth.getCurrentUser()!!.uid
                            ))
                        ) {
                            selecter = 1
                            holder.seek_bar1.progressDrawable =
                                ContextCompat.getDrawable(
                                    context,
                                    R.drawable.progress_poll_selected
                                )
                        } else if ((auth.getCurrentUser() != null && post.users_votes2!!.contains(
                                auth.getCurrentUser()!!.uid
                            ))
                        ) {
                            selecter = 2
                            holder.seek_bar2.progressDrawable =
                                ContextCompat.getDrawable(
                                    context,
                                    R.drawable.progress_poll_selected
                                )
                        } else if ((auth.getCurrentUser() != null && post.users_votes3!!.contains(
                                auth.getCurrentUser()!!.uid
                            ))
                        ) {
                            selecter = 3
                            holder.seek_bar3.progressDrawable =
                                ContextCompat.getDrawable(
                                    context,
                                    R.drawable.progress_poll_selected
                                )
                        } else if ((auth.getCurrentUser() != null && post.users_votes4!!.contains(
                                auth.getCurrentUser()!!.uid
                            ))
                        ) {
                            selecter = 4
                            holder.seek_bar4.progressDrawable =
                                ContextCompat.getDrawable(
                                    context,
                                    R.drawable.progress_poll_selected
                                )
                        } else {
                            selecter = 0
                        }
                    }

                    // Three options: rows 4 and 5 are hidden, and lists 1 to 3 are searched.
                    3 -> {
                        holder.seek_bar1.progress = 0
                        holder.seek_bar2.progress = 0
                        holder.seek_bar3.progress = 0
                        holder.seek_bar3.visibility = View.VISIBLE
                        holder.seek_bar4.visibility = View.GONE
                        holder.seek_bar5.visibility = View.GONE
                        holder.tv_option3.visibility = View.VISIBLE
                        holder.tv_option4.visibility = View.GONE
                        holder.tv_option5.visibility = View.GONE
                        holder.tv_percent3.visibility = View.VISIBLE
                        holder.tv_percent4.visibility = View.GONE
                        holder.tv_percent5.visibility = View.GONE
                        holder.tv_option1.text = post.poll_options!!.get(0)
                        holder.tv_option2.text = post.poll_options!!.get(1)
                        holder.tv_option3.text = post.poll_options!!.get(2)


                        if ((auth.getCurrentUser() != null && post.users_votes1!!.contains(
                                auth.getCurrentUser()!!.uid
                            ))
                        ) {
                            selecter = 1
                            holder.seek_bar1.progressDrawable =
                                ContextCompat.getDrawable(
                                    context,
                                    R.drawable.progress_poll_selected
                                )
                        } else if ((auth.getCurrentUser() != null && post.users_votes2!!.contains(
                                auth.getCurrentUser()!!.uid
                            ))
                        ) {
                            selecter = 2
                            holder.seek_bar2.progressDrawable =
                                ContextCompat.getDrawable(
                                    context,
                                    R.drawable.progress_poll_selected
                                )
                        } else if ((auth.getCurrentUser() != null && post.users_votes3!!.contains(
                                auth.getCurrentUser()!!.uid
                            ))
                        ) {
                            selecter = 3
                            holder.seek_bar3.progressDrawable =
                                ContextCompat.getDrawable(
                                    context,
                                    R.drawable.progress_poll_selected
                                )
                        } else {
                            selecter = 0
                        }
                    }

                    // Two options: rows 3 to 5 are hidden. Rows 1 and 2 are never hidden by any
                    // branch.
                    2 -> {
                        holder.seek_bar1.progress = 0
                        holder.seek_bar2.progress = 0
                        holder.seek_bar3.visibility = View.GONE
                        holder.seek_bar4.visibility = View.GONE
                        holder.seek_bar5.visibility = View.GONE
                        holder.tv_option3.visibility = View.GONE
                        holder.tv_option4.visibility = View.GONE
                        holder.tv_option5.visibility = View.GONE
                        holder.tv_percent3.visibility = View.GONE
                        holder.tv_percent4.visibility = View.GONE
                        holder.tv_percent5.visibility = View.GONE
                        holder.tv_option1.text = post.poll_options!![0]
                        holder.tv_option2.text = post.poll_options!![1]

                        if ((auth.getCurrentUser() != null && post.users_votes1!!.contains(
                                auth.getCurrentUser()!!.uid
                            ))
                        ) {
                            selecter = 1
                            holder.seek_bar1.progressDrawable =
                                ContextCompat.getDrawable(
                                    context,
                                    R.drawable.progress_poll_selected
                                )
                        } else if ((auth.getCurrentUser() != null && post.users_votes2!!.contains(
                                auth.getCurrentUser()!!.uid
                            ))
                        ) {
                            selecter = 2
                            holder.seek_bar2.progressDrawable =
                                ContextCompat.getDrawable(
                                    context,
                                    R.drawable.progress_poll_selected
                                )
                        } else {
                            selecter = 0
                        }
                    }
                }
            } else {
                // Posts that are neither photo nor poll hide both the photo grid and the poll.
                holder.linearListPhotosPost.visibility = View.GONE
                holder.mainPollItem.visibility = View.GONE
            }

            // A link whose text contains the app's own link host goes to ReceiveDynamicLinks with
            // an ACTION_VIEW intent. Other links open in whatever app handles ACTION_VIEW. Any
            // exception, such as having no app to open the link, is caught and ignored.
            holder.tvContentForum.setLinkClickListener { type, content, selectedText ->
                try {
                    if (type === LinkType.LINK_TYPE) {
                        if (content.contains("postlinks.example")) {
                            val intent1: Intent =
                                Intent(Intent.ACTION_VIEW, Uri.parse(content))
                            ReceiveDynamicLinks().receiveDynamicLinks(
                                context,
                                intent1,
                                content
                            )
                        } else {
                            context.startActivity(
                                Intent(Intent.ACTION_VIEW, Uri.parse(content))
                            )
                        }
                    } else if (type === LinkType.MENTION_TYPE) {
                        // A mention loses every @ and must then match the pattern as a whole,
                        // because matches() checks the full string. So @user_1 becomes user_1 and
                        // is looked up, while @user.name becomes user.name and is ignored.
                        val username: String = content.replace("@", "")
                        val pattern: Pattern =
                            Pattern.compile("[a-zA-Z0-9_]+")
                        val matcher: Matcher = pattern.matcher(username)
                        if (matcher.matches()) {
                            GetUserByUsername.getUsername(username, context)
                        }
                    }
                } catch (e: java.lang.Exception) {
                }
            }
            // The global switch in Common is checked before the post's own flag, so a global close
            // shows its own message even for posts with comments on.
            holder.btnCommentsForum.setOnClickListener { view: View? ->
                if (!Common.COMMENTS_ENABLED) {
                    Toast.makeText(
                        context,
                        "التعليقات مغلقة مؤقتاً",
                        Toast.LENGTH_SHORT
                    ).show()
                    return@setOnClickListener
                }
                if (!post.comment_enabled) {
                    Toast.makeText(
                        context,
                        "ميزة التعليقات غير مفعّلة",
                        Toast.LENGTH_SHORT
                    ).show()
                    return@setOnClickListener
                }
                // The comments key is the post id prefixed with post-, so id abc gives post-abc.
                // The publisher id and token go along in the extras.
                val idComment: String = "post-" + post.post_id
                val intent: Intent = Intent(context, ActivityFragment::class.java)
                intent.putExtra("fragment", 17)
                intent.putExtra("idComments", idComment)
                intent.putExtra("idAnime", post.post_id)
                intent.putExtra("type", "post")
                intent.putExtra("info", "هذا التعليق على مشاركة")
                intent.putExtra(Common.KEY_POST_PUBLISHER_ID, post.publisher_id)
                intent.putExtra(Common.KEY_POST_PUBLISHER_TOKEN, post.user_token)
                context.startActivity(intent)
            }
            // Each of the four images stores its own index and the post's photo list in Common
            // before starting ActivityFragment, so both values are set before the activity starts.
            // The list is photos_url when it has entries, otherwise photo_url in a one-item list.
            holder.imageViewPost.setOnClickListener { view: View? ->
                Common.currentPostPhotoPosition = 0
                if (post.photos_url!!.size > 0) {
                    Common.currentPostPhotos = post.photos_url
                } else {
                    val list1: ArrayList<String> = ArrayList()
                    list1.add(post.photo_url)
                    Common.currentPostPhotos = list1
                }
                val intent: Intent = Intent(context, ActivityFragment::class.java)
                intent.putExtra("fragment", 37)
                context.startActivity(intent)
            }
            // Same steps as the first image, with indices 1, 2 and 3 for the second, third and
            // fourth images.
            holder.imageViewPost2.setOnClickListener { view: View? ->
                Common.currentPostPhotoPosition = 1
                if (post.photos_url!!.size > 0) {
                    Common.currentPostPhotos = post.photos_url
                } else {
                    val list1: ArrayList<String> = ArrayList()
                    list1.add(post.photo_url)
                    Common.currentPostPhotos = list1
                }
                val intent: Intent = Intent(context, ActivityFragment::class.java)
                intent.putExtra("fragment", 37)
                context.startActivity(intent)
            }
            holder.imageViewPost3.setOnClickListener { view: View? ->
                Common.currentPostPhotoPosition = 2
                if (post.photos_url!!.size > 0) {
                    Common.currentPostPhotos = post.photos_url
                } else {
                    val list1: ArrayList<String> = ArrayList()
                    list1.add(post.photo_url)
                    Common.currentPostPhotos = list1
                }
                val intent: Intent = Intent(context, ActivityFragment::class.java)
                intent.putExtra("fragment", 37)
                context.startActivity(intent)
            }
            holder.imageViewPost4.setOnClickListener { view: View? ->
                Common.currentPostPhotoPosition = 3
                if (post.photos_url!!.size > 0) {
                    Common.currentPostPhotos = post.photos_url
                } else {
                    val list1: ArrayList<String> = ArrayList()
                    list1.add(post.photo_url)
                    Common.currentPostPhotos = list1
                }
                val intent: Intent = Intent(context, ActivityFragment::class.java)
                intent.putExtra("fragment", 37)
                context.startActivity(intent)
            }
        }
    }

    /**
     * Marks the post SUSPENDED, sets crated_at to server time and records the signed-in
     * supervisor's uid in one update. Only after that write succeeds does it delete the followers1
     * document, show a toast, drop the row and notify the author. The delete's result is not
     * awaited or checked. The menu offers this only after checking for a signed-in user, which the
     * uid assertion needs.
     */
    private fun rejectPost(result: Post, position: Int) {
        result.document_reference!!.update(
            "status",
            Common.SUSPENDED,
            "crated_at",
            FieldValue.serverTimestamp(),
            "supervisor_id",
            auth.currentUser!!.uid
        )
            .addOnCompleteListener { c: Task<Void?> ->
                if (c.isSuccessful()) {

                    result.document_reference!!.collection("postFollowers")
                        .document("followers1")
                        .delete()

                    Toast.makeText(
                        context,
                        "تم الرفض",
                        Toast.LENGTH_SHORT
                    ).show()
                    // Removes the row at the post's current index, found when the write completes.
                    // The range change rebinds the rows after it.
                    val currentPosition = listItems.indexOfFirst { it === result }
                    if (currentPosition != -1) {
                        listItems.removeAt(currentPosition)
                        notifyItemRemoved(currentPosition)
                        notifyItemRangeChanged(currentPosition, listItems.size)
                    }
                    // The author gets a push with this title and the post text, addressed to
                    // post.user_token.
                    val title = "تم رفض مشاركتك"
                    setDataAndSendNotification(result, title)
                } else {
                    Toast.makeText(
                        context,
                        "حدث خطأ في الرفض!",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
    }

    /**
     * Re-reads the post's document and writes the update only if the stored status is not already
     * PUBLISHED; otherwise the row is just removed. A successful write removes the row, notifies
     * the author, copies the same fields onto postFollowers/followers1 and increments the author's
     * posts counter. The copy and the increment start together, and only the push to subscribers
     * waits, on the increment's success. A failed update shows an error and leaves the row.
     */
    private fun publishPost(
        result: Post,
        position: Int,
        category: String,
        suggested: Boolean,
        spoiler: Boolean
    ) {
        // Maps each chip label to the English key stored in Firestore. The first label and any
        // unknown text leave the default string null.
        var cate = "null"
        when (category) {
            "الأخبار" -> {
                cate = "news"
            }

            "الأسئلة" -> {
                cate = "questions"
            }

            "استطلاع رأي" -> {
                cate = "poll"
            }

            "فعاليات" -> {
                cate = "activities"
            }

            "معلومات" -> {
                cate = "information"
            }

            "ميمز" -> {
                cate = "memes"
            }

            "الشخصيات" -> {
                cate = "characters"
            }
        }
        // spoiler is only ever added as true, so publishing with the box unchecked leaves any
        // stored spoiler value unchanged, since update touches only the keys given.
        val map = HashMap<String, Any>()
        if (spoiler) {
            map["spoiler"] = true
        }
        // Both branches write suggested, status PUBLISHED, a server timestamp and the supervisor's
        // uid; only the first adds category.
        if (category != "null") {
            map["category"] = cate
            map["suggested"] = suggested
            map["status"] = Common.PUBLISHED
            map["crated_at"] = FieldValue.serverTimestamp()
            map["supervisor_id"] = auth.getCurrentUser()!!.uid
        } else {
            map["suggested"] = suggested
            map["status"] = Common.PUBLISHED
            map["crated_at"] = FieldValue.serverTimestamp()
            map["supervisor_id"] = auth.getCurrentUser()!!.uid
        }


        // Reading before writing lets a post already marked published be dropped from the list
        // without a second update or notification.
        val document_reference = result.document_reference
        document_reference!!.get()
            .addOnSuccessListener { documentSnapshot: DocumentSnapshot ->
                val status = documentSnapshot["status"] as String
                if (status != Common.PUBLISHED) {
                    document_reference.update(map)
                        .addOnCompleteListener { c: Task<Void?> ->
                            if (c.isSuccessful()) {
                                Toast.makeText(
                                    context,
                                    "تم النشر",
                                    Toast.LENGTH_SHORT
                                ).show()
                                val currentPosition = listItems.indexOfFirst { it === result }
                                if (currentPosition != -1) {
                                    listItems.removeAt(currentPosition)
                                    notifyItemRemoved(currentPosition)
                                    notifyItemRangeChanged(currentPosition, listItems.size)
                                }
                                val title = "تم نشر مشاركتك الآن"
                                setDataAndSendNotification(
                                    result,
                                    title
                                )

                                // Writes the same map into the followers document from an IO
                                // coroutine. The update call is itself asynchronous, and its
                                // result is not observed.
                                CoroutineScope(Dispatchers.IO).launch {
                                    result.document_reference!!.collection("postFollowers")
                                        .document("followers1")
                                        .update(map)
                                }

                                // FieldValue.increment adds 1 on the server, so concurrent
                                // publishes for the same author each count.
                                db.collection("users")
                                    .document(result.publisher_id)
                                    .update("posts", FieldValue.increment(1L))
                                    .addOnCompleteListener { t: Task<Void?> ->
                                        if (t.isSuccessful()) {
                                            Toast.makeText(
                                                context,
                                                "تم زيادة العدد",
                                                Toast.LENGTH_SHORT
                                            ).show()
                                            db.collection("users")
                                                .document(result.publisher_id)
                                                .collection("subscribeNotifications")
                                                .document("subscribeNotifications")
                                                .get()
                                                .addOnSuccessListener { documentSnapshotNotify: DocumentSnapshot? ->
                                                    if (documentSnapshotNotify!!.exists()) {
                                                        // Sends one push per stored token, each titled with
                                                        // the author's name and carrying the post text. A
                                                        // missing document or tokens field sends none.
                                                        val tokens =
                                                            documentSnapshotNotify["tokens"] as ArrayList<String>?
                                                        if (tokens != null) {
                                                            for (token in tokens) {
                                                                val title1 =
                                                                    "مشاركة جديدة بواسطة " + result.name
                                                                sendNotificationToUsers(
                                                                    token,
                                                                    title1,
                                                                    result.post_content
                                                                )
                                                            }
                                                        }
                                                    }
                                                }
                                        }
                                    }
                            } else {
                                Toast.makeText(
                                    context,
                                    "حدث خطأ في النشر!",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                } else {
                    // Already published: no write and no notification; the row is only removed.
                    Log.d(TAG, "is published before")
                    val currentPosition = listItems.indexOfFirst { it === result }
                    if (currentPosition != -1) {
                        listItems.removeAt(currentPosition)
                        notifyItemRemoved(currentPosition)
                        notifyItemRangeChanged(currentPosition, listItems.size)
                    }
                }
            }.addOnFailureListener {
                // A failed read shows the publish error and leaves the row in place.
                Toast.makeText(
                    context,
                    "حدث خطأ في النشر!",
                    Toast.LENGTH_SHORT
                ).show()
            }
    }

    /**
     * Lays out up to four images in two columns, sized by photo count, then loads each url with
     * Glide.
     */
    private fun loadPhotos(
        photosUrl: ArrayList<String>,
        holder: ItemViewHolderReviewingPosts
    ) {


        // An empty list hides the whole grid and skips the layout work.
        if (photosUrl.isEmpty()) {
            holder.linearListPhotosPost.visibility = View.GONE
            return
        }
        holder.linearListPhotosPost.visibility = View.VISIBLE

        // Both columns are reset to weight 1 and all four images shown first, because the holder
        // may carry a layout from an earlier post with a different count.
        var layoutParams: ViewGroup.LayoutParams
        layoutParams = holder.linearPhotoTowPost.getLayoutParams() as LinearLayout.LayoutParams
        layoutParams.weight = 1f
        holder.linearPhotoTowPost.layoutParams = layoutParams
        layoutParams = holder.linearPhotoOnePost.layoutParams as LinearLayout.LayoutParams
        layoutParams.weight = 1f
        holder.linearPhotoOnePost.layoutParams = layoutParams

        holder.imageViewPost.visibility = View.VISIBLE
        holder.imageViewPost2.visibility = View.VISIBLE
        holder.imageViewPost3.visibility = View.VISIBLE
        holder.imageViewPost4.visibility = View.VISIBLE

        // Two heights from dimension resources, cut to whole pixels when applied: big for one or
        // two photos and for the first of three, small otherwise.
        val imageHeightBig = context.resources.getDimension(
            R.dimen.height_post_photos
        )
        val imageHeightSmall = context.resources.getDimension(
            R.dimen.height_post_photo
        )
        when (photosUrl.size) {
            // One photo: the second column drops to weight 0 and the first takes weight 2, so the
            // single image spans the full width.
            1 -> {
                holder.imageViewPost2.visibility = View.GONE
                holder.imageViewPost3.visibility = View.GONE
                holder.imageViewPost4.visibility = View.GONE

                layoutParams =
                    holder.linearPhotoTowPost.layoutParams as LinearLayout.LayoutParams
                layoutParams.weight = 0f
                holder.linearPhotoTowPost.layoutParams = layoutParams

                layoutParams =
                    holder.linearPhotoOnePost.layoutParams as LinearLayout.LayoutParams
                layoutParams.weight = 2f
                holder.linearPhotoOnePost.layoutParams = layoutParams

                layoutParams = holder.imageViewPost.layoutParams
                layoutParams.height = imageHeightBig.toInt()
                holder.imageViewPost.layoutParams = layoutParams
            }

            // Two photos: both shown at the big height.
            2 -> {
                holder.imageViewPost3.visibility = View.GONE
                holder.imageViewPost4.visibility = View.GONE

                layoutParams = holder.imageViewPost.layoutParams
                layoutParams.height = imageHeightBig.toInt()
                holder.imageViewPost.layoutParams = layoutParams

                layoutParams = holder.imageViewPost2.layoutParams
                layoutParams.height = imageHeightBig.toInt()
                holder.imageViewPost2.layoutParams = layoutParams
            }

            // Three photos: the first is big, the second and third small.
            3 -> {
                holder.imageViewPost4.visibility = View.GONE

                layoutParams = holder.imageViewPost.layoutParams
                layoutParams.height = imageHeightBig.toInt()
                holder.imageViewPost.layoutParams = layoutParams

                layoutParams = holder.imageViewPost2.layoutParams
                layoutParams.height = imageHeightSmall.toInt()
                holder.imageViewPost2.layoutParams = layoutParams

                layoutParams = holder.imageViewPost3.layoutParams
                layoutParams.height = imageHeightSmall.toInt()
                holder.imageViewPost3.layoutParams = layoutParams
            }

            // Four photos: all four small. More than four match no branch, so all four images stay
            // visible with the heights they already had.
            4 -> {
                layoutParams = holder.imageViewPost.layoutParams
                layoutParams.height = imageHeightSmall.toInt()
                holder.imageViewPost.layoutParams = layoutParams

                layoutParams = holder.imageViewPost2.layoutParams
                layoutParams.height = imageHeightSmall.toInt()
                holder.imageViewPost2.layoutParams = layoutParams

                layoutParams = holder.imageViewPost3.layoutParams
                layoutParams.height = imageHeightSmall.toInt()
                holder.imageViewPost3.layoutParams = layoutParams

                layoutParams = holder.imageViewPost4.layoutParams
                layoutParams.height = imageHeightSmall.toInt()
                holder.imageViewPost4.layoutParams = layoutParams
            }

            else -> {}
        }

        // Loads index i into the i-th image view with a center crop and 10-pixel rounded corners.
        // Indices above 3 match no branch, so a longer list shows only its first four urls.
        for (i in photosUrl.indices) {
            when (i) {
                0 -> {
                    GlideApp.with(context)
                        .load(photosUrl.get(0))
                        .transform(CenterCrop(), RoundedCorners(10))
                        .placeholder(R.drawable.background_black)
                        .into(holder.imageViewPost)
                }

                1 -> {
                    GlideApp.with(context)
                        .load(photosUrl.get(1))
                        .transform(CenterCrop(), RoundedCorners(10))
                        .placeholder(R.drawable.background_black)
                        .into(holder.imageViewPost2)
                }

                2 -> {
                    GlideApp.with(context)
                        .load(photosUrl.get(2))
                        .transform(CenterCrop(), RoundedCorners(10))
                        .placeholder(R.drawable.background_black)
                        .into(holder.imageViewPost3)
                }

                3 -> {
                    GlideApp.with(context)
                        .load(photosUrl.get(3))
                        .transform(CenterCrop(), RoundedCorners(10))
                        .placeholder(R.drawable.background_black)
                        .into(holder.imageViewPost4)
                }
            }
        }
    }


    /**
     * Push to one given device token; publishPost uses it for the subscriber notices.
     */
    private fun sendNotificationToUsers(token: String, title: String, message: String) {
        val notification: PushNotification = PushNotification(
            NotificationData(
                title, message,
                false,
                false
            ),
            token
        )
        sendNotification(notification)
    }

    /**
     * Push to the post's author, with the given title and the post text as the body.
     */
    private fun setDataAndSendNotification(
        resultItems: Post,
        title: String
    ) {
        val notification: PushNotification = PushNotification(
            NotificationData(
                title, resultItems.post_content,
                false,
                false
            ),
            resultItems.user_token
        )

        sendNotification(notification)
    }

    /**
     * Sends on a new coroutine on the IO dispatcher so the request runs off the main thread. The
     * scope is tied to no lifecycle, and the shown callers ignore the returned Job.
     */
    private fun sendNotification(notification: PushNotification): Job {
        return CoroutineScope(Dispatchers.IO).launch {
            sendNotificationRequest(notification, this@ReviewingPostsAdapter)
        }
    }

    /**
     * Appends a null, which getItemViewType turns into the loading row at the end. For example, 10
     * posts become 11 entries and position 10 is reported as inserted. Exceptions are swallowed.
     */
    fun addNullData() {
        try {
            listItems.add(null)
            notifyItemInserted(listItems.size - 1)
        } catch (e: Exception) {
        }
    }

    /**
     * Removes the last entry, whatever it is, and reports its old position. With 11 entries, index
     * 10 is removed and the new size, 10, is that index. On an empty list removeAt throws and the
     * catch leaves the list unchanged.
     */
    fun removeNull() {
        try {
            listItems.removeAt(listItems.size - 1)
            notifyItemRemoved(listItems.size)
        } catch (e: Exception) {
        }
    }

    /**
     * Appends a batch and reports the inserted range starting at the old size: 10 entries plus 5
     * new ones give start 10 and count 5.
     */
    fun addData(integersList: List<Any?>) {
        try {
            listItems.addAll(integersList)
            notifyItemRangeInserted(listItems.size - integersList.size, integersList.size)
        } catch (e: Exception) {
        }
    }

    override fun getItemCount(): Int {
        return listItems.size
    }

    /**
     * Loading row with no bound views; onBindViewHolder skips it because its entry is null.
     */
    inner class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    /**
     * Looks each view up once when the holder is created, so every bind reuses these references
     * instead of searching the view tree.
     */
    inner class ItemViewHolderReviewingPosts(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val tvUserNameForum: TextView = itemView.findViewById(R.id.tvUserNameForum)
        val tvAdminForum: TextView = itemView.findViewById(R.id.tvAdminForum)
        val tvForumDate: TextView = itemView.findViewById(R.id.tvForumDate)
        val tvCountVotes: TextView = itemView.findViewById(R.id.tvCountVotes)
        val tvContentForum: ExpandableTextView = itemView.findViewById(R.id.tvContentForum)
        val userImageForum: CircleImageView = itemView.findViewById(R.id.userImageForum)
        val crownImageForum: ImageView = itemView.findViewById(R.id.crownImageForum)
        val mainPollItem: ConstraintLayout = itemView.findViewById(R.id.mainPollItem)
        val btnLike: LikeButton = itemView.findViewById(R.id.icLikeForum)
        val btnDislike: LikeButton = itemView.findViewById(R.id.icDislikeForum)
        val btnCommentsForum: LikeButton = itemView.findViewById(R.id.icCommentsForum)
        val tvCountLikes: TextView = itemView.findViewById(R.id.tvCountLikesForum)
        val tvCountDislikes: TextView = itemView.findViewById(R.id.tvCountDislikesForum)
        val tvCountCommentsForum: TextView = itemView.findViewById(R.id.tvCountCommentsForum)
        val imageViewPost: ImageView = itemView.findViewById(R.id.imageViewPost)
        val imageViewPost2: ImageView = itemView.findViewById(R.id.imageViewPost2)
        val imageViewPost3: ImageView = itemView.findViewById(R.id.imageViewPost3)
        val imageViewPost4: ImageView = itemView.findViewById(R.id.imageViewPost4)
        val linearListPhotosPost: LinearLayout = itemView.findViewById(R.id.linearListPhotosPost)
        val linearPhotoOnePost: LinearLayout = itemView.findViewById(R.id.linearPhotoOnePost)
        val linearPhotoTowPost: LinearLayout = itemView.findViewById(R.id.linearPhotoTowPost)
        val seek_bar1: SeekBar = itemView.findViewById(R.id.seek_bar1)
        val seek_bar2: SeekBar = itemView.findViewById(R.id.seek_bar2)
        val seek_bar3: SeekBar = itemView.findViewById(R.id.seek_bar3)
        val seek_bar4: SeekBar = itemView.findViewById(R.id.seek_bar4)
        val seek_bar5: SeekBar = itemView.findViewById(R.id.seek_bar5)
        val tv_option1: TextView = itemView.findViewById(R.id.tv_option1)
        val tv_option2: TextView = itemView.findViewById(R.id.tv_option2)
        val tv_option3: TextView = itemView.findViewById(R.id.tv_option3)
        val tv_option4: TextView = itemView.findViewById(R.id.tv_option4)
        val tv_option5: TextView = itemView.findViewById(R.id.tv_option5)
        val tv_percent1: TextView = itemView.findViewById(R.id.tv_percent1)
        val tv_percent2: TextView = itemView.findViewById(R.id.tv_percent2)
        val tv_percent3: TextView = itemView.findViewById(R.id.tv_percent3)
        val tv_percent4: TextView = itemView.findViewById(R.id.tv_percent4)
        val tv_percent5: TextView = itemView.findViewById(R.id.tv_percent5)
        val linearLayoutOptionPoll1: LinearLayout =
            itemView.findViewById(R.id.linearLayoutOptionPoll1)
        val linearLayoutOptionPoll2: LinearLayout =
            itemView.findViewById(R.id.linearLayoutOptionPoll2)
        val linearLayoutOptionPoll3: LinearLayout =
            itemView.findViewById(R.id.linearLayoutOptionPoll3)
        val linearLayoutOptionPoll4: LinearLayout =
            itemView.findViewById(R.id.linearLayoutOptionPoll4)
        val linearLayoutOptionPoll5: LinearLayout =
            itemView.findViewById(R.id.linearLayoutOptionPoll5)
        val linearTvNameAndTime: LinearLayout = itemView.findViewById(R.id.linearTvNameAndTime)
        val linearPostContentSpoiler: LinearLayout =
            itemView.findViewById(R.id.linearPostContentSpoiler)
        val btnShowSpoilerPost: Button = itemView.findViewById(R.id.btnShowSpoilerPost)
        val linearPostContent: LinearLayout = itemView.findViewById(R.id.linearPostContent)
        val frameLayoutMenu: FrameLayout = itemView.findViewById(R.id.frameLayoutMenu)
        val checkboxSpoiler: CheckBox = itemView.findViewById(R.id.checkboxSpoiler)
        val checkboxSuggested: CheckBox = itemView.findViewById(R.id.checkboxSuggested)
        val chipGroupAllPosts: ChipGroup = itemView.findViewById(R.id.chipGroupAllPosts)
    }
}
