/*
 * Shows a paged list of Post entries in a RecyclerView, where each null entry in listItems stands
 * for a loading row, and runs the post owner's actions against Firebase. onBindViewHolder fills a
 * recycled ItemViewHolderMyPosts from one Post. It passes photo layout to loadPhotos and poll bars
 * to calculatePercent, and wires click handlers that open ActivityFragment, copy text, or call
 * Firestore, Storage and Dynamic Links. Pin, unpin and delete each pass through a confirmation
 * dialog. Pin changes are reported through OnItemPinCommentListener, while delete edits listItems
 * directly and rolls back on failure. removeNull drops whatever entry is last, so paging must call
 * addNullData, then removeNull, then addData, in that order.
 */
package org.calretra.ui.myPosts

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
import android.view.View
import android.view.ViewGroup
import android.widget.Button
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
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import com.like.LikeButton

import de.hdodenhof.circleimageview.CircleImageView

import java.text.NumberFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await

import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.Utils.GetUserByUsername
import org.calretra.Utils.ReceiveDynamicLinks
import org.calretra.Utils.TimeAgo
import org.calretra.databinding.LayoutDynamicLinkBinding
import org.calretra.glide.GlideApp
import org.calretra.ui.fragmentsActivity.ActivityFragment
import org.calretra.ui.posts.Post

/**
 * listItems is the caller's own list object, stored without copying and changed in place by
 * addNullData, removeNull, addData and deletePost, so the caller sees every insertion and removal.
 * Entries must be either a Post or null, because onBindViewHolder casts every non-null entry to
 * Post.
 */
