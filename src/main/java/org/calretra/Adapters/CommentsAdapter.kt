/*
 * Shows a feed of comments in a RecyclerView, where each null entry in the list draws a loading
 * row and each other entry must be a Comment. On bind, each comment row gets a role badge, like,
 * dislike and reply counts, and a relative time, along with listeners for like and dislike, links
 * and mentions, the profile picture and a popup menu. Like and dislike taps change the shown count
 * at once, then write to the comment's Firestore document, and undo the change on screen if the
 * write fails. Pin, edit, delete and report go through dialogs and Firestore writes, and pin
 * changes are passed to the host through mPinListener. For paging, the host calls addNullData
 * before loading a page, removeNull when the page arrives, then addData.
 */
package org.calretra.Adapters

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ctetin.expandabletextviewlibrary.app.LinkType
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.like.LikeButton
import com.like.OnLikeListener

import de.hdodenhof.circleimageview.CircleImageView

import java.text.NumberFormat
import java.util.Calendar
import java.util.Locale
import java.util.regex.Pattern

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await

import org.calretra.LoginActivity
import org.calretra.Models.Comment
import org.calretra.R
import org.calretra.Utils.AlertDeleteComment
import org.calretra.Utils.Common
import org.calretra.Utils.GetUserByUsername
import org.calretra.Utils.ReceiveDynamicLinks
import org.calretra.Utils.TimeAgo
import org.calretra.databinding.LayoutEditCommentBinding
import org.calretra.glide.GlideApp
import org.calretra.notification.NotificationData
import org.calretra.notification.PushNotification
import org.calretra.ui.comments.CommentsFragment
import org.calretra.ui.fragmentsActivity.ActivityFragment

/**
 * listItems is shared with every Firestore callback below, which index into it by adapter
 * position. isMyPost decides whether the pin and unpin menu items can appear.
 */