class MyPostsAdapter(
    internal val context: Context,
    private var listItems: MutableList<Any?>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Log tag for pin and unpin failures; the other log calls in this adapter pass their own
     * literal tags.
     */
    internal val TAG = "myPostsAdapter"
    /**
     * View type codes returned by getItemViewType: ITEM for a Post entry and LOADING for a null
     * placeholder.
     */
    val ITEM = 0
    val LOADING = 1
    /**
     * Holds at most one listener. It stays null until onItemPinListener is called, and while it is
     * null pin results are shown only as Toasts.
     */
    private var mPinListener: OnItemPinCommentListener? = null

    /**
     * Firebase singletons shared by every bind. auth supplies the current uid for ownership
     * checks, db serves the posts collection, and storageReference is the bucket root that picture
     * and photo paths are resolved against.
     */
    private val auth = FirebaseAuth.getInstance()
    private val db = FirebaseFirestore.getInstance()
    private val storageReference = FirebaseStorage.getInstance().reference

    /**
     * Stores the pin listener; each later call replaces the one stored before.
     */
    fun onItemPinListener(pinListener: OnItemPinCommentListener) {
        this.mPinListener = pinListener
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        // Only ITEM inflates forum_item; every other type, LOADING included, inflates
        // loading_layout into a LoadingViewHolder.
        return if (viewType == ITEM) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.forum_item, parent, false)
            ItemViewHolderMyPosts(view)
        } else {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.loading_layout, parent, false)
            LoadingViewHolder(view)
        }
    }

    override fun getItemViewType(pos: Int): Int {
        // A null entry is the loading row appended by addNullData; any other entry is treated as a
        // post.
        return if (listItems[pos] != null) {
            ITEM
        } else {
            LOADING
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Null positions get no binding, because LoadingViewHolder has nothing to fill. For a
        // post, every view state is set on each pass because holders are recycled: a field left
        // unset would keep the value from the post the holder showed last.
        if (listItems[position] != null) {
            val result: Post = listItems[position] as Post

            (holder as ItemViewHolderMyPosts).tvUserNameForum.text = result.name

            holder.tvContentForum.setContent(result.post_content)

            // The admin label, the crown and the crown border colour appear only when Common.admin
            // is non-null and contains the publisher id. Both other paths restore the default card
            // border, so a recycled admin row does not keep its crown.
            if (Common.admin != null) {
                if (Common.admin!!.contains(result.publisher_id)) {
                    holder.tvAdminForum.visibility = View.VISIBLE
                    holder.crownImageForum.visibility = View.VISIBLE
                    // Resources.getColor with a theme argument exists from API 23; older devices
                    // use the deprecated one-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        holder.userImageForum.borderColor =
                            context.resources.getColor(R.color.color_crown, null)
                    } else {
                        holder.userImageForum.borderColor =
                            context.resources.getColor(R.color.color_crown)
                    }
                } else {
                    holder.tvAdminForum.visibility = View.GONE
                    holder.crownImageForum.visibility = View.GONE
                    holder.userImageForum.borderColor =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            context.resources.getColor(R.color.backgroundCardView_2, null)
                        } else {
                            context.resources.getColor(R.color.backgroundCardView_2)
                        }
                }
            } else {
                holder.tvAdminForum.visibility = View.GONE
                holder.crownImageForum.visibility = View.GONE
                holder.userImageForum.borderColor =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        context.resources.getColor(R.color.backgroundCardView_2, null)
                    } else {
                        context.resources.getColor(R.color.backgroundCardView_2)
                    }

            }
            holder.tvPostStatus.visibility = View.VISIBLE
            // The status string is chosen from result.status. REVIEWING and SUSPENDED get their
            // own strings, and any other value counts as published. A pinned post gets the same
            // fixed prefix in front of whichever string applies.
            holder.tvPostStatus.text = when (result.status) {
                Common.REVIEWING -> if (result.pinned) "هذه المشاركة مُثبّتة - " + context.resources.getString(R.string.reviewing) else context.resources.getString(
                    R.string.reviewing
                )

                Common.SUSPENDED -> if (result.pinned) "هذه المشاركة مُثبّتة - " + context.resources.getString(R.string.suspended) else context.resources.getString(
                    R.string.suspended
                )

                else -> if (result.pinned) "هذه المشاركة مُثبّتة - " + context.resources.getString(R.string.published) else context.resources.getString(
                    R.string.published
                )

            }
            // Both reaction buttons are cleared and disabled before any per-user state is applied.
            // On this screen they only show whether the current user reacted and cannot be
            // toggled.
            holder.btnLike.isLiked = false
            holder.btnDislike.isLiked = false
            holder.btnLike.isEnabled = false
            holder.btnDislike.isEnabled = false


            // crated_at is converted to epoch milliseconds through the Calendar, which returns the
            // same instant. TimeAgo turns that into relative text, and result.updated is appended
            // after a space. A null timestamp blanks the field instead of keeping the date from
            // the row shown before.
            if (result.crated_at != null) {
                val calendar: Calendar = Calendar.getInstance()
                calendar.timeInMillis = result.crated_at!!.toDate().time
                val now: Date = calendar.time

                val covertTimeToText: String = TimeAgo().covertTimeToText(now.time)
                holder.tvForumDate.text = "$covertTimeToText ${result.updated}"
            } else {
                holder.tvForumDate.text = ""
            }

            // Negative counters are shown as "0". Other values are formatted with US grouping, so
            // 1234 becomes "1,234" in Western digits whatever the device locale. Dislikes and
            // comments follow the same rule.
            if (result.likes < 0) holder.tvCountLikes.text = "0"
            else {
                val formatter: NumberFormat = NumberFormat.getNumberInstance(Locale.US)
                holder.tvCountLikes.text = formatter.format(result.likes).toString()
            }
            if (result.dislikes < 0) holder.tvCountDislikes.text = "0"
            else {
                val formatter: NumberFormat = NumberFormat.getNumberInstance(Locale.US)
                holder.tvCountDislikes.text = formatter.format(result.dislikes).toString()
            }
            if (result.comments < 0) holder.tvCountCommentsForum.text = "0"
            else {
                val formatter: NumberFormat = NumberFormat.getNumberInstance(Locale.US)
                holder.tvCountCommentsForum.text = formatter.format(result.comments).toString()
            }
            if (auth.currentUser != null) {
                if (result.publisher_id == auth.currentUser!!.uid) {
                    holder.btnLike.isLiked = false
                    holder.btnDislike.isLiked = false
                }
            }

            // When the liker list contains the current uid, the like shows as active. A stored
            // count below 1 is then shown as "1", so the display is never lower than the user's
            // own reaction: likes 0 with the uid in users_likes gives "1". Dislikes work the same
            // way, and signed-out users see neither state.
            try {
                if (result.users_likes != null) {
                    if (result.users_likes!!.size >= 1) {
                        if (auth.currentUser != null) {
                            if (result.users_likes!!.contains(auth.currentUser!!.uid)) {
                                holder.btnLike.isLiked = true
                                if (result.likes < 1) holder.tvCountLikes.text = "1"
                            } else holder.btnLike.isLiked = false
                        }
                    }
                }
                if (result.users_dislikes != null) {
                    if (result.users_dislikes!!.size >= 1) {
                        if (auth.currentUser != null) {
                            if (result.users_dislikes!!.contains(auth.currentUser!!.uid)) {
                                holder.btnDislike.isLiked = true
                                if (result.dislikes < 1) holder.tvCountDislikes.text = "1"
                            } else holder.btnDislike.isLiked = false
                        }
                    }
                }
            } catch (e: Exception) {
                // A failure here is only logged and leaves the buttons in their cleared state.
                Log.d("asd", "error-> $holder.bindingAdapterPosition: " + e.message)
            }

            // Spoiler posts start with the content hidden behind the spoiler panel, and
            // btnShowSpoilerPost swaps the two panels. Non-spoiler posts set both panels
            // explicitly, so a recycled spoiler holder does not stay hidden.
            if (result.spoiler) {
                holder.linearPostContent.visibility = View.GONE
                holder.linearPostContentSpoiler.visibility = View.VISIBLE
            } else {
                holder.linearPostContentSpoiler.visibility = View.GONE
                holder.linearPostContent.visibility = View.VISIBLE
            }

            // The like and unlike drawables are set to the same icon, so the LikeButton shows one
            // image whatever its liked state. When comments are off, the count is hidden as well.
            if (!result.comment_enabled) {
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

            // Poll bars are zeroed for every post type, so a recycled poll holder never shows old
            // results. The poll branch below sets them again.
            holder.seek_bar1.progress = 0
            holder.seek_bar2.progress = 0
            holder.seek_bar3.progress = 0
            holder.seek_bar4.progress = 0
            holder.seek_bar5.progress = 0

            // Reference to an image file in Cloud Storage
            val userPictureRef = storageReference.child(result.user_picture_path)
            // Glide loads straight from the storage reference. The image is decoded at 150 by 150
            // pixels and centre-cropped, and the default user drawable covers both the loading and
            // the failure case.
            GlideApp.with(context)
                .load(userPictureRef)
                .override(150, 150)
                .centerCrop()
                .error(R.drawable.user)
                .placeholder(R.drawable.user)
                .into(holder.userImageForum)


            holder.btnShowSpoilerPost.setOnClickListener {
                holder.linearPostContentSpoiler.visibility = View.GONE
                holder.linearPostContent.visibility = View.VISIBLE
            }

            // Both the avatar and the name-and-time row open ActivityFragment with fragment code
            // 22, passing the publisher's uid and name as extras.
            holder.userImageForum.setOnClickListener {
                val intent = Intent(context, ActivityFragment::class.java)
                intent.putExtra("fragment", 22)
                intent.putExtra("uid", result.publisher_id)
                intent.putExtra("name", result.name)
                context.startActivity(intent)
            }

            holder.linearTvNameAndTime.setOnClickListener {
                val intent = Intent(context, ActivityFragment::class.java)
                intent.putExtra("fragment", 22)
                intent.putExtra("uid", result.publisher_id)
                intent.putExtra("name", result.name)
                context.startActivity(intent)
            }
            // The menu starts from post_menu, with copy always shown and report always hidden.
            // Other items change only for the signed-in publisher: delete is shown, edit is shown
            // unless the post is suspended, and share is hidden unless it is published. Unpin is
            // shown for a pinned post and pin for a published unpinned one. All other users get
            // the visibility the menu resource declares.
            holder.frameLayoutMenu.setOnClickListener {
                val popup = PopupMenu(context, it)
                popup.inflate(R.menu.post_menu)
                popup.menu.findItem(R.id.copy_post).isVisible = true
                popup.show()
                popup.menu.findItem(R.id.report_post).isVisible = false

                if (auth.currentUser != null && result.publisher_id == auth.currentUser!!.uid) {
                    popup.menu.findItem(R.id.delete_post).isVisible = true
                    if (result.status != Common.SUSPENDED) popup.menu.findItem(R.id.edit_post).isVisible =
                        true
                    if (result.status != Common.PUBLISHED)
                        popup.menu.findItem(R.id.share_post).isVisible = false
                    if (result.pinned) {
                        popup.menu.findItem(R.id.pin_post).isVisible = false
                        popup.menu.findItem(R.id.remove_pin_post).isVisible = true
                    } else if (result.status == Common.PUBLISHED) {
                        popup.menu.findItem(R.id.remove_pin_post).isVisible = false
                        popup.menu.findItem(R.id.pin_post).isVisible = true
                    }
                }

                // Each handled item returns true to mark the click as consumed. Any other item id
                // returns false, which leaves the click to the default menu handling.
                popup.setOnMenuItemClickListener {
                    return@setOnMenuItemClickListener when (it.itemId) {
                        R.id.copy_post -> {
                            try {
                                // The post's full text goes to the clipboard as plain text under
                                // the label "text". A clipboard failure is logged and not shown to
                                // the user.
                                val clipboard: ClipboardManager =
                                    context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                val clip = ClipData.newPlainText(
                                    "text",
                                    result.post_content
                                )
                                clipboard.setPrimaryClip(clip)
                                Toast.makeText(context, "تم نسخ النص", Toast.LENGTH_SHORT).show()
                            } catch (ex: Exception) {
                                Log.d("copy_post", ex.message.toString())
                            }

                            true
                        }

                        R.id.delete_post -> {
                            // Ownership is checked again when the item is clicked, not only when
                            // the menu was built. The adapter position is read inside the confirm
                            // callback, so it reflects rows that moved while the dialog was open.
                            if (auth.currentUser != null && auth.currentUser!!.uid == result.publisher_id) {

                                val confirmDeleteUserDialog =
                                    AlertDialog.Builder(context, R.style.MyDialogTheme)
                                        .setTitle(R.string.title_confirm_delete)
                                        .setMessage(R.string.message_confirm_delete_post)
                                        .setPositiveButton(R.string.delete) { _, _ ->
                                            deletePost(result, holder.bindingAdapterPosition)
                                        }
                                        .setNegativeButton(R.string.close) { dialogInterface, _ ->
                                            dialogInterface.dismiss()
                                        }.create()
                                confirmDeleteUserDialog.show()
                            } else {
                                Toast.makeText(context, "يرجى تسجيل الدخول", Toast.LENGTH_SHORT)
                                    .show()
                            }
                            true
                        }

                        R.id.edit_post -> {
                            // Editing opens ActivityFragment with fragment code 31 and only the
                            // post id, behind the same owner check as delete.
                            if (auth.currentUser != null && result.publisher_id == auth.currentUser!!.uid) {
                                val intent = Intent(context, ActivityFragment::class.java)
                                intent.putExtra("fragment", 31)
                                intent.putExtra("post_id", result.post_id)
                                context.startActivity(intent)
                            } else {
                                Toast.makeText(context, "يرجى تسجيل الدخول", Toast.LENGTH_SHORT)
                                    .show()
                            }

                            true
                        }

                        // Pin and unpin share confirmPinPost, which picks the direction from
                        // result.pinned.
                        R.id.pin_post -> {
                            confirmPinPost(result)
                            true
                        }

                        R.id.remove_pin_post -> {
                            confirmPinPost(result)
                            true
                        }

                        R.id.share_post -> {
                            // Sharing builds a short link in its own dialog; the menu item does
                            // not check ownership itself.
                            createDynamicLink(result)

                            true
                        }

                        else -> false
                    }
                }
            }


            // Photo posts with number_of_photos above zero use the photos_url list. Otherwise the
            // single photo_url is wrapped in a one-item list, so loadPhotos always receives a
            // list.
            if (result.type == "photo") {
                holder.mainPollItem.visibility = View.GONE
                if (result.number_of_photos > 0) {
                    loadPhotos(result.photos_url, holder)
                } else
                    loadPhotos(arrayListOf(result.photo_url), holder)
            } else if (result.type == "poll" && result.poll_options != null) {
                // The poll branch requires poll_options to be non-null. It hides the photo area,
                // shows the poll block, clears every bar and percent label, and shows the total
                // from result.votes.
                holder.linearListPhotosPost.visibility = View.GONE
                holder.mainPollItem.visibility = View.VISIBLE
                holder.seek_bar1.progress = 0
                holder.seek_bar2.progress = 0
                holder.seek_bar3.progress = 0
                holder.seek_bar4.progress = 0
                holder.seek_bar5.progress = 0
                // Returning true consumes every touch event, so users cannot drag the bars; the
                // bars only display results.
                holder.seek_bar1.setOnTouchListener { _, _ -> true } //true either
                holder.seek_bar2.setOnTouchListener { _, _ -> true } //true either
                holder.seek_bar3.setOnTouchListener { _, _ -> true } //true either
                holder.seek_bar4.setOnTouchListener { _, _ -> true } //true either
                holder.seek_bar5.setOnTouchListener { _, _ -> true } //true either
                holder.tv_percent1.text = ""
                holder.tv_percent2.text = ""
                holder.tv_percent3.text = ""
                holder.tv_percent4.text = ""
                holder.tv_percent5.text = ""
                holder.tvCountVotes.text = "عدد الأصوات: ${result.votes}"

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

                // Only option counts from 2 to 5 are handled. Each branch shows exactly that many
                // option rows, hides the rest, fills the labels in order from poll_options, then
                // lets calculatePercent fill the bars. Any other count matches no branch, so no
                // labels or percentages are set.
                when (result.poll_options!!.size) {
                    // Rows 1 and 2 are never hidden, so each branch sets visibility only for rows
                    // 3 to 5.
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


                        holder.tv_option1.text = result.poll_options!![0]
                        holder.tv_option2.text = result.poll_options!![1]
                        calculatePercent(2, holder, result)
                    }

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

                        holder.tv_option1.text = result.poll_options!![0]
                        holder.tv_option2.text = result.poll_options!![1]
                        holder.tv_option3.text = result.poll_options!![2]

                        calculatePercent(3, holder, result)
                    }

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

                        holder.tv_option1.text = result.poll_options!![0]
                        holder.tv_option2.text = result.poll_options!![1]
                        holder.tv_option3.text = result.poll_options!![2]
                        holder.tv_option4.text = result.poll_options!![3]

                        calculatePercent(4, holder, result)
                    }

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

                        holder.tv_option1.text = result.poll_options!![0]
                        holder.tv_option2.text = result.poll_options!![1]
                        holder.tv_option3.text = result.poll_options!![2]
                        holder.tv_option4.text = result.poll_options!![3]
                        holder.tv_option5.text = result.poll_options!![4]

                        calculatePercent(5, holder, result)
                    }
                }
            } else {
                holder.linearListPhotosPost.visibility = View.GONE
                holder.mainPollItem.visibility = View.GONE
            }
            // URLs on the dynamic-link host are routed to ReceiveDynamicLinks inside the app.
            // Other URLs go to whatever app handles ACTION_VIEW. Any exception, such as
            // ActivityNotFoundException when no app can open the URL, is swallowed silently.
            holder.tvContentForum.setLinkClickListener { linkType: LinkType?, content: String, selfContent: String ->
                try {
                    when (linkType) {
                        LinkType.LINK_TYPE -> {
                            if (content.contains("app-links.example")) {
                                ReceiveDynamicLinks().receiveDynamicLinks(
                                    context,
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse(content)
                                    ), content
                                )
                            } else context.startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(content)
                                )
                            )
                        }

                        LinkType.MENTION_TYPE -> {
                            // After every '@' is removed, a mention is looked up only if the rest
                            // matches [a-zA-Z0-9_]+ in full. For example, "@ab_1" passes as
                            // "ab_1", while "@a-b" is dropped.
                            val username: String = content.replace("@", "")
                            val pattern: Pattern = Pattern.compile("[a-zA-Z0-9_]+")
                            val matcher: Matcher = pattern.matcher(username)
                            if (matcher.matches())
                                GetUserByUsername.getUsername(username, context)

                        }

                        else -> {}
                    }

                } catch (ex: Exception) {
                }
            }


            // Comments open only if the global Common.COMMENTS_ENABLED switch is on and the post
            // allows comments. The switch is checked first, so its message wins.
            holder.btnCommentsForum.setOnClickListener {
                if (!Common.COMMENTS_ENABLED) {
                    Toast.makeText(context, "التعليقات مغلقة مؤقتاً", Toast.LENGTH_SHORT)
                        .show()
                } else if (result.comment_enabled) {
                    // The thread id is "post-" plus the post id, so post id "x7" gives "post-x7".
                    // The bare post id also goes as idAnime, together with the publisher id and
                    // token under the Common keys.
                    val idComments = "post-" + result.post_id
                    val intent = Intent(context, ActivityFragment::class.java)
                    intent.putExtra("fragment", 17)
                    intent.putExtra("idComments", idComments)
                    intent.putExtra("idAnime", result.post_id)
                    intent.putExtra("type", "post")
                    intent.putExtra("info", "هذا التعليق على مشاركة")
                    intent.putExtra(Common.KEY_POST_PUBLISHER_ID, result.publisher_id)
                    intent.putExtra(Common.KEY_POST_PUBLISHER_TOKEN, result.user_token)
                    context.startActivity(intent)
                } else {
                    Toast.makeText(context, "ميزة التعليقات غير مفعّلة", Toast.LENGTH_SHORT)
                        .show()
                }
            }


            // A photo tap passes the photo list and the starting index through static fields on
            // Common, not intent extras, then opens ActivityFragment with fragment code 37. If
            // photos_url is empty, a one-item list holding photo_url is used instead.
            holder.imageViewPost.setOnClickListener {
                Common.currentPostPhotoPosition = 0
                if (result.photos_url.size > 0) {
                    Common.currentPostPhotos = result.photos_url
                } else {
                    val list = ArrayList<String>()
                    // Add items to the list
                    list.add(result.photo_url)
                    Common.currentPostPhotos = list
                }
                val intent = Intent(context, ActivityFragment::class.java)
                intent.putExtra("fragment", 37)
                context.startActivity(intent)
            }
            // Same as the first image, with starting index 1.
            holder.imageViewPost2.setOnClickListener {
                Common.currentPostPhotoPosition = 1
                if (result.photos_url.size > 0) {
                    Common.currentPostPhotos = result.photos_url
                } else {
                    val list = ArrayList<String>()
                    // Add items to the list
                    list.add(result.photo_url)
                    Common.currentPostPhotos = list
                }
                val intent = Intent(context, ActivityFragment::class.java)
                intent.putExtra("fragment", 37)
                context.startActivity(intent)
            }
            // Same as the first image, with starting index 2.
            holder.imageViewPost3.setOnClickListener {
                Common.currentPostPhotoPosition = 2
                if (result.photos_url.size > 0) {
                    Common.currentPostPhotos = result.photos_url
                } else {
                    val list = ArrayList<String>()
                    // Add items to the list
                    list.add(result.photo_url)
                    Common.currentPostPhotos = list
                }
                val intent = Intent(context, ActivityFragment::class.java)
                intent.putExtra("fragment", 37)
                context.startActivity(intent)
            }
            // Same as the first image, with starting index 3.
            holder.imageViewPost4.setOnClickListener {
                Common.currentPostPhotoPosition = 3
                if (result.photos_url.size > 0) {
                    Common.currentPostPhotos = result.photos_url
                } else {
                    val list = ArrayList<String>()
                    // Add items to the list
                    list.add(result.photo_url)
                    Common.currentPostPhotos = list
                }
                val intent = Intent(context, ActivityFragment::class.java)
                intent.putExtra("fragment", 37)
                context.startActivity(intent)
            }
        }

    }

    /**
     * Lays out up to four images for a post. An empty list hides the whole photo area. Otherwise
     * both column weights and all four image visibilities are reset first, because a recycled
     * holder may carry the layout for a different photo count.
     */
    private fun loadPhotos(photosUrl: ArrayList<String>, holder: ItemViewHolderMyPosts) {
        if (photosUrl.isEmpty()) {
            holder.linearListPhotosPost.visibility = View.GONE
        } else {
            holder.linearListPhotosPost.visibility = View.VISIBLE
            holder.linearPhotoTowPost.layoutParams =
                (holder.linearPhotoTowPost.layoutParams as LinearLayout.LayoutParams).apply { weight =
                    1f }
            holder.linearPhotoOnePost.layoutParams =
                (holder.linearPhotoOnePost.layoutParams as LinearLayout.LayoutParams).apply { weight =
                    1f }
            holder.imageViewPost.visibility = View.VISIBLE
            holder.imageViewPost2.visibility = View.VISIBLE
            holder.imageViewPost3.visibility = View.VISIBLE
            holder.imageViewPost4.visibility = View.VISIBLE

            val postPhotosHeight =
                context.resources.getDimension(R.dimen.height_post_photos)
            val postPhotoHeight =
                context.resources.getDimension(R.dimen.height_post_photo)

            // With one photo, the second column's weight drops to 0 and the first column takes
            // weight 2, so the single image fills the row at the taller height. Two photos both
            // get the taller height. With three, the first gets the taller height and the second
            // and third the shorter one. Four photos all use the shorter height. Counts above four
            // match no branch and keep the heights left from earlier binds.
            when (photosUrl.size) {
                1 -> {
                    holder.imageViewPost2.visibility = View.GONE
                    holder.imageViewPost3.visibility = View.GONE
                    holder.imageViewPost4.visibility = View.GONE
                    holder.linearPhotoTowPost.layoutParams =
                        (holder.linearPhotoTowPost.layoutParams as LinearLayout.LayoutParams).apply {
                            weight = 0f
                        }

                    holder.linearPhotoOnePost.layoutParams =
                        (holder.linearPhotoOnePost.layoutParams as LinearLayout.LayoutParams).apply {
                            weight = 2f
                        }

                    holder.imageViewPost.layoutParams =
                        holder.imageViewPost.layoutParams.apply {
                            this.height = postPhotosHeight.toInt()
                        }
                }

                2 -> {
                    holder.imageViewPost3.visibility = View.GONE
                    holder.imageViewPost4.visibility = View.GONE
                    holder.imageViewPost.layoutParams =
                        holder.imageViewPost.layoutParams.apply {
                            this.height = postPhotosHeight.toInt()
                        }
                    holder.imageViewPost2.layoutParams =
                        holder.imageViewPost2.layoutParams.apply {
                            this.height = holder.imageViewPost.layoutParams.height
                        }
                }

                3 -> {
                    holder.imageViewPost4.visibility = View.GONE
                    holder.imageViewPost.layoutParams =
                        holder.imageViewPost.layoutParams.apply {
                            this.height = postPhotosHeight.toInt()
                        }
                    holder.imageViewPost2.layoutParams =
                        holder.imageViewPost2.layoutParams.apply {
                            this.height = postPhotoHeight.toInt()
                        }
                    holder.imageViewPost3.layoutParams =
                        holder.imageViewPost3.layoutParams.apply {
                            this.height = holder.imageViewPost2.layoutParams.height
                        }

                }

                4 -> {
                    holder.imageViewPost.layoutParams =
                        holder.imageViewPost.layoutParams.apply {
                            this.height = postPhotoHeight.toInt()
                        }
                    holder.imageViewPost2.layoutParams =
                        holder.imageViewPost2.layoutParams.apply {
                            this.height = holder.imageViewPost.layoutParams.height
                        }
                    holder.imageViewPost3.layoutParams =
                        holder.imageViewPost3.layoutParams.apply {
                            this.height = holder.imageViewPost.layoutParams.height
                        }
                    holder.imageViewPost4.layoutParams =
                        holder.imageViewPost4.layoutParams.apply {
                            this.height = holder.imageViewPost.layoutParams.height
                        }
                }
            }

            // Only indices 0 to 3 have a target view, so any URL after the fourth is skipped. Each
            // image is centre-cropped with corners rounded at a 10-pixel radius, and a black
            // placeholder shows while it loads.
            for (i in 0 until photosUrl.size) {
                when (i) {
                    0 -> {
                        GlideApp.with(context)
                            .load(photosUrl[i])
                            .transform(CenterCrop(), RoundedCorners(10))
                            .placeholder(R.drawable.background_black)
                            .into(holder.imageViewPost)
                    }

                    1 -> {
                        GlideApp.with(context)
                            .load(photosUrl[i])
                            .transform(CenterCrop(), RoundedCorners(10))
                            .placeholder(R.drawable.background_black)
                            .into(holder.imageViewPost2)
                    }

                    2 -> {
                        GlideApp.with(context)
                            .load(photosUrl[i])
                            .transform(CenterCrop(), RoundedCorners(10))
                            .placeholder(R.drawable.background_black)
                            .into(holder.imageViewPost3)
                    }

                    3 -> {
                        GlideApp.with(context)
                            .load(photosUrl[i])
                            .transform(CenterCrop(), RoundedCorners(10))
                            .placeholder(R.drawable.background_black)
                            .into(holder.imageViewPost4)
                    }

                }
            }
        }
    }

    /**
     * Builds a confirmation dialog whose wording and action follow result.pinned at the moment of
     * the tap. A pinned post offers unpinning through removePinnedPost, and an unpinned one offers
     * pinning through pinPost. The close button only dismisses the dialog.
     */
    private fun confirmPinPost(result: Post) {
        val title: String
        val message: String
        val buttonConfirm: String
        if (result.pinned) {
            title = "تأكيد إلغاء تثبيت المشاركة"
            message = "هل تريد إلغاء تثبيت هذه المشاركة؟"
            buttonConfirm = "إلغاء التثبيت"
        } else {
            title = "تأكيد تثبيت المشاركة"
            message = "هل تريد تثبيت هذه المشاركة؟"
            buttonConfirm = "تثبيت"
        }
        val confirmPinPostDialog = AlertDialog.Builder(context, R.style.MyDialogTheme)
            .setTitle(title).setMessage(message).setPositiveButton(buttonConfirm) { _, _ ->
                if (result.pinned)
                    removePinnedPost(result)
                else
                    pinPost(result)
            }
            .setNegativeButton(R.string.close) { dialogInterface, _ -> dialogInterface.dismiss() }
            .create()
        confirmPinPostDialog.show()
    }

    private fun removePinnedPost(result: Post) {
        // Unpinning writes pinned=false to the post's own document reference, and a missing
        // reference stops before any write. On success the listener is the only signal of the
        // change, because result.pinned is left as it was.
        if (result.document_reference == null) {
            Toast.makeText(
                context,
                "حدث خطأ يرجى إعادة المحاولة",
                Toast.LENGTH_SHORT
            ).show()
            return
        } else {
            result.document_reference!!.update("pinned", false).addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    Toast.makeText(
                        context.applicationContext,
                        "تم إلغاء تثبيت المشاركة",
                        Toast.LENGTH_SHORT
                    ).show()
                    if (mPinListener != null)
                        mPinListener!!.onPinListener()
                } else {
                    Log.d(TAG, "Error in removePinnedPost > update: ${task.exception?.message}")
                    Toast.makeText(
                        context.applicationContext,
                        "حدث خطأ يرجى إعادة المحاولة",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    private fun pinPost(result: Post) {
        // Pinning requires a document reference and PUBLISHED status. Either one missing stops at
        // once with an error Toast and no query.
        if (result.document_reference == null || result.status != Common.PUBLISHED) {
            Toast.makeText(context, "حدث خطأ يرجى إعادة المحاولة", Toast.LENGTH_SHORT).show()
        } else {
            try {
                // A new CoroutineScope on the IO dispatcher is created for each call. The outer
                // try only catches failures in starting the coroutine; the inner one catches query
                // and await errors and reports them on the main thread.
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        // The query checks whether the current user already has a pinned post.
                        // limit(1) is enough because only existence matters. If one exists,
                        // showPinnedLimitToast runs on the main thread and nothing is written.
                        val postCollection = db.collection(Common.POSTS_COLLECTION)
                            .whereEqualTo("publisher_id", auth.currentUser!!.uid)
                            .whereEqualTo("pinned", true).limit(1).get()

                        val queryDocumentSnapshots = postCollection.await()
                        if (queryDocumentSnapshots.size() > 0) {
                            withContext(Dispatchers.Main) { showPinnedLimitToast() }
                        } else {
                            // Ownership is checked once more before the write, so only the
                            // publisher's own post can be marked pinned.
                            if (result.publisher_id == auth.currentUser!!.uid)
                                // A Firebase Task completion listener runs on the main thread by
                                // default, so these Toasts need no withContext, unlike the ones
                                // raised directly inside the coroutine.
                                result.document_reference!!.update("pinned", true)
                                    .addOnCompleteListener { task ->
                                        if (task.isSuccessful) {
                                            Toast.makeText(
                                                context.applicationContext,
                                                "تم تثبيت المشاركة",
                                                Toast.LENGTH_SHORT
                                            ).show()
                                            if (mPinListener != null)
                                                mPinListener!!.onPinListener()
                                        } else {
                                            Log.d(
                                                TAG,
                                                "Exception in pinPost > update: ${task.exception?.message}"
                                            )
                                            Toast.makeText(
                                                context.applicationContext,
                                                "حدث خطأ يرجى إعادة المحاولة",
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        }
                                    }
                            else {
                                withContext(Dispatchers.Main) {
                                    Toast.makeText(
                                        context.applicationContext,
                                        "حدث خطأ يرجى إعادة المحاولة",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        }
                    } catch (ex: Exception) {
                        withContext(Dispatchers.Main) {
                            Log.d(TAG, "Exception in pinPost: ${ex.message}")
                            Toast.makeText(
                                context.applicationContext,
                                "حدث خطأ يرجى إعادة المحاولة",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            } catch (ex: Exception) {
                Log.d(TAG, "Exception in pinPost: ${ex.message}")
                Toast.makeText(
                    context.applicationContext,
                    "حدث خطأ يرجى إعادة المحاولة " + ex.message,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Removes the row from the list and the screen before the Firestore delete finishes. A failed
     * delete puts the row back and shows a Toast. The post's Storage photos are deleted only after
     * the document delete succeeds.
     */
    private fun deletePost(item: Post, position: Int) {
        // Without a network connection the delete stops before the list is touched.
        if (!Common.isInternetAvailable(context)) {
            Toast.makeText(
                context,
                context.resources.getString(R.string.no_internet),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        // Only the publisher may delete; for any other uid the method returns without doing
        // anything.
        if (auth.currentUser!!.uid != item.publisher_id) {
            return
        }
        // removed keeps the entry so it can be put back if the server rejects the delete.
        val removed = listItems.removeAt(position)
        notifyItemRemoved(position)
        db.collection(Common.POSTS_COLLECTION).document(item.post_id).delete()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    Toast.makeText(
                        context.applicationContext,
                        "تم حذف المشاركة.",
                        Toast.LENGTH_LONG
                    ).show()
                    deletePhotos(item.photos_path)

                } else {
                    // On failure the entry goes back to its old index, capped at the current size
                    // in case the list has shrunk meanwhile. For example, an entry removed from
                    // index 4 when the list now holds 2 items is reinserted at 2, the end.
                    val restoreAt = minOf(position, listItems.size)
                    listItems.add(restoreAt, removed)
                    notifyItemInserted(restoreAt)
                    Toast.makeText(
                        context.applicationContext,
                        "حدث خطأ! يرجى المحاولة مرة أخرى.",
                        Toast.LENGTH_LONG
                    ).show()
                }

            }
    }

    /**
     * Deletes the Storage object at each path without waiting for the result or checking it. An
     * empty list returns at once.
     */
    private fun deletePhotos(photosPath: ArrayList<String>) {
        if (photosPath.isEmpty()) return
        for (path in photosPath) {
            val photoRef = storageReference.child(path)
            photoRef.delete()
        }
    }

    /**
     * Fired after a pin or unpin write succeeds. It carries no data about which post changed.
     */
    interface OnItemPinCommentListener {
        fun onPinListener()
    }

    /**
     * Shows the dialog at once, with its progress state, while the short link is requested.
     */
    private fun createDynamicLink(item: Post) {
        val builder = AlertDialog.Builder(context)
        val binding2 = LayoutDynamicLinkBinding.inflate(LayoutInflater.from(context))
        builder.setView(binding2.root)
        val dialog = builder.create()
        // The window background is made transparent, so only the inflated layout draws its own
        // shape.
        dialog.window?.attributes?.windowAnimations = R.style.CustomDialogAnimation
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()

        // The long link uses Firebase Dynamic Links query parameters. link points to the web site
        // with the post id, apn is this app's package name, and afl is the web fallback. si is the
        // publisher's picture URL, percent-encoded by Uri.encode so it stays a single parameter.
        val dynamicLink =
            "https://app-links.example/?link=" + Common.WEB_SITE + "?id=" + item.post_id + "+5&apn=" + context.packageName + "&afl=" + Common.WEB_SITE + "&st=&sd=Animefire&si=" + Uri.encode(item.user_picture_url)
        // On success the progress gives way to the short link and a copy button. Copying puts the
        // link on the clipboard and closes the dialog.
        FirebaseDynamicLinks.getInstance().createDynamicLink()
            .setLongLink(Uri.parse(dynamicLink)).buildShortDynamicLink()
            .addOnSuccessListener { result ->
                var shortLink = result.shortLink
                var previewLink = result.previewLink
                Log.d("createDynamicLink", shortLink.toString())
                Log.d("createDynamicLink2", previewLink.toString())

                binding2.tvCratingDynamicLink.text = "تم إنشاء رابط مختصر"
                binding2.tvDynamicLink.visibility = View.VISIBLE
                binding2.tvDynamicLink.text = shortLink.toString()
                binding2.btnCopyLink.visibility = View.VISIBLE
                binding2.progressCratingDynamicLink.visibility = View.GONE
                binding2.btnCopyLink.setOnClickListener {
                    try {
                        val clipboard: ClipboardManager =
                            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        val clip = ClipData.newPlainText(
                            "text",
                            shortLink.toString()
                        )
                        clipboard.setPrimaryClip(clip)
                        Toast.makeText(context, "تم نسخ الرابط", Toast.LENGTH_SHORT).show()
                        dialog.dismiss()
                    } catch (ex: Exception) {
                        Log.d("createDynamicLink", ex.message.toString())
                    }
                }

            }.addOnFailureListener {
                // On failure the dialog stays open with an error text and no link, and a Toast
                // repeats the error.
                binding2.tvCratingDynamicLink.text = "حدث خطأ يرجى إعادة المحاولة"
                binding2.progressCratingDynamicLink.visibility = View.INVISIBLE
                binding2.tvDynamicLink.visibility = View.GONE
                binding2.btnCopyLink.visibility = View.GONE
                Log.d("createDynamicLink", "error")
                Toast.makeText(
                    context,
                    "حدث خطأ في إنشاء الرابط حاول مرة اخرى",
                    Toast.LENGTH_SHORT
                ).show()
            }
    }

    /**
     * Holder for null entries. It has no fields, and onBindViewHolder binds nothing into it.
     */
    inner class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Fills the bars and labels for the first sizeOptions options. Each share is the option's
     * count from poll_votes, keyed "0" to "4", divided by result.votes, multiplied by 100 and
     * truncated by toInt. Example: votes 4 with "0"=3 and "1"=1 gives 75.0 and 25.0, shown as
     * "%75" and "%25". If every count and the total are 0, the NaN result converts to 0.
     */
    private fun calculatePercent(
        sizeOptions: Int,
        holder: ItemViewHolderMyPosts,
        result: Post
    ) {
        if (sizeOptions > 1) {
            val percent1 = result.poll_votes!!["0"].toString()
                .toDouble() / result.votes * 100.0
            val percent2 =
                result.poll_votes!!["1"].toString().toDouble() / result.votes * 100.0
            // setProgress with animation exists from API 24; earlier versions set the progress
            // without animation. The deprecation suppression covers the fallback branch.
            @Suppress("DEPRECATION")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.seek_bar1.setProgress(percent1.toInt(), true)
            } else {
                holder.seek_bar1.progress = percent1.toInt()
            }
            holder.tv_percent1.text = "%${percent1.toInt()}"
            @Suppress("DEPRECATION")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.seek_bar2.setProgress(percent2.toInt(), true)
            } else {
                holder.seek_bar2.progress = percent2.toInt()
            }
            holder.tv_percent2.text = "%${percent2.toInt()}"

            // Options 3 to 5 are filled only when sizeOptions exceeds their index, so a two-option
            // poll never reads keys "2" and up.
            if (sizeOptions > 2) {
                @Suppress("DEPRECATION")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    val percent3 =
                        result.poll_votes!!["2"].toString()
                            .toDouble() / result.votes * 100.0
                    holder.seek_bar3.setProgress(percent3.toInt(), true)
                    holder.tv_percent3.text = "%${percent3.toInt()}"

                } else {
                    val percent3 =
                        result.poll_votes!!["2"].toString()
                            .toDouble() / result.votes * 100.0
                    holder.seek_bar3.progress = percent3.toInt()
                    holder.tv_percent3.text = "%${percent3.toInt()}"
                }
            }
            if (sizeOptions > 3) {
                @Suppress("DEPRECATION")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    val percent4 =
                        result.poll_votes!!["3"].toString()
                            .toDouble() / result.votes * 100.0
                    holder.seek_bar4.setProgress(percent4.toInt(), true)
                    holder.tv_percent4.text = "%${percent4.toInt()}"
                } else {
                    val percent4 =
                        result.poll_votes!!["3"].toString()
                            .toDouble() / result.votes * 100.0
                    holder.seek_bar4.progress = percent4.toInt()
                    holder.tv_percent4.text = "%${percent4.toInt()}"
                }

            }
            if (sizeOptions > 4) {
                @Suppress("DEPRECATION")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    val percent5 =
                        result.poll_votes!!["4"].toString()
                            .toDouble() / result.votes * 100.0
                    holder.seek_bar5.setProgress(percent5.toInt(), true)
                    holder.tv_percent5.text = "%${percent5.toInt()}"
                } else {
                    val percent5 =
                        result.poll_votes!!["4"].toString()
                            .toDouble() / result.votes * 100.0
                    holder.seek_bar5.progress = percent5.toInt()
                    holder.tv_percent5.text = "%${percent5.toInt()}"
                }

            }
        }
    }

    /**
     * Looks up every child view once when the holder is created, so onBindViewHolder reaches them
     * through fields without repeated findViewById calls. The five seek bar, option and percent
     * views are numbered 1 to 5, and the poll branch addresses them by that number.
     */
    inner class ItemViewHolderMyPosts(view: View) : RecyclerView.ViewHolder(view) {
        val tvUserNameForum: TextView = view.findViewById(R.id.tvUserNameForum)
        val tvAdminForum: TextView = view.findViewById(R.id.tvAdminForum)
        val tvForumDate: TextView = view.findViewById(R.id.tvForumDate)
        val tvPostStatus: TextView = view.findViewById(R.id.tvPostStatus)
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
        val imageViewPost: ImageView = view.findViewById(R.id.imageViewPost)
        val imageViewPost2: ImageView =
            view.findViewById(R.id.imageViewPost2)
        val imageViewPost3: ImageView = view.findViewById(R.id.imageViewPost3)
        val imageViewPost4: ImageView =
            view.findViewById(R.id.imageViewPost4)
        val linearListPhotosPost: LinearLayout =
            view.findViewById(R.id.linearListPhotosPost)

        val linearPhotoOnePost: LinearLayout =
            view.findViewById(R.id.linearPhotoOnePost)
        val linearPhotoTowPost: LinearLayout =
            view.findViewById(R.id.linearPhotoTowPost)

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
        val linearTvNameAndTime: LinearLayout = view.findViewById(R.id.linearTvNameAndTime)
        val linearPostContentSpoiler: LinearLayout =
            view.findViewById(R.id.linearPostContentSpoiler)
        val btnShowSpoilerPost: Button = view.findViewById(R.id.btnShowSpoilerPost)
        val linearPostContent: LinearLayout = view.findViewById(R.id.linearPostContent)
        val frameLayoutMenu: FrameLayout = view.findViewById(R.id.frameLayoutMenu)
    }

    override fun getItemCount(): Int {
        // Counts loading placeholders as rows, since they live in the same list.
        return listItems.size
    }

    /**
     * Appends a null that getItemViewType reports as LOADING and announces it at the new last
     * index. Any exception is swallowed.
     */
    fun addNullData() {
        try {
            listItems.add(null)
            notifyItemInserted(listItems.size - 1)
        } catch (_: Exception) {
        }
    }

    /**
     * Removes whatever entry is last, so it must run while the loading null is still at the end.
     * Example: with size 11, entry 10 is removed, the size becomes 10, and notifyItemRemoved(10)
     * names the old index. On an empty list, removeAt throws inside the try and the error is
     * ignored.
     */
    fun removeNull() {
        try {
            listItems.removeAt(listItems.size - 1)
            notifyItemRemoved(listItems.size)
        } catch (_: Exception) {
        }
    }

    /**
     * Appends a page and reports it as a range starting at the old size. Example: 20 entries plus
     * 10 gives size 30, so the range starts at 20 with count 10.
     */
    fun addData(integersList: ArrayList<Any>) {
        try {
            listItems.addAll(integersList)
            notifyItemRangeInserted(listItems.size - integersList.size, integersList.size)
        } catch (_: Exception) {
        }

    }
}