class CommentsAdapter(
    val context: Context,
    private var listItems: MutableList<Any?>,
    private val isMyPost: Boolean = false
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read again at each use rather than cached, so a null currentUser always means the user is
     * signed out at that moment.
     */
    private val auth = FirebaseAuth.getInstance()
    /**
     * Loaded from assets once per adapter and applied to five text views on every bind, instead of
     * loading the font per row.
     */
    val arabic_kufi = Typeface.createFromAsset(context.assets, "fonts/arabic_kufi.ttf")
    /**
     * View type for a comment row. getItemViewType returns it for any non-null entry.
     */
    val ITEM = 0
    /**
     * View type for the progress row that stands in for a null entry at the end of the list.
     */
    val LOADING = 1
    private val db = FirebaseFirestore.getInstance()
    private val storageReference = FirebaseStorage.getInstance().reference
    /**
     * Log tag for most messages in this class. removeNull and the like-state catch block log under
     * their own literal tags.
     */
    val TAG = "commentsAdapter"

    /**
     * Callback the host implements to hear that a pin or unpin write has succeeded. The adapter
     * does not change the local pinned flag itself, so the host is expected to reload.
     */
    interface OnItemPinCommentListener {
        fun onPinListener()
    }

    /**
     * Stays null until onItemPinListener is called. Both pin paths check for null before calling
     * it, so the adapter also works without a listener.
     */
    private var mPinListener: OnItemPinCommentListener? = null

    /**
     * Registers, or replaces, the single pin listener. Only the most recent one is kept.
     */
    fun onItemPinListener(pinListener: OnItemPinCommentListener) {

        mPinListener = pinListener
    }

    /**
     * Picks the layout from the view type that getItemViewType computed, item_comment for ITEM and
     * loading_layout for anything else.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder
        if (viewType == ITEM) {
            val viewItem: View =
                LayoutInflater.from(parent.context).inflate(R.layout.item_comment, parent, false)
            viewHolder = ItemViewHolder(viewItem)
        } else {
            val viewLoading: View =
                LayoutInflater.from(parent.context).inflate(R.layout.loading_layout, parent, false)
            viewHolder = LoadingViewHolder(viewLoading)
        }
        return viewHolder
    }

    /**
     * A null entry means loading. For example, after addNullData on a list of 10 comments,
     * position 10 returns LOADING.
     */
    override fun getItemViewType(position: Int): Int {

        return if (listItems[position] != null) ITEM else LOADING

    }

    override fun getItemCount(): Int {
        return listItems.size
    }

    /**
     * Views are recycled, so every visual property set here is set in both branches, visible and
     * gone, liked and unliked. Otherwise a row could show the badge, pin or spoiler state of the
     * comment it showed before.
     */
    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Loading rows carry no data, so only comment rows are bound.
        if (listItems[position] != null) {

            // The cast also smart-casts holder, which is why later code can use holder.btnLike and
            // holder.tvCountLikes directly.
            val itemHolder = holder as ItemViewHolder
            // Any non-null entry that is not a Comment throws a ClassCastException here.
            val resultItems: Comment = listItems[position] as Comment


            itemHolder.tvCommentDate.typeface = arabic_kufi
            itemHolder.tvCountDislikes.typeface = arabic_kufi
            itemHolder.tvCountLikes.typeface = arabic_kufi
            itemHolder.tvUserName.typeface = arabic_kufi
            itemHolder.tvCountReplies.typeface = arabic_kufi

            // Admin is checked first, so a sender found in both Common.admin and
            // Common.supervisors gets the admin badge and crown. A null list counts as no match.
            if (Common.admin?.contains(resultItems.senderId) == true) {

                itemHolder.tvAdmin.text = "الإدارة"
                itemHolder.tvAdmin.visibility = VISIBLE
                itemHolder.crownImageComment.visibility = VISIBLE

                // The getColor overload that takes a Theme exists only from API 23, so older
                // devices use the one-argument form.
                if (SDK_INT >= Build.VERSION_CODES.M) {
                    itemHolder.userImage.borderColor =
                        context.resources.getColor(R.color.color_crown, null)
                } else {
                    itemHolder.userImage.borderColor =
                        context.resources.getColor(R.color.color_crown)
                }

            } else if (Common.supervisors?.contains(resultItems.senderId) == true) {
                itemHolder.tvAdmin.text = "مشرف"
                itemHolder.tvAdmin.visibility = VISIBLE
                itemHolder.crownImageComment.visibility = GONE

                if (SDK_INT >= Build.VERSION_CODES.M) {
                    itemHolder.userImage.borderColor =
                        context.resources.getColor(R.color.backgroundCardView, null)
                } else {
                    itemHolder.userImage.borderColor =
                        context.resources.getColor(R.color.backgroundCardView)
                }

            } else {

                // Ordinary senders: both badge views are hidden so a recycled admin row does not
                // keep them.
                itemHolder.tvAdmin.visibility = GONE
                itemHolder.crownImageComment.visibility = GONE

                if (SDK_INT >= Build.VERSION_CODES.M) {
                    itemHolder.userImage.borderColor =
                        context.resources.getColor(R.color.backgroundCardView, null)
                } else {
                    itemHolder.userImage.borderColor =
                        context.resources.getColor(R.color.backgroundCardView)
                }
            }

            // Clears like state left by a recycled row. The membership checks below set it again
            // when the current user is in the lists.
            itemHolder.btnLike.isLiked = false
            itemHolder.btnDislike.isLiked = false

            itemHolder.tvUserName.text = resultItems.name

            // Missing usernames may arrive as the literal text "null" from string conversion, so
            // that value is treated like an empty one.
            if (resultItems.username != "null" && resultItems.username != "") {
                itemHolder.tvNewUsername.text = "@" + resultItems.username
                itemHolder.tvNewUsername.visibility = VISIBLE
            } else {
                itemHolder.tvNewUsername.visibility = GONE
            }

            // pinned_by holds the full label written by pinComment and is shown exactly as stored.
            if(resultItems.pinned){
                itemHolder.tvPinComment.text = resultItems.pinned_by
                itemHolder.tvPinComment.visibility = VISIBLE
            }else{
                itemHolder.tvPinComment.visibility = GONE
            }

            // Built for every row, but showImage decides whether to load from this reference or
            // from the stored picture URL.
            val reference =
                storageReference.child("/users/" + resultItems.senderId + "/myPictures/profile_picture")
            showImage(reference, resultItems, itemHolder)

            // Negative stored counts show as 0. Other counts are grouped with US separators, so
            // 1234 shows as "1,234". addLike and the related methods strip non-digits to read this
            // text back.
            if (resultItems.likes < 0) {
                itemHolder.tvCountLikes.text = "0"
            } else {
                val likes = NumberFormat.getNumberInstance(Locale.US).format(resultItems.likes)
                itemHolder.tvCountLikes.text = likes.toString()
            }
            if (resultItems.dislikes < 0) {
                itemHolder.tvCountDislikes.text = "0"
            } else {
                val dislikes = NumberFormat.getNumberInstance(Locale.US).format(resultItems.dislikes)
                itemHolder.tvCountDislikes.text = dislikes.toString()
            }
            if (resultItems.replies < 0) {
                itemHolder.tvCountReplies.text = "0"
            } else {
                val replies = NumberFormat.getNumberInstance(Locale.US).format(resultItems.replies)
                itemHolder.tvCountReplies.text = replies.toString()
            }

            // Turns the stored timestamp into relative text through TimeAgo. With no timestamp,
            // only the current user's own comment gets a fixed label, and other rows leave the
            // date view unchanged.
            if (resultItems.timestamp != null) {
                val calendar: Calendar = Calendar.getInstance()
                calendar.timeInMillis = resultItems.timestamp!!.toDate().time
                val mTime = TimeAgo().covertTimeToText(calendar.time.time)
                itemHolder.tvCommentDate.text = mTime
            } else if (auth.currentUser != null) {
                if (resultItems.senderId == auth.currentUser!!.uid) {
                    itemHolder.tvCommentDate.text = "منذ لحظات"
                }
            }

            // Own comments start with both buttons unliked. The self-like guards in the listeners
            // keep them that way.
            if (auth.currentUser != null) {
                if (resultItems.senderId == auth.currentUser!!.uid) {
                    itemHolder.btnLike.isLiked = false
                    itemHolder.btnDislike.isLiked = false
                }
            }

            // Shows the button as liked when the current user's uid is in users_likes. If the
            // stored count is below 1, the count shows "1" so a highlighted button never sits
            // beside a zero. Errors here are only logged, so binding continues.
            try{
                if (resultItems.users_likes != null) {
                    if (resultItems.users_likes!!.size >= 1 && auth.currentUser != null) {
                        if (resultItems.users_likes!!.contains(auth.currentUser!!.uid)) {
                            holder.btnLike.isLiked = true
                            if(resultItems.likes < 1){
                                holder.tvCountLikes.text = "1"
                            }
                        }else{
                            holder.btnLike.isLiked = false
                        }
                    }
                }
                // Same rule as likes, applied to users_dislikes and the dislike counter.
                if (resultItems.users_dislikes != null) {
                    if (resultItems.users_dislikes!!.size >= 1 && auth.currentUser != null) {
                        if (resultItems.users_dislikes!!.contains(auth.currentUser!!.uid)) {
                            holder.btnDislike.isLiked = true
                            if(resultItems.dislikes < 1){
                                holder.tvCountDislikes.text = "1"
                            }
                        }else{
                            holder.btnDislike.isLiked = false
                        }
                    }
                }
            } catch (e: java.lang.Exception) {
                Log.d("asd","error-> ${holder}.bindingAdapterPosition: ${e.message}")
            }

            // The text is always set, and the spoiler flag only chooses which of the two views is
            // visible.
            itemHolder.tvComment.setContent(resultItems.comment)
            if (resultItems.spoiler) {
                itemHolder.tvComment.visibility = GONE
                itemHolder.tvSpoiler.visibility = VISIBLE
            } else {
                itemHolder.tvComment.visibility = VISIBLE
                itemHolder.tvSpoiler.visibility = GONE
            }

            // Reveals the text for this bind only. The next bind of a spoiler comment hides it
            // again.
            itemHolder.tvSpoiler.setOnClickListener {
                holder.tvSpoiler.visibility = GONE
                holder.tvComment.visibility = VISIBLE
            }

            // Links whose text contains the dynamic-link host go to ReceiveDynamicLinks, and other
            // links open with ACTION_VIEW. Any exception, such as having no app to handle the
            // link, is swallowed.
            itemHolder.tvComment.setLinkClickListener { type, content, regularExpression ->
                if (type.equals(LinkType.LINK_TYPE)) {
                    try {
                        if (content.contains("animfire.page.link")) {
                            val myIntent = Intent(Intent.ACTION_VIEW, Uri.parse(content))
                            ReceiveDynamicLinks().receiveDynamicLinks(context, myIntent, content)
                        } else {
                            val i = Intent(Intent.ACTION_VIEW, Uri.parse(content))
                            context.startActivity(i)
                        }
                    } catch (e: java.lang.Exception) {
                    }
                } else if (type.equals(LinkType.MENTION_TYPE)) {
                    // Removes every '@' and looks the user up only when what remains is all ASCII
                    // letters, digits or underscores. For example "@abc_1" becomes "abc_1" and
                    // matches, while a name with spaces or non-Latin letters is ignored.
                    try {
                        val username = content.replace("@", "")

                        val pattern: Pattern = Pattern.compile("[a-zA-Z0-9_]+")
                        val matcher = pattern.matcher(username)

                        if (matcher.matches()) {
                            GetUserByUsername.getUsername(username, context)
                        }

                    } catch (e: java.lang.Exception) {
                    }
                }
            }

            // Same action as the menu's reply item.
            itemHolder.btnReply.setOnClickListener {
                replayComment(resultItems)
            }

            // The menu is shown first and its items are toggled afterwards on the live menu. Edit
            // and delete are made visible only for the author, supervisor delete only for uids in
            // Common.supervisors, and pin or unpin only when isMyPost is true, with the choice
            // made by the current pinned flag.
            itemHolder.btnMenu.setOnClickListener { view ->

                val popupMenu = PopupMenu(context, view)
                popupMenu.inflate(R.menu.comment_menu)
                popupMenu.show()

                if (auth.currentUser != null) {

                    if (resultItems.senderId == auth.currentUser!!.uid) {
                        popupMenu.menu.findItem(R.id.edit_comment).isVisible = true
                        popupMenu.menu.findItem(R.id.delete_comment).isVisible = true
                    }

                    popupMenu.menu.findItem(R.id.delete_comment_supervisor).isVisible =
                        Common.supervisors?.contains(auth.currentUser!!.uid) == true


                    if (isMyPost) {

                        if (resultItems.pinned) {
                            popupMenu.menu.findItem(R.id.remove_pin_comment).isVisible = true
                        } else {
                            popupMenu.menu.findItem(R.id.pin_comment).isVisible = true
                        }
                    }

                }

                // Every action checks login again, because the auth state may have changed since
                // the menu opened.
                popupMenu.setOnMenuItemClickListener {
                    Log.d(TAG, isMyPost.toString())
                    when (it.itemId) {
                        R.id.replay_comment -> {
                            replayComment(resultItems)
                            true
                        }

                        R.id.edit_comment -> {
                            if (auth.currentUser == null) {
                                Toast.makeText(
                                    context, "يرجى تسجيل الدخول", Toast.LENGTH_SHORT
                                ).show()
                                return@setOnMenuItemClickListener true
                            }
                            // Passes the position captured at bind time. editComment writes the
                            // spoiler flag into listItems at that index.
                            editComment(resultItems, itemHolder.tvComment, position)
                            true
                        }

                        R.id.pin_comment -> {
                            if (auth.currentUser == null) {
                                Toast.makeText(
                                    context, "يرجى تسجيل الدخول", Toast.LENGTH_SHORT
                                ).show()
                                return@setOnMenuItemClickListener true
                            }

                            // Pin and unpin both go to confirmPinComment, which reads
                            // resultItems.pinned to decide which write to make.
                            confirmPinComment(resultItems)
                            true
                        }
                        R.id.remove_pin_comment -> {
                            if (auth.currentUser == null) {
                                Toast.makeText(
                                    context, "يرجى تسجيل الدخول", Toast.LENGTH_SHORT
                                ).show()
                                return@setOnMenuItemClickListener true
                            }

                            confirmPinComment(resultItems)
                            true
                        }

                        R.id.delete_comment -> {
                            if (auth.currentUser == null) {
                                Toast.makeText(
                                    context, "يرجى تسجيل الدخول", Toast.LENGTH_SHORT
                                ).show()
                                return@setOnMenuItemClickListener true
                            }
                            // Passes the holder's current position, which deleteComment uses to
                            // remove the entry from listItems.
                            deleteComment(resultItems, itemHolder.bindingAdapterPosition)
                            true
                        }

                        R.id.delete_comment_supervisor -> {
                            // The role is checked again rather than relying on the menu item being
                            // hidden. A failed check shows the same login toast.
                            if (auth.currentUser == null || Common.supervisors?.contains(auth.currentUser!!.uid) != true) {
                                Toast.makeText(
                                    context, "يرجى تسجيل الدخول", Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                AlertDeleteComment.hideComment(
                                    context,
                                    auth.currentUser!!.uid,
                                    resultItems,
                                    "comment"
                                )
                            }
                            true
                        }

                        // Unlike the other actions, report also opens the login dialog for
                        // signed-out users.
                        R.id.report_comment -> {
                            if (auth.currentUser == null) {
                                showDialogLogin()
                                Toast.makeText(
                                    context, "يرجى تسجيل الدخول", Toast.LENGTH_SHORT
                                ).show()
                                return@setOnMenuItemClickListener true
                            }
                            showDialogReport(resultItems)
                            true
                        }

                        else -> false
                    }
                }
            }

            // A like toggle that is refused, whether offline, signed out or the user's own
            // comment, resets the button to unliked, so the button always matches what was
            // written.
            itemHolder.btnLike.setOnLikeListener(object : OnLikeListener {
                @SuppressLint("SetTextI18n")
                override fun liked(likeButton: LikeButton) {
                    if (!Common.isInternetAvailable(context)) {
                        likeButton.isLiked = false

                        Toast.makeText(
                            context, context.resources.getString(R.string.no_internet), Toast.LENGTH_SHORT
                        )
                            .show()
                        return
                    }

                    if (auth.currentUser == null) {
                        likeButton.isLiked = false
                        showDialogLogin()
                        Toast.makeText(
                            context, "يرجى تسجيل الدخول", Toast.LENGTH_SHORT
                        ).show()
                    } else if (resultItems.senderId == auth.currentUser!!.uid) {
                        likeButton.isLiked = false

                        Toast.makeText(
                            context, "لا يمكنك الاعجاب بتعليقك", Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        // Like and dislike exclude each other. An active dislike is cleared on
                        // screen and undone on the server before the like is added.
                        if (holder.btnDislike.isLiked) {
                            holder.btnDislike.isLiked = false
                            removeDisLike(
                                resultItems,
                                holder.tvCountDislikes,
                                holder.bindingAdapterPosition, holder.btnDislike
                            )
                        }

                        // Common.name holds the text "null" until the profile is loaded.
                        // getUserInfo fills it in later so notifications can carry the user's
                        // name.
                        if (Common.name == "null") {
                            getUserInfo()
                        }
                        addLike(
                            resultItems,
                            holder.tvCountLikes,
                            holder.bindingAdapterPosition, likeButton
                        )
                    }
                }

                // Removing a like that cannot be sent sets the button back to liked, so it still
                // shows the server state.
                @SuppressLint("SetTextI18n")
                override fun unLiked(likeButton: LikeButton) {
                    if (!Common.isInternetAvailable(context)) {
                        likeButton.isLiked = true

                        Toast.makeText(
                            context, context.resources.getString(R.string.no_internet), Toast.LENGTH_SHORT
                        )
                            .show()
                        return
                    }

                    if (auth.currentUser == null) {
                        likeButton.isLiked = true
                        showDialogLogin()

                        Toast.makeText(
                            context, "يرجى تسجيل الدخول", Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        if (Common.name == "null") {
                            getUserInfo()
                        }
                        removeLike(
                            resultItems,
                            holder.tvCountLikes,
                            holder.bindingAdapterPosition, likeButton
                        )
                    }
                }
            })

            // Mirror of the like listener: self-dislike is refused, and an active like is removed
            // first.
            itemHolder.btnDislike.setOnLikeListener(object : OnLikeListener {
                @SuppressLint("SetTextI18n")
                override fun liked(likeButton: LikeButton) {

                    if (!Common.isInternetAvailable(context)) {
                        likeButton.isLiked = false

                        Toast.makeText(
                            context, context.resources.getString(R.string.no_internet), Toast.LENGTH_SHORT
                        )
                            .show()
                        return
                    }

                    if (auth.currentUser == null) {
                        likeButton.isLiked = false
                        showDialogLogin()
                        Toast.makeText(
                            context, "يرجى تسجيل الدخول", Toast.LENGTH_SHORT
                        ).show()
                    } else if (resultItems.senderId == auth.currentUser!!.uid) {
                        likeButton.isLiked = false

                        Toast.makeText(
                            context, "لا يمكنك عدم الاعجاب بتعليقك", Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        if (holder.btnLike.isLiked) {
                            holder.btnLike.isLiked = false
                            removeLike(
                                resultItems,
                                holder.tvCountLikes,
                                holder.bindingAdapterPosition, holder.btnLike
                            )
                        }

                        if (Common.name == "null") {
                            getUserInfo()
                        }
                        addDisLike(
                            resultItems,
                            holder.tvCountDislikes,
                            holder.bindingAdapterPosition, likeButton
                        )
                    }
                }

                // Refused undo-dislike taps set the button back to liked, the same as for likes.
                @SuppressLint("SetTextI18n")
                override fun unLiked(likeButton: LikeButton) {

                    if (!Common.isInternetAvailable(context)) {
                        likeButton.isLiked = true

                        Toast.makeText(
                            context, context.resources.getString(R.string.no_internet), Toast.LENGTH_SHORT
                        )
                            .show()
                        return
                    }

                    if (auth.currentUser == null) {
                        likeButton.isLiked = true
                        showDialogLogin()
                        Toast.makeText(
                            context, "يرجى تسجيل الدخول", Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        if (Common.name == "null") {
                            getUserInfo()
                        }

                        removeDisLike(
                            resultItems,
                            holder.tvCountDislikes,
                            holder.bindingAdapterPosition, likeButton
                        )
                    }
                }
            })

            // Opens ActivityFragment with fragment selector 22 and the sender's uid and name as
            // extras.
            itemHolder.userImage.setOnClickListener {
                val intent = Intent(context, ActivityFragment::class.java)
                intent.putExtra("fragment", 22)
                intent.putExtra("uid", resultItems.senderId)
                intent.putExtra("name", resultItems.name)
                context.startActivity(intent)
            }

        } // End check if null
    }

    /**
     * The title, message and button label follow the comment's current pinned flag, and so does
     * the write that the positive button starts.
     */
    private fun confirmPinComment(resultItems: Comment) {

        var messagePinTitle = ""
        var messagePin = ""
        var positiveButton = ""

        if (resultItems.pinned) {
            messagePinTitle = "تأكيد إلغاء تثبيت التعليق"
            messagePin = "هل تريد إلغاء تثبيت هذا التعليق؟"
            positiveButton = "إلغاء التثبيت"

        } else {
            messagePinTitle = "تأكيد تثبيت التعليق"
            messagePin = "هل تريد تثبيت هذا التعليق؟"
            positiveButton = "تثبيت"
        }

        val materialAlertDialogBuilder = AlertDialog.Builder(context, R.style.MyDialogTheme)
        materialAlertDialogBuilder.setTitle(messagePinTitle).setMessage(messagePin)
            .setPositiveButton(positiveButton) { dialog, _ ->

                if(resultItems.pinned){
                    removePinnedComment(resultItems)
                }else{
                    pinComment(resultItems)
                }

            }.setNegativeButton(R.string.close) { dialog, _ ->
                dialog.dismiss()
            }

        val dialog = materialAlertDialogBuilder.create()
        dialog.show()
    }

    /**
     * Clears both pinned and pinned_by in one update. On success the host's listener is called,
     * because this method leaves the local Comment and the row unchanged.
     */
    private fun removePinnedComment(resultItems: Comment) {

        if (resultItems.documentReference == null) {
            Toast.makeText(
                context, "حدث خطأ يرجى إعادة المحاولة", Toast.LENGTH_SHORT
            ).show()
            return
        }

        // Completion listeners on Firestore Tasks run on the main thread by default, so the toasts
        // here need no dispatcher switch.
        resultItems.documentReference!!.update("pinned", false, "pinned_by", "")
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    Toast.makeText(
                        context.applicationContext, "تم إلغاء تثبيت التعليق", Toast.LENGTH_SHORT
                    ).show()

                    if (mPinListener != null) {
                        mPinListener!!.onPinListener()
                    }

                } else {
                    Log.d(TAG, "Error in removePinnedComment > update: ${task.exception?.message}")
                    Toast.makeText(
                        context.applicationContext,
                        "حدث خطأ يرجى إعادة المحاولة",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

    }

    /**
     * Only the post's publisher may pin, and at most one comment per post can be pinned. Both
     * rules are checked against Firestore before the write.
     */
    private fun pinComment(resultItems: Comment) {

        if (resultItems.documentReference == null) {
            Toast.makeText(
                context, "حدث خطأ يرجى إعادة المحاولة", Toast.LENGTH_SHORT
            ).show()
            return
        }

        try {
            val commentPath = resultItems.documentReference!!.path
            // Takes the post id out of the comment path. For
            // "comments/post-abc123def456/comments/x9" the first split gives
            // "abc123def456/comments/x9" and the second gives "abc123def456". A path without
            // "/post-" throws here, and the outer catch shows an error toast.
            val postId = commentPath.split("/post-")[1].split("/comments/")[0]
            Log.d(TAG, postId)

            // Ids shorter than 12 characters are rejected before any network call.
            if (postId.length < 12) {
                Log.d(TAG, "Exception in pinComment > split")

                Toast.makeText(
                    context, "حدث خطأ يرجى إعادة المحاولة", Toast.LENGTH_SHORT
                ).show()
                return
            }

            // Runs on the IO dispatcher so await() does not block the main thread. Each toast
            // inside switches back to Main.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val documentSnapshotPost =
                        db.collection(Common.POSTS_COLLECTION).document(postId).get().await()

                    // String templates turn a missing field into the text "null", which is why
                    // publisherName is compared with "null" just below.
                    val publisherId = "${documentSnapshotPost.get("publisher_id")}"
                    var publisherName = "${documentSnapshotPost.get("name")}"

                    if (publisherName == "null") {
                        publisherName = ""
                    }

                    // A signed-out user makes the !! throw here, and the catch below turns that
                    // into an error toast.
                    if (publisherId != auth.currentUser!!.uid) {

                        withContext(Dispatchers.Main) {
                            Toast.makeText(
                                context,
                                "يمكنك فقط تثبيت تعليق واحد في منشوراتك",
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        }
                        return@launch
                    }

                    // Any already pinned comment in this post's comments subcollection blocks a
                    // new pin. Unpinning first is required before moving the pin.
                    val querySnapshot = db.collection("comments")
                        .document("post-${postId}")
                        .collection("comments")
                        .whereEqualTo("pinned", true)
                        .get()
                        .await()

                    if (!querySnapshot.isEmpty) {

                        withContext(Dispatchers.Main){
                            Toast.makeText(
                                context,
                                "يمكنك فقط تثبيت تعليق واحد في منشوراتك",
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        }
                        return@launch
                    }

                    var pinnedBy = ""

                    // Uses the loaded profile name when there is one, and otherwise falls back to
                    // the name stored on the post.
                    pinnedBy = if (Common.name != "null") {
                        "تم تثبيته من قِبل ${Common.name}"
                    } else {
                        "تم تثبيته من قِبل ${publisherName}"
                    }

                    // The Task listener runs on the main thread even though it is attached from
                    // the IO coroutine, so the toast and the host callback here are on the UI
                    // thread.
                    resultItems.documentReference!!.update("pinned", true, "pinned_by", pinnedBy)
                        .addOnCompleteListener { updateTask ->
                            if (updateTask.isSuccessful) {
                                Toast.makeText(
                                    context.applicationContext,
                                    "تم تثبيت التعليق",
                                    Toast.LENGTH_SHORT
                                ).show()

                                if (mPinListener != null) {
                                    mPinListener!!.onPinListener()
                                }

                            } else {
                                Log.d(
                                    TAG,
                                    "Exception in pinComment > update: ${updateTask.exception?.message}"
                                )
                                Toast.makeText(
                                    context.applicationContext,
                                    "حدث خطأ يرجى إعادة المحاولة",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }

                } catch (e: java.lang.Exception) {
                    // Network, permission and null-user failures inside the coroutine all reach
                    // here, and the toast is posted on Main.
                    withContext(Dispatchers.Main) {
                        Log.d(TAG, "Exception in pinComment > catch: ${e.message}")
                        Toast.makeText(
                            context.applicationContext,
                            "حدث خطأ يرجى إعادة المحاولة",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

            }

        }catch (e: java.lang.Exception){

            // Reached when the path split fails. The message is added to the toast text.
            Log.d(TAG, "Exception in pinComment: ${e.message}")

            Toast.makeText(
                context.applicationContext, "حدث خطأ يرجى إعادة المحاولة "+e.message, Toast.LENGTH_SHORT
            ).show()
        }


    }

    /**
     * Loads the avatar at 150 by 150 with the default user drawable as placeholder and error
     * image.
     */
    @SuppressLint("SetTextI18n")
    private fun showImage(
        referencePath: StorageReference, resultItems: Comment,
        holder: ItemViewHolder
    ) {
        // With no image_path and profile_picture equal to "null", the storage reference is loaded.
        // With a picture URL present, that URL is loaded. A non-empty image_path always uses the
        // storage reference.
        if (resultItems.image_path == "") { // for get image from url image
            if (resultItems.profile_picture == "null") {

                if (Common.enabledImagesCache) {
                    GlideApp.with(context).load(referencePath)
                        .override(150, 150).centerCrop().error(R.drawable.user)
                        .placeholder(R.drawable.user).into(holder.userImage)
                } else {
                    // With caching turned off, only the disk cache is skipped.
                    // skipMemoryCache(false) still allows the memory cache.
                    GlideApp.with(context).load(referencePath)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(false)
                        .override(150, 150).centerCrop().error(R.drawable.user)
                        .placeholder(R.drawable.user).into(holder.userImage)
                }
            } else {
                GlideApp.with(context).load(resultItems.profile_picture).override(150, 150)
                    .centerCrop().error(R.drawable.user)
                    .placeholder(R.drawable.user).into(holder.userImage)
            }

        } else {
            if (Common.enabledImagesCache) {
                Log.d(TAG, "from cache")

                GlideApp.with(context).load(referencePath).override(150, 150).centerCrop()
                    .error(R.drawable.user).placeholder(R.drawable.user).into(
                        holder.userImage
                    )

            } else {
                Log.d(TAG, "no cache")

                GlideApp.with(context).load(referencePath).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(false)
                    .override(150, 150).centerCrop().error(R.drawable.user)
                    .placeholder(R.drawable.user).into(
                        holder.userImage
                    )
            }

        }
    }

    /**
     * Inflates the custom login layout. The window background is made transparent so only the
     * layout's own shape shows.
     */
    private fun showDialogLogin() {
        val builder = AlertDialog.Builder(context)
        val view = LayoutInflater.from(context)
            .inflate(R.layout.login_alert_dialog, null)
        val loginBtn = view.findViewById<Button>(R.id.btn_login_dialog)
        val textLogin = view.findViewById<TextView>(R.id.text_login_dialog)
        textLogin.text = "يرجى تسجيل الدخول"

        builder.setView(view)

        val dialog = builder.create()
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
        // The dialog is dismissed before LoginActivity starts so it does not stay open behind it.
        loginBtn.setOnClickListener {
            dialog.dismiss()
            val intent = Intent(context, LoginActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Item 0 is pre-selected, so reportType starts with the value that item 0 maps to. Choosing an
     * item maps it by its label to one of the two report type strings.
     */
    private fun showDialogReport(resultItems: Comment) {

        val options = arrayOf<CharSequence>("تعليق مسيء", "حرق الاحداث") // 1 - 2
        var reportType = "offensive comment"

        val materialAlertDialogBuilder =
            MaterialAlertDialogBuilder(context, R.style.MyDialogThemeReport)
                .setTitle("الإبلاغ عن هذا التعليق")
                .setSingleChoiceItems(options, 0) { dialog, which ->
                    reportType = if (options[which] == "حرق الاحداث") {
                        "spoiler"
                    } else {
                        "offensive comment"
                    }
                }.setPositiveButton("إبلاغ") { dialog, which ->
                    reportComment(resultItems, reportType)
                    dialog.dismiss()
                }.setNegativeButton("إلغاء") { dialog, _ ->
                    dialog.dismiss()
                }.show()
    }

    /**
     * Fills the shared Common.name and Common.pictureUrl without waiting. Absent fields become the
     * text "null", which keeps the name checks elsewhere true.
     */
    private fun getUserInfo() {
        db.collection("users").document(auth.currentUser!!.uid).get().addOnSuccessListener {
            Common.name = "${it.get("name")}"
            Common.pictureUrl = "${it.get("profile_picture")}"
        }
    }

    /**
     * Changes the count on screen first, then writes. The shown text is read back by stripping
     * non-digits, so "1,234" becomes 1234, then 1235, shown as "1,235". Empty text fails to parse,
     * and the catch returns before any write.
     */
    @SuppressLint("SetTextI18n")
    private fun addLike(
        resultItems: Comment,
        tvLikes: TextView,
        position: Int,
        likeButton: LikeButton
    ) {

        if (resultItems.documentReference == null) {
            return
        }
        try {
            var likes = tvLikes.text.toString()
            likes = likes.replace(Regex("[^0-9]"), "")
            val like = Integer.parseInt(likes) + 1
            if (like > 0) {
                tvLikes.text = NumberFormat.getNumberInstance(Locale.US).format(like).toString()
            } else {
                tvLikes.text = "0"
            }

            // Increments the counter and adds the uid to users_likes in one update, so the two
            // fields change together.
            resultItems.documentReference!!.update(
                "likes",
                FieldValue.increment(1), "users_likes", FieldValue.arrayUnion(auth.currentUser!!.uid)
            ).addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // On success the cached Comment is updated too, so a rebind of this position
                    // shows the new count and liked state. An invalid position is ignored.
                    try {
                        if ((listItems[position] as Comment).users_likes != null) {
                            (listItems[position] as Comment).users_likes!!.add(auth.currentUser!!.uid)
                        }
                        (listItems[position] as Comment).likes++
                    } catch (e: java.lang.Exception) {

                    }

                    // Sends a like notification only when this comment differs from the last one
                    // liked, so liking, unliking and liking the same comment again does not notify
                    // again.
                    if (Common.lastReplyComment != resultItems.documentReference!!.id) {
                        Common.lastReplyComment = resultItems.documentReference!!.id
                        sendAndSaveNotification(resultItems, FieldValue.serverTimestamp(), "liked")
                    }

                } else {
                    // Rollback: subtracts the optimistic 1 and floors at 0, then unchecks the
                    // button.
                    var likes = tvLikes.text.toString()
                    likes = likes.replace(Regex("[^0-9]"), "")
                    val like = Integer.parseInt(likes) - 1
                    if (like >= 0) {
                        tvLikes.text = NumberFormat.getNumberInstance(Locale.US).format(like).toString()
                    } else {
                        tvLikes.text = "0"
                    }

                    likeButton.isLiked = false
                    Toast.makeText(
                        context, "حدث خطأ يرجى إعادة المحاولة", Toast.LENGTH_SHORT
                    ).show()
                }
            }

        } catch (e: java.lang.Exception) {
            return
        }
    }

    /**
     * Mirror of addLike. The count on screen drops first, floored at 0, so "0" stays "0", and a
     * failure adds 1 back and re-checks the button.
     */
    @SuppressLint("SetTextI18n")
    private fun removeLike(
        resultItems: Comment,
        tvLikes: TextView,
        position: Int,
        likeButton: LikeButton
    ) {

        if (resultItems.documentReference == null) {
            return
        }

        try {
            var likes = tvLikes.text.toString()
            likes = likes.replace(Regex("[^0-9]"), "")
            val like = Integer.parseInt(likes) - 1
            if (like >= 0) {
                tvLikes.text = NumberFormat.getNumberInstance(Locale.US).format(like).toString()
            } else {
                tvLikes.text = "0"
            }

            // Decrements likes and removes the uid from users_likes in one update.
            resultItems.documentReference!!.update(
                "likes",
                FieldValue.increment(-1), "users_likes", FieldValue.arrayRemove(auth.currentUser!!.uid)
            ).addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // Keeps the cached Comment in step with the server after a successful removal.
                    try {
                        if ((listItems[position] as Comment).users_likes != null) {
                            (listItems[position] as Comment).users_likes!!.remove(auth.currentUser!!.uid)
                        }
                        (listItems[position] as Comment).likes--
                    } catch (e: java.lang.Exception) {

                    }

                } else {
                    var likes = tvLikes.text.toString()
                    likes = likes.replace(Regex("[^0-9]"), "")
                    val like = Integer.parseInt(likes) + 1
                    if (like > 0) {
                        tvLikes.text = NumberFormat.getNumberInstance(Locale.US).format(like).toString()
                    } else {
                        tvLikes.text = "0"
                    }

                    Toast.makeText(
                        context, "حدث خطأ يرجى إعادة المحاولة", Toast.LENGTH_SHORT
                    ).show()
                    likeButton.isLiked = true
                }
            }

        } catch (e: java.lang.Exception) {
            return
        }
    }

    /**
     * Same optimistic flow as addLike, applied to the dislike counter and users_dislikes.
     */
    @SuppressLint("SetTextI18n")
    private fun addDisLike(
        resultItems: Comment,
        tvDisLikes: TextView,
        position: Int,
        likeButton: LikeButton
    ) {

        if (resultItems.documentReference == null) {
            return
        }

        try {
            var dislikes = tvDisLikes.text.toString()
            dislikes = dislikes.replace(Regex("[^0-9]"), "")
            val dislike = Integer.parseInt(dislikes) + 1
            if (dislike > 0) {
                tvDisLikes.text = NumberFormat.getNumberInstance(Locale.US).format(dislike).toString()
            } else {
                tvDisLikes.text = "0"
            }
            resultItems.documentReference!!.update(
                "dislikes",
                FieldValue.increment(1),
                "users_dislikes",
                FieldValue.arrayUnion(auth.currentUser!!.uid)
            ).addOnCompleteListener { task ->
                if (task.isSuccessful) {

                    try {
                        if ((listItems[position] as Comment).users_dislikes != null) {
                            (listItems[position] as Comment).users_dislikes!!.add(
                                auth.currentUser!!.uid
                            )
                        }
                        (listItems[position] as Comment).dislikes++
                    } catch (e: java.lang.Exception) {

                    }

                    // Dislike notifications are de-duplicated through a separate field,
                    // Common.lastDisLike, so a like and a dislike notification are tracked apart.
                    if (Common.lastDisLike != resultItems.documentReference!!.id) {
                        Common.lastDisLike = resultItems.documentReference!!.id
                        sendAndSaveNotification(
                            resultItems,
                            FieldValue.serverTimestamp(),
                            "disliked"
                        )
                    }

                } else {
                    var dislikes = tvDisLikes.text.toString()
                    dislikes = dislikes.replace(Regex("[^0-9]"), "")
                    val dislike = Integer.parseInt(dislikes) - 1
                    if (dislike >= 0) {
                        tvDisLikes.text = NumberFormat.getNumberInstance(Locale.US).format(dislike).toString()
                    } else {
                        tvDisLikes.text = "0"
                    }

                    Toast.makeText(
                        context, "حدث خطأ يرجى إعادة المحاولة", Toast.LENGTH_SHORT
                    ).show()
                    // On failure the button goes back to unliked, matching the rolled-back count.
                    likeButton.isLiked = false
                }
            }

        } catch (e: java.lang.Exception) {
            return
        }
    }

    /**
     * Mirror of removeLike for dislikes. On failure the count gets its 1 back and the button shows
     * liked again.
     */
    @SuppressLint("SetTextI18n")
    private fun removeDisLike(
        resultItems: Comment,
        tvDisLikes: TextView,
        position: Int,
        likeButton: LikeButton
    ) {

        if (resultItems.documentReference == null) {
            return
        }

        try {
            var dislikes = tvDisLikes.text.toString()
            dislikes = dislikes.replace(Regex("[^0-9]"), "")
            val dislike = Integer.parseInt(dislikes) - 1
            if (dislike >= 0) {
                tvDisLikes.text = NumberFormat.getNumberInstance(Locale.US).format(dislike).toString()
            } else {
                tvDisLikes.text = "0"
            }
            resultItems.documentReference!!.update(
                "dislikes",
                FieldValue.increment(-1),
                "users_dislikes",
                FieldValue.arrayRemove(auth.currentUser!!.uid)
            ).addOnCompleteListener { task ->
                if (task.isSuccessful) {

                    try {
                        if ((listItems[position] as Comment).users_dislikes != null) {
                            (listItems[position] as Comment).users_dislikes!!.remove(
                                auth.currentUser!!.uid
                            )
                        }
                        (listItems[position] as Comment).dislikes--
                    } catch (e: java.lang.Exception) {

                    }

                } else {
                    var dislikes = tvDisLikes.text.toString()
                    dislikes = dislikes.replace(Regex("[^0-9]"), "")
                    val dislike = Integer.parseInt(dislikes) + 1
                    if (dislike > 0) {
                        tvDisLikes.text = NumberFormat.getNumberInstance(Locale.US).format(dislike).toString()
                    } else {
                        tvDisLikes.text = "0"
                    }

                    Toast.makeText(
                        context, "حدث خطأ يرجى إعادة المحاولة", Toast.LENGTH_SHORT
                    ).show()
                    likeButton.isLiked = true
                }
            }

        } catch (e: java.lang.Exception) {
            return
        }
    }

    /**
     * Likes send a push notification to the comment's token and save a record. Dislikes only save
     * a record.
     */
    private fun sendAndSaveNotification(
        resultItems: Comment,
        timestamp: FieldValue,
        type: String
    ) {

        if (type == "liked") {

            var msg = ""
            msg = if (Common.name == "null") {
                "أعجب بتعليقك"
            } else {
                "أعجب ${Common.name} بتعليقك"
            }

            sendNotification(
                PushNotification(
                    NotificationData(
                        msg,
                        resultItems.comment, true, false
                    ),
                    resultItems.token
                )
            )

            // The document id is "liked-" plus the comment id, so repeated likes on one comment
            // overwrite one record in the author's notifications instead of adding new ones.
            val reference = db
                .collection("users")
                .document(resultItems.senderId)
                .collection("notifications").document("liked-" + resultItems.documentReference!!.id)
            val map = HashMap<String, Any?>()
            map["senderId"] = auth.currentUser!!.uid
            map["typeNotification"] = type
            // The stored name is empty when the profile name is still the text "null". The dislike
            // branch stores Common.name as it is.
            map["name"] = if (Common.name == "null") {
                ""
            } else {
                Common.name
            }
            map["time"] = timestamp
            // Copies the screen context from CommentsFragment's shared idAnime and type.
            map["idAnime"] = CommentsFragment.idAnime
            map["type"] = CommentsFragment.type
            map["id"] = resultItems.documentReference!!.id
            map["documentReference"] = resultItems.documentReference
            map["referenceNotification"] = reference
            reference.set(map)

        } else {

            // Uses the "disliked-" prefix, so a user's like and dislike records for the same
            // comment live in separate documents.
            val reference = db.collection("users").document(resultItems.senderId)
                .collection("notifications").document("disliked-" + resultItems.documentReference!!.id)
            val map = HashMap<String, Any?>()
            map["senderId"] = auth.currentUser!!.uid
            map["typeNotification"] = type
            map["name"] = Common.name
            map["time"] = timestamp
            map["idAnime"] = CommentsFragment.idAnime
            map["type"] = CommentsFragment.type
            map["id"] = resultItems.documentReference!!.id
            map["documentReference"] = resultItems.documentReference
            map["referenceNotification"] = reference
            reference.set(map)

        }
    }

    /**
     * Starts the send on the IO dispatcher and returns the Job without waiting, so callers
     * continue at once.
     */
    private fun sendNotification(notification: PushNotification) = CoroutineScope(
        Dispatchers.IO
    ).launch {
        sendNotificationInBackground(notification)
    }

    /**
     * Deletes only after confirmation. On success the entry at position is removed and the
     * following rows are told their positions changed, so their listeners bind to the new indexes.
     */
    private fun deleteComment(resultItems: Comment, position: Int) {

        if (resultItems.documentReference == null) {
            return
        }

        val materialAlertDialogBuilder =
            AlertDialog.Builder(context, R.style.MyDialogTheme).setTitle(R.string.title_confirm_delete)
                .setMessage("تأكيد حذف تعليقك ؟").setPositiveButton(R.string.delete) { dialog, which ->
                    resultItems.documentReference!!.delete().addOnCompleteListener { task ->
                        if (task.isSuccessful) {

                            listItems.removeAt(position)
                            notifyItemRemoved(position)
                            notifyItemRangeChanged(position, listItems.size)

                            Toast.makeText(context, "تم حذف تعليقك", Toast.LENGTH_SHORT).show()

                            // Records the deleted comment's reference in a new document under
                            // contact/deleted_comment.
                            val map = HashMap<String, Any?>()
                            map["documentReference"] = resultItems.documentReference
                            FirebaseFirestore.getInstance()
                                .collection("contact")
                                .document("deleted_comment")
                                .collection("deleted_comment")
                                .document().set(map)

                            // Decrements the current user's comments counter, with no check on the
                            // result.
                            db.collection("users").document(auth.currentUser!!.uid)
                                .update("comments", FieldValue.increment(-1))

                        } else {
                            Toast.makeText(
                                context, "حدث خطأ يرجى إعادة المحاولة", Toast.LENGTH_SHORT
                            )
                                .show()
                        }
                    }
                }.setNegativeButton(R.string.close) { dialog, _ ->
                    dialog.dismiss()
                }

        val dialog = materialAlertDialogBuilder.create()
        dialog.show()
    }

    /**
     * Allowed only for the signed-in author. A signed-out user makes the !! below throw, although
     * the menu already checks login.
     */
    private fun editComment(
        resultItems: Comment,
        tvComment: com.ctetin.expandabletextviewlibrary.ExpandableTextView,
        position: Int
    ) {

        if (resultItems.documentReference == null) {
            return
        }

        if (resultItems.senderId != auth.currentUser!!.uid) {
            Toast.makeText(context, "حدث خطأ!", Toast.LENGTH_SHORT).show()
            return
        }
        val builder = AlertDialog.Builder(context)
        // The dialog is prefilled with the current text and spoiler flag. The window is made
        // transparent so the layout's own background shows.
        val commentViewBinding = LayoutEditCommentBinding.inflate(LayoutInflater.from(context))
        builder.setView(commentViewBinding.root)
        val dialog = builder.create()
        dialog.window?.attributes?.windowAnimations = R.style.CustomDialogAnimation
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
        // old comments
        commentViewBinding.edComment.setText(resultItems.comment)
        commentViewBinding.checkboxCommentEdit.isChecked = resultItems.spoiler
        // -------------------------- for edit comment --------------------------
        commentViewBinding.btnEditComment.setOnClickListener {
            val commentContent = commentViewBinding.edComment.text.toString()
            // Empty or whitespace-only text is refused with a toast.
            if (commentContent.isEmpty() || commentContent.isBlank()) {
                Toast.makeText(
                    context, "يرجى كتابة تعليق", Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }
            // Text over 700 characters is refused with no message, and the dialog stays open.
            if (commentContent.length > 700) {
                return@setOnClickListener
            }

            val spoiler = commentViewBinding.checkboxCommentEdit.isChecked
            (listItems[position] as Comment).spoiler = spoiler
            // Writes the text and the spoiler flag, marks the comment as edited, and stamps
            // last_updated_at with the server time.
            resultItems.documentReference!!.update(
                "comment",
                commentContent, "spoiler", spoiler, "edited", true,
                "last_updated_at", FieldValue.serverTimestamp()
            ).addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // The cached text and the row change only after a successful write, and only
                    // then does the dialog close.
                    resultItems.comment = commentContent
                    tvComment.setContent(commentContent)
                    dialog.dismiss()
                } else {
                    Toast.makeText(
                        context, "حدث خطأ اثناء الاتصال بالخادم. يرجى المحاولة مرة اخرى", Toast.LENGTH_SHORT
                    ).show()
                }
            }

        } // End Update comment
    }

    /**
     * Hands the comment reference to the next screen through the global Common.documentReference
     * and then opens fragment selector 18. The global must be set before startActivity.
     */
    private fun replayComment(resultItems: Comment) {

        if (resultItems.documentReference == null) {
            return
        }

        Common.documentReference = resultItems.documentReference
        val intent = Intent(context, ActivityFragment::class.java)
        intent.putExtra("fragment", 18)
        context.startActivity(intent)
    }

    /**
     * Keeps one report document per comment id, and each user can report a comment twice. The
     * first report adds the uid to reports_by and increments reports. The second adds it to
     * reports_by2 without incrementing. A third only shows a toast.
     */
    private fun reportComment(resultItems: Comment, reportType: String) {

        if (resultItems.documentReference == null) {
            return
        }

        if (auth.currentUser == null) {
            showDialogLogin()
            return
        }

        val pushMap = HashMap<String, Any?>()
        pushMap["comment"] = resultItems.comment
        pushMap["spoiler"] = resultItems.spoiler
        pushMap["report_type"] = reportType
        pushMap["last_reported_at"] = FieldValue.serverTimestamp()

        val idUser = auth.currentUser!!.uid

        db.collection("contact")
            .document("comment_report")
            .collection("comment_report")
            .document(resultItems.documentReference!!.id)
            .get()
            .addOnSuccessListener {

                // For example, with a uid already in reports_by but not in reports_by2, only
                // reports_by2 and the copied fields change, and reports stays the same.
                if (it.exists()) {
                    // exist doc  , update report
                    val list = it.get("reports_by") as ArrayList<String>?
                    val list2 = it.get("reports_by2") as ArrayList<String>?
                    if (list != null && list.contains(idUser)) {
                        if (list2 != null && list2.contains(idUser)) {
                            Toast.makeText(
                                context, "لقد قمت بإبلاغ عن هذا التعليق من قبل!", Toast.LENGTH_LONG
                            ).show()
                            return@addOnSuccessListener
                        } else {
                            pushMap["reports_by2"] = FieldValue.arrayUnion(idUser)

                            db.collection("contact")
                                .document("comment_report")
                                .collection("comment_report")
                                .document(resultItems.documentReference!!.id).update(pushMap)
                                .addOnCompleteListener { task ->
                                    reportCompleteToast(task.isSuccessful)
                                }
                        }
                    } else {
                        // A first report by this user on an existing document increases reports by
                        // 1 alongside the arrayUnion.
                        pushMap["reports_by"] = FieldValue.arrayUnion(idUser)
                        pushMap["reports"] = FieldValue.increment(1)

                        db.collection("contact")
                            .document("comment_report")
                            .collection("comment_report")
                            .document(resultItems.documentReference!!.id).update(pushMap)
                            .addOnCompleteListener { task ->
                                reportCompleteToast(task.isSuccessful)
                            }
                    }
                } else {
                    // for first time
                    pushMap.remove("last_reported_at")
                    pushMap["documentReference"] = resultItems.documentReference
                    pushMap["senderId"] = resultItems.senderId
                    pushMap["id"] = resultItems.documentReference!!.id
                    pushMap["timestamp"] = FieldValue.serverTimestamp()
                    pushMap["reports_by"] = FieldValue.arrayUnion(idUser)
                    pushMap["reports"] = FieldValue.increment(1)

                    db.collection("contact")
                        .document("comment_report")
                        .collection("comment_report")
                        .document(resultItems.documentReference!!.id).set(pushMap)
                        .addOnCompleteListener { task ->
                            reportCompleteToast(task.isSuccessful)
                        }
                }
            }
            .addOnFailureListener {
                Toast.makeText(
                    context, "حدث حطأ يرجى إعادة المحاولة", Toast.LENGTH_SHORT
                ).show()
            }
    }

    /**
     * Shared result toast for all three report writes.
     */
    private fun reportCompleteToast(isSuccessful: Boolean) {
        if (isSuccessful) {
            Toast.makeText(context, "تم التبليغ", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(
                context, "حدث حطأ يرجى إعادة المحاولة", Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Puts a new comment at the top. The range change makes every row rebind, because listeners
     * capture positions that have all moved down by one.
     */
    fun insertItem(item: Comment) {
        try {
            listItems.add(0, item)
            notifyItemInserted(0)
            notifyItemRangeChanged(0, listItems.size)
        } catch (e: java.lang.Exception) {

        }
    }

    /**
     * Adds a null that getItemViewType draws as a loading row. It must be removed with removeNull
     * before real data is appended.
     */
    fun addNullData() {
        try {
            listItems.add(null)
            notifyItemInserted(listItems.size - 1)
        } catch (e: java.lang.Exception) {

        }

    }

    /**
     * Removes the last entry, which is expected to be the loading null. After removal the size
     * equals the old last index, so for 11 items index 10 is removed and 10 is notified. An empty
     * list throws, and the exception is logged.
     */
    fun removeNull() {
        try {
            listItems.removeAt(listItems.size - 1)
            notifyItemRemoved(listItems.size)
        } catch (e: java.lang.Exception) {
            Log.d("commentAdapter", "error remove null : $e")
        }

    }

    /**
     * The range start is the new size minus the added count. For example, 10 items plus 5 gives
     * 15, so the range starts at 10 with a count of 5.
     */
    fun addData(integersList: ArrayList<Any?>) {
        try {
            listItems.addAll(integersList)
            notifyItemRangeInserted(listItems.size - integersList.size, integersList.size)
        } catch (e: java.lang.Exception) {

        }

    }

    /**
     * Looks up every row view once per holder, so onBindViewHolder only sets values and listeners.
     */
    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val userImage: CircleImageView = view.findViewById(R.id.userImage)
        val tvUserName: TextView = view.findViewById(R.id.tvUserName)
        val tvNewUsername: TextView = view.findViewById(R.id.tvNewUsername)
        val tvCommentDate: TextView = view.findViewById(R.id.tvCommentDate)
        val tvComment: com.ctetin.expandabletextviewlibrary.ExpandableTextView =
            view.findViewById(R.id.tvComment)
        val btnLike: LikeButton = view.findViewById(R.id.icLike)
        val btnDislike: LikeButton = view.findViewById(R.id.icDislike)
        val btnReply: ImageView = view.findViewById(R.id.icReply)
        val tvCountLikes: TextView = view.findViewById(R.id.tvCountLikes)
        val tvCountDislikes: TextView = view.findViewById(R.id.tvCountDislikes)
        val tvCountReplies: TextView = view.findViewById(R.id.tvCountReplies)
        val tvSpoiler: TextView = view.findViewById(R.id.tvSpoiler)
        val tvAdmin: TextView = view.findViewById(R.id.tvAdmin)
        val tvPinComment: TextView = view.findViewById(R.id.tvPinComment)
        val crownImageComment: ImageView = view.findViewById(R.id.crownImageComment)
        val btnMenu: ImageView = view.findViewById(R.id.btn_comment_menu)
    }

    /**
     * Holds the loading layout. onBindViewHolder binds nothing to it.
     */
    inner class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view)

}
