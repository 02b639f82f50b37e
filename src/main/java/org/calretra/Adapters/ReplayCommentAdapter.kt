/*
 * Shows a comment thread in which index 0 holds the main comment, every later index holds a reply,
 * and null slots are loading rows. Binding sets role badges from Common.admin and
 * Common.supervisors and loads avatars through Glide. It also wires like and dislike buttons that
 * change the count text at once, write to the comment's Firestore document, and restore the text
 * and button if the write fails. Popup menus offer edit, delete, report and supervisor hiding.
 * setData must bind index 0 before main-comment likes can notify its author, since it stores the
 * token and sender id those notifications read.
 */
package org.calretra.Adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import com.ctetin.expandabletextviewlibrary.app.LinkType
import com.google.android.gms.tasks.Task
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
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import java.util.regex.Pattern

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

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
import org.calretra.notification.RetrofitInstance
import org.calretra.ui.comments.CommentsFragment
import org.calretra.ui.comments.ReplyCommentFragment
import org.calretra.ui.fragmentsActivity.ActivityFragment

class ReplayCommentAdapter(private val context: Context, private var listItems: MutableList<Any?>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The view type follows the index, not the data: whatever non-null Comment sits at index 0 is
     * shown as the main comment, and anything after it as a reply.
     */
    val ITEM = 0
    val LOADING = 1
    val MAIN_COMMENT = 2

    /**
     * Both are singletons. Reply handlers read auth.currentUser again at each event, while setData
     * captures it once per bind.
     */
    private val auth: FirebaseAuth = FirebaseAuth.getInstance()
    private val db =
        FirebaseFirestore.getInstance()
    /**
     * Written only by setData for the comment at index 0 and read by sendAndSaveNotification.
     * Until that row is bound both are null, and notifications are skipped.
     */
    private var senderToken: String? = null
    private var reseivedId: String? = null

    var TAG = "replayCommentAdapter"
    /**
     * Root of Firebase Storage; avatar paths are built under it from each sender's uid.
     */
    private val storageReference =
        FirebaseStorage.getInstance().reference
    /**
     * A null at index 0 still yields LOADING; only a non-null entry at index 0 is MAIN_COMMENT.
     */
    override fun getItemViewType(position: Int): Int {
        return if (listItems[position] != null) {
            if (position == 0) {
                MAIN_COMMENT
            } else {
                ITEM
            }
        } else {
            LOADING
        }
    }

    /**
     * Each type gets its own layout and holder class; any code other than ITEM or MAIN_COMMENT
     * falls back to the loading layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == ITEM) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_reply_comment, parent, false)
            viewHolder = ItemReplyViewHolder(view)
        } else if (viewType == MAIN_COMMENT) {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_reply_comment_main, parent, false)
            viewHolder = ItemMainReplyViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.loading_layout, parent, false)
            viewHolder = ReplyLoadingViewHolder(view)
        }
        return viewHolder
    }

    /**
     * Loading row with nothing to bind; it exists so the three layouts get distinct holder types.
     */
    inner class ReplyLoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    /**
     * Views for one reply row. Apart from the reply button wired in init, every listener is
     * attached in onBindViewHolder on each bind.
     */
    inner class ItemReplyViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        val userImage: CircleImageView = itemView.findViewById(R.id.userImageReply)
        val tvUserName: TextView = itemView.findViewById(R.id.tvUserNameReply)
        val tvNewUsernameReply: TextView = itemView.findViewById(R.id.tvNewUsernameReply)
        val tvCommentDate: TextView = itemView.findViewById(R.id.tvCommentDateReply)
        val tvComment: ExpandableTextView = itemView.findViewById(R.id.tvCommentReply)
        val btnLike: LikeButton = itemView.findViewById(R.id.icLikeReply)
        val btnDislike: LikeButton = itemView.findViewById(R.id.icDislikeReply)
        val tvCountLikes: TextView = itemView.findViewById(R.id.tvCountLikesReply)
        val tvCountDislikes: TextView = itemView.findViewById(R.id.tvCountDislikesReply)
        val tvAdminReply: TextView = itemView.findViewById(R.id.tvAdminReply)
        val btnMenu: ImageView = itemView.findViewById(R.id.btn_reply_comment_menu)
        val btnReplyComment: ImageView = itemView.findViewById(R.id.btnReplyComment)
        val crownImageCommentReply: ImageView = itemView.findViewById(R.id.crownImageCommentReply)

        /**
         * Set once per holder, so the position is read at click time rather than captured. This
         * keeps the click on the right reply after inserts or removals shift the rows.
         */
        init {
            btnReplyComment.setOnClickListener {
                try {
                    val position = bindingAdapterPosition
                    // Without a registered listener, or when the row is no longer in the adapter,
                    // the click only writes a log line. A failed cast, such as a null loading
                    // slot, lands in the catch below.
                    if (mListener != null && position != RecyclerView.NO_POSITION) {
                        mListener?.onItemClick(listItems[position] as Comment)
                    } else {
                        Log.d(TAG, "no position")
                    }
                } catch (e: Exception) {
                    Log.d(TAG, e.message.toString())
                }
            }
        }
    }

    /**
     * Views for the main comment at index 0. This holder wires nothing itself; setData attaches
     * every listener and hides its reply button.
     */
    inner class ItemMainReplyViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        val userImageReply: CircleImageView = itemView.findViewById(R.id.userImageReplyMain)
        val tvUserNameReply: TextView = itemView.findViewById(R.id.tvUserNameReply)
        val tvNewUsernameMainComment: TextView = itemView.findViewById(R.id.tvNewUsernameMainComment)
        val tvCommentDateReply: TextView = itemView.findViewById(R.id.tvCommentDateReply)
        val tvCommentReply: ExpandableTextView = itemView.findViewById(R.id.tvCommentReply)
        val icLikeReply: LikeButton = itemView.findViewById(R.id.icLikeReply)
        val icDislikeReply: LikeButton = itemView.findViewById(R.id.icDislikeReply)
        val tvCountLikesReply: TextView = itemView.findViewById(R.id.tvCountLikesReply)
        val tvCountDislikesReply: TextView = itemView.findViewById(R.id.tvCountDislikesReply)
        val tvAdminReply: TextView = itemView.findViewById(R.id.tvAdminReply)
        val btnReplyCommentMenu: ImageView = itemView.findViewById(R.id.btn_reply_comment_menu)
        val btnReplyComment: ImageView = itemView.findViewById(R.id.btnReplyComment)
        val crownImageMainCommentReply: ImageView = itemView.findViewById(R.id.crownImageMainCommentReply)

    }

    /**
     * Counts loading placeholders too, since they are real entries in listItems.
     */
    override fun getItemCount(): Int {
        return listItems.size
    }

    /**
     * The lint check is suppressed because position is captured by the reply menu's delete handler
     * below, so that handler uses the index the row had when it was bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, @SuppressLint("RecyclerView") position: Int) {

        // Null slots are loading rows and stay unbound.
        if (listItems[position] != null) {
            val resultItems = listItems[position] as Comment


            // Index 0 is handed to setData as the main comment; every other index is treated as a
            // reply.
            if (position == 0) {
                setData(resultItems, holder as ItemMainReplyViewHolder, position)
            }else{
                val viewHolder = holder as ItemReplyViewHolder

                // The admin list is checked first, so a sender found in both lists shows the admin
                // label with the crown. Supervisors get their label without the crown, and anyone
                // else gets neither. Every branch also resets the avatar border, because recycled
                // holders keep the previous row's colour.
                if (Common.admin!= null) {
                    if (Common.admin!!.contains( resultItems.senderId)) {
                        viewHolder.tvAdminReply.text = "الإدارة"
                        viewHolder.tvAdminReply.visibility = View.VISIBLE
                        viewHolder.crownImageCommentReply.visibility = View.VISIBLE

                        //******************************************  set border color of user image  **********************************************************
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            viewHolder.userImage.borderColor =
                                context.resources.getColor(R.color.color_crown, null)
                        } else {
                            viewHolder.userImage.borderColor = context.resources.getColor(R.color.color_crown)
                        }
                        //**********************************************************************************************************************

                    }  else if (Common.supervisors!= null){
                        // Reached when the admin list exists but lacks the sender; a supervisor
                        // gets the label with the crown hidden.
                        if (Common.supervisors!!.contains( resultItems.senderId)) {
                            viewHolder.tvAdminReply.text = "مشرف"
                            viewHolder.tvAdminReply.visibility = View.VISIBLE
                            viewHolder.crownImageCommentReply.visibility = View.GONE

                            //******************************************  set border color of user image  **********************************************************
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                viewHolder.userImage.borderColor =
                                    context.resources.getColor(R.color.backgroundCardView, null)
                            } else {
                                viewHolder.userImage.borderColor =
                                    context.resources.getColor(R.color.backgroundCardView)
                            }
                            //**********************************************************************************************************************

                        } else {
                            // A plain user: label and crown hidden, default border.
                            viewHolder.tvAdminReply.visibility = View.GONE
                            viewHolder.crownImageCommentReply.visibility = View.GONE

                            //******************************************  set border color of user image  **********************************************************
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                viewHolder.userImage.borderColor =
                                    context.resources.getColor(R.color.backgroundCardView, null)
                            } else {
                                viewHolder.userImage.borderColor =
                                    context.resources.getColor(R.color.backgroundCardView)
                            }
                            //**********************************************************************************************************************

                        }
                    }
                    else {
                        // The admin list is loaded but the supervisor list is null, so a non-admin
                        // sender is shown as a plain user.
                        viewHolder.tvAdminReply.visibility = View.GONE
                        viewHolder.crownImageCommentReply.visibility = View.GONE

                        //******************************************  set border color of user image  **********************************************************
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            viewHolder.userImage.borderColor =
                                context.resources.getColor(R.color.backgroundCardView, null)
                        } else {
                            viewHolder.userImage.borderColor =
                                context.resources.getColor(R.color.backgroundCardView)
                        }
                        //**********************************************************************************************************************
                    }
                }else if (Common.supervisors!= null){
                    if (Common.supervisors!!.contains( resultItems.senderId)) {
                        viewHolder.tvAdminReply.text = "مشرف"
                        viewHolder.tvAdminReply.visibility = View.VISIBLE
                        viewHolder.crownImageCommentReply.visibility = View.GONE

                        //******************************************  set border color of user image  **********************************************************
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            viewHolder.userImage.borderColor =
                                context.resources.getColor(R.color.backgroundCardView, null)
                        } else {
                            viewHolder.userImage.borderColor =
                                context.resources.getColor(R.color.backgroundCardView)
                        }
                        //**********************************************************************************************************************

                    } else {
                        viewHolder.tvAdminReply.visibility = View.GONE
                        viewHolder.crownImageCommentReply.visibility = View.GONE

                        //******************************************  set border color of user image  **********************************************************
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            viewHolder.userImage.borderColor =
                                context.resources.getColor(R.color.backgroundCardView, null)
                        } else {
                            viewHolder.userImage.borderColor =
                                context.resources.getColor(R.color.backgroundCardView)
                        }
                        //**********************************************************************************************************************

                    }
                }else {
                    // Neither role list is loaded, so every reply is shown without a badge.
                    viewHolder.tvAdminReply.visibility = View.GONE
                    viewHolder.crownImageCommentReply.visibility = View.GONE

                    //******************************************  set border color of user image  **********************************************************
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        viewHolder.userImage.borderColor =
                            context.resources.getColor(R.color.backgroundCardView, null)
                    } else {
                        viewHolder.userImage.borderColor =
                            context.resources.getColor(R.color.backgroundCardView)
                    }
                    //**********************************************************************************************************************
                }




                // Both buttons are cleared before the membership checks below, because holders are
                // recycled and would otherwise keep the previous reply's state.
                viewHolder.btnLike.isLiked = false
                viewHolder.btnDislike.isLiked = false
                viewHolder.tvUserName.text = resultItems.name
                // The @ handle shows only when username is neither empty nor the literal text
                // "null"; otherwise the view is hidden so a recycled row shows no stale handle.
                if (resultItems.username != "null" && resultItems.username != "") {
                    viewHolder.tvNewUsernameReply.text = "@" + resultItems.username
                    viewHolder.tvNewUsernameReply.visibility = View.VISIBLE
                } else {
                    viewHolder.tvNewUsernameReply.visibility = View.GONE
                }
                // The avatar's Storage path comes from senderId alone; showImage uses it unless
                // the comment carries a direct profile_picture URL.
                val ref = storageReference.child("/users/" + resultItems.senderId + "/myPictures/profile_picture")

                showImage(ref, resultItems, viewHolder)
                // A tap on the avatar opens ActivityFragment with code 22 and the sender's uid and
                // name.
                viewHolder.userImage.setOnClickListener {
                    val intent = Intent(context, ActivityFragment::class.java)
                    intent.putExtra("fragment", 22)
                    intent.putExtra("uid", resultItems.senderId)
                    intent.putExtra("name", resultItems.name)
                    context.startActivity(intent)
                }
                // A negative stored count shows as 0. Otherwise Locale.US grouping applies, for
                // example 12345 becomes "12,345". addLike and its siblings parse this text back by
                // stripping non-digits, so the separator does not break them.
                if (resultItems.likes < 0) {
                    viewHolder.tvCountLikes.text = "0"
                } else {
                    //   *********  add separator to likes number   *************
                    viewHolder.tvCountLikes.text = NumberFormat.getNumberInstance(
                        Locale.US
                    ).format(resultItems.likes)
                    //   *******************************************************
                }
                // Same floor and grouping for dislikes; this text is the value removeDisLike and
                // addDisLike later parse and adjust.
                if (resultItems.dislikes < 0) {
                    viewHolder.tvCountDislikes.text = "0"
                } else {
                    //   *********  add separator to dislikes number   *************
                    viewHolder.tvCountDislikes.text = NumberFormat.getNumberInstance(
                        Locale.US
                    ).format(resultItems.dislikes)
                    //   *******************************************************
                }
                // The relative time comes from the server timestamp when present.
                if (resultItems.timestamp != null) {
                    val calendar = Calendar.getInstance()
                    calendar.timeInMillis = resultItems.timestamp!!.toDate().time
                    viewHolder.tvCommentDate.text = TimeAgo().covertTimeToText(calendar.time.time)
                } else {
                    // With no timestamp, only the current user's own reply gets the fixed label;
                    // for other senders the date text is left as it was.
                    if (auth.currentUser != null && resultItems.senderId == auth.currentUser!!.uid
                    ) {
                        viewHolder.tvCommentDate.text = "منذ لحظات"
                    }
                }
                // Your own reply starts with neither button set; the membership checks below can
                // still set them if your uid is in the lists.
                if (auth.currentUser != null && resultItems.senderId == auth.currentUser!!.uid) {
                    viewHolder.btnLike.isLiked = false
                    viewHolder.btnDislike.isLiked = false
                }
                try {
                    // If the current uid is in users_likes the like button shows as set. If the
                    // stored count is below 1 the text is raised to "1", so a set button never
                    // sits next to 0. Errors only log the position.
                    if (resultItems.users_likes != null) {
                        if (resultItems.users_likes!!.size >= 1) {
                            if (auth.currentUser != null && resultItems.users_likes!!.contains(
                                    auth.currentUser!!.uid
                                )
                            ) {
                                viewHolder.btnLike.isLiked = true
                                if (resultItems.likes < 1) {
                                    viewHolder.tvCountLikes.text = "1"
                                }
                            }
                        }
                    }
                    // Same rule for dislikes: membership sets the button, and a count below 1
                    // shows as "1".
                    if (resultItems.users_dislikes != null) {
                        if (resultItems.users_dislikes!!.size >= 1) {
                            if (auth.currentUser != null && resultItems.users_dislikes!!.contains(
                                    auth.currentUser!!.uid
                                )
                            ) {
                                viewHolder.btnDislike.isLiked = true
                                if (resultItems.dislikes < 1) {
                                    viewHolder.tvCountDislikes.text = "1"
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    Log.d("asd", "error-> $position: ${e.message}")
                }
                // setContent lets the expandable text view detect links and @mentions, which are
                // routed by the listener below.
                viewHolder.tvComment.setContent(resultItems.comment)
                // The listener routes web links and @mentions; other link types are not handled
                // here.
                viewHolder.tvComment.setLinkClickListener { type, content, _ ->
                    if (type.equals(LinkType.LINK_TYPE)) {
                        try {
                            // Links containing the app's dynamic-link host go to
                            // ReceiveDynamicLinks with a VIEW intent. Every other URL opens with
                            // ACTION_VIEW, and a failure such as no app to handle it is ignored.
                            if (content.contains("animfire.page.link")) {
                                val deepLink = Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(content)
                                )

                                ReceiveDynamicLinks().receiveDynamicLinks(
                                    context,
                                    deepLink,
                                    content
                                )
                            } else {
                                val browse = Intent(
                                    Intent.ACTION_VIEW, Uri.parse(content)
                                )
                                context.startActivity(browse)
                            }
                        } catch (_: java.lang.Exception) {
                        }
                    } else if (type.equals(LinkType.MENTION_TYPE)){
                        try {
                            // The @ is stripped and only names made of ASCII letters, digits and
                            // underscores are looked up. For example "@abc_1" looks up "abc_1",
                            // while a mention with other characters is ignored.
                            val content1 = content.replace("@","")
                            val rx = Pattern.compile("[a-zA-Z0-9_]+")
                            if (rx.matcher(content1).matches()) {
                                GetUserByUsername.getUsername(content1,context)
                            }
                        }catch (_:Exception){

                        }
                    }
                }
                // The menu is built at tap time, so visibility follows the current sign-in state
                // and the current supervisor list.
                viewHolder.btnMenu.setOnClickListener { v: View ->
                    val popupMenu = PopupMenu(context, v)
                    popupMenu.inflate(R.menu.comment_menu)
                    popupMenu.show()
                    // A reply row never offers the reply action.
                    val item = popupMenu.menu.findItem(R.id.replay_comment)
                    item.isVisible = false
                    if (auth.currentUser != null) {
                        if (resultItems.senderId == auth.currentUser!!.uid) {
                            popupMenu.menu.findItem(R.id.edit_comment).isVisible = true
                            popupMenu.menu.findItem(R.id.delete_comment).isVisible = true
                        }

                        // item show only for supervisor
                        val item = popupMenu.menu.findItem(R.id.delete_comment_supervisor)
                        // The supervisor hide action appears only when the signed-in uid is in
                        // Common.supervisors.
                        item.isVisible = Common.supervisors != null && Common.supervisors!!.contains(
                                auth.currentUser!!.uid)
                    }
                    // Each action checks sign-in again before acting. Handled ids return true and
                    // anything else returns false, so PopupMenu can fall back to default handling.
                    popupMenu.setOnMenuItemClickListener(object :
                        PopupMenu.OnMenuItemClickListener {
                        override fun onMenuItemClick(menuItem: MenuItem): Boolean {
                            when (menuItem.itemId) {
                                R.id.delete_comment -> {
                                    if (auth.currentUser == null) {
                                        Toast.makeText(
                                            context,
                                            "يرجى تسجيل الدخول",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                        return true
                                    }
                                    // position is the index this row had when bound, which
                                    // deleteComment removes from listItems on success.
                                    deleteComment(resultItems, position)
                                    return true
                                }
                                R.id.edit_comment -> {
                                    if (auth.currentUser == null) {
                                        Toast.makeText(
                                            context,
                                            "يرجى تسجيل الدخول",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                        return true
                                    }
                                    // The comment view is passed so a successful edit can update
                                    // the text in place without rebinding.
                                    editComment(resultItems, viewHolder.tvComment)
                                    return true
                                }
                                R.id.report_comment -> {
                                    if (auth.currentUser == null) {
                                        // Reporting without sign-in shows both the login dialog
                                        // and a toast.
                                        showDialogLogin()
                                        Toast.makeText(
                                            context,
                                            "يرجى تسجيل الدخول",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                        return true
                                    }
                                    showDialogReport(resultItems)
                                    return true
                                }
                                R.id.delete_comment_supervisor -> {
                                    // The supervisor role is checked again at click time, since
                                    // Common.supervisors may have changed after the menu was
                                    // shown.
                                    if (auth.currentUser == null || Common.supervisors== null || !Common.supervisors!!.contains(
                                            auth.currentUser!!.uid)
                                        ){
                                      Toast.makeText(
                                          context,
                                          "يرجى تسجيل الدخول",
                                          Toast.LENGTH_SHORT
                                      ).show()
                                      return true
                                  }
                                    // The hide is handed to AlertDeleteComment with the kind
                                    // "reply"; the main comment's menu passes "comment".
                                    AlertDeleteComment.hideComment(context,auth.currentUser!!.uid,resultItems,"reply")
                                    return true
                                }
                            }
                            return false
                        }
                    })
                }




                // Each refusal path resets isLiked, undoing the toggle that triggered liked or
                // unLiked, so the button always matches what was written.
                viewHolder.btnLike.setOnLikeListener(object : OnLikeListener {
                    override fun liked(likeButton: LikeButton) {
                        // The connectivity check runs before the sign-in check, so an offline
                        // guest sees only the no-internet toast.
                        if (!Common.isInternetAvailable(context)) {
                            likeButton.isLiked = false
                            Toast.makeText(
                                context,
                                context.resources.getString(
                                    R.string.no_internet
                                ),
                                Toast.LENGTH_SHORT
                            ).show()
                            return
                        }
                        // A guest gets the login dialog, and your own reply cannot be liked.
                        if (auth.currentUser == null) {
                            likeButton.isLiked = false
                            showDialogLogin()
                            Toast.makeText(
                                context,
                                "يرجى تسجيل الدخول",
                                Toast.LENGTH_SHORT
                            ).show()
                        } else if (resultItems.senderId == auth.currentUser!!.uid) {
                            likeButton.isLiked = false
                            Toast.makeText(
                                context,
                                "لا يمكنك الاعجاب بتعليقك",
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            // Like and dislike are exclusive: an active dislike is cleared in the
                            // UI and removed with its own Firestore write before the like is
                            // added.
                            if (viewHolder.btnDislike.isLiked) {
                                viewHolder.btnDislike.isLiked = false
                                removeDisLike(
                                    resultItems,
                                    viewHolder.tvCountDislikes,viewHolder.bindingAdapterPosition,
                                    viewHolder.btnDislike
                                )
                            }
                            // Common.name holding the text "null" means the profile was not loaded
                            // yet. getUserInfo refreshes it in the background, and the like write
                            // does not wait for it.
                            if (Common.name == "null") {
                                getUserInfo()
                            }
                            // bindingAdapterPosition is read at click time, so the success handler
                            // updates the Comment at the row's current index.
                            addLike(resultItems, viewHolder.tvCountLikes, viewHolder.bindingAdapterPosition, likeButton)
                        }
                    }

                    // Unliking has no own-comment check, since your own reply cannot reach the
                    // liked state through this listener.
                    override fun unLiked(likeButton: LikeButton) {
                        if (!Common.isInternetAvailable(context)) {
                            likeButton.isLiked = true
                            Toast.makeText(
                                context,
                                context.resources.getString(
                                    R.string.no_internet
                                ),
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
                        } else {
                            if (Common.name == "null") {
                                getUserInfo()
                            }
                            // The like write and the model update happen in removeLike; a failure
                            // there sets the button back to liked.
                            removeLike(resultItems, viewHolder.tvCountLikes, viewHolder.bindingAdapterPosition, likeButton)
                        }
                    }
                })
                // Mirror of the like listener: refusals reset the button, and an active like is
                // removed before a dislike is added.
                viewHolder.btnDislike.setOnLikeListener(object : OnLikeListener {
                    override fun liked(likeButton: LikeButton) {
                        if (!Common.isInternetAvailable(context)) {
                            likeButton.isLiked = false
                            Toast.makeText(
                                context,
                                context.resources.getString(
                                    R.string.no_internet
                                ),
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
                        } else if (resultItems.senderId == auth.currentUser!!.uid) {
                            likeButton.isLiked = false
                            Toast.makeText(
                                context,
                                "لا يمكنك عدم الاعجاب بتعليقك",
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            // An active like is cleared and removed in Firestore before the
                            // dislike write starts.
                            if (viewHolder.btnLike.isLiked) {
                                viewHolder.btnLike.isLiked = false
                                removeLike(resultItems, viewHolder.tvCountLikes,viewHolder.bindingAdapterPosition, viewHolder.btnLike)
                            }
                            if (Common.name == "null") {
                                getUserInfo()
                            }
                            // The text view and the position at click time let addDisLike update
                            // both the count text and the in-memory Comment.
                            addDisLike(
                                resultItems,
                                viewHolder.tvCountDislikes,viewHolder.bindingAdapterPosition,
                                likeButton
                            )
                        }
                    }

                    // Removing a dislike needs only connectivity and sign-in.
                    override fun unLiked(likeButton: LikeButton) {
                        if (!Common.isInternetAvailable(context)) {
                            likeButton.isLiked = true
                            Toast.makeText(
                                context,
                                context.resources.getString(
                                    R.string.no_internet
                                ),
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
                        } else {
                            if (Common.name == "null") {
                                getUserInfo()
                            }
                            // A failed write in removeDisLike restores the count and sets the
                            // button back to disliked.
                            removeDisLike(resultItems, viewHolder.tvCountDislikes, viewHolder.bindingAdapterPosition, likeButton)
                        }
                    }
                })
            }
        }
    }

    /**
     * Picks the avatar source. With an empty image_path and profile_picture equal to "null", the
     * Storage path is loaded. With an empty image_path and another profile_picture value, that URL
     * is loaded. With any non-empty image_path, the Storage path is loaded. Every load is cropped
     * to 150 by 150 and uses the user drawable as placeholder and error image.
     */
    private fun showImage(ref: StorageReference, resultItems: Comment, viewHolder: ItemReplyViewHolder) {
        // image_path compares against the empty string, while profile_picture compares against the
        // text "null".
        if (resultItems.image_path == "") {
            if (resultItems.profile_picture == "null") {
                if (Common.enabledImagesCache){

                    GlideApp.with(context).load(ref)
                        .override(150,150).centerCrop().error(R.drawable.user)   //  show this picture when an error occurs
                        .placeholder(R.drawable.user)      //  show this picture while downloading picture
                        .into(viewHolder.userImage)
                }else{
                    // With the image cache setting off, Storage loads bypass Glide's disk cache;
                    // skipMemoryCache(false) keeps the memory cache in use.
                    GlideApp.with(context).load(ref).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(false)
                        .override(150,150).centerCrop().error(R.drawable.user)   //  show this picture when an error occurs
                        .placeholder(R.drawable.user)      //  show this picture while downloading picture
                        .into(viewHolder.userImage)
                }
            } else {
                // A direct URL always loads with default caching, whatever
                // Common.enabledImagesCache says.
                GlideApp.with(context).load(resultItems.profile_picture)
                    .override(150,150).centerCrop().error(R.drawable.user)   //  show this picture when an error occurs
                    .placeholder(R.drawable.user)      //  show this picture while downloading picture
                    .into(viewHolder.userImage)
            }
        } else {
            // A non-empty image_path always loads from Storage, with the same cache switch as
            // above.
            if (Common.enabledImagesCache){
                GlideApp.with(context).load(ref).override(150,150)
                    .centerCrop().error(R.drawable.user).placeholder(R.drawable.user)
                    .into(viewHolder.userImage)
            }else{
                GlideApp.with(context).load(ref).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(false).override(150,150)
                    .centerCrop().error(R.drawable.user).placeholder(R.drawable.user)
                    .into(viewHolder.userImage)
            }

        }
    }

    /**
     * Single-choice report dialog. type holds the selection and is read only when the positive
     * button is pressed.
     */
    private fun showDialogReport(resultItems: Comment) {
        val items = arrayOf<CharSequence>("تعليق مسيء", "حرق الاحداث")
        // Starts at "offensive comment" to match the entry preselected at index 0, so confirming
        // without touching the list still sends a valid type.
        var type: String? = "offensive comment"
        MaterialAlertDialogBuilder(context,R.style.MyDialogThemeReport)
            .setTitle("الإبلاغ عن هذا التعليق")
            .setSingleChoiceItems(items,0) { _, which ->
            type = if (items[which] == "حرق الاحداث"){
                "spoiler"
            }else {
                "offensive comment"
            }
        }.setPositiveButton("إبلاغ"
        ) { dialog, _ ->
            reportComment(resultItems, type)
            // The report request runs on its own; the dialog closes at once without waiting for
            // the result.
            dialog.dismiss()
        }.setNegativeButton( "إلغاء"
        ) { dialog1, _ -> dialog1.dismiss() }
            .show()
    }

    /**
     * Builds the custom login prompt; any handler that needs a signed-in user opens it.
     */
    private fun showDialogLogin() {
        val builder = AlertDialog.Builder(context)
        val view = LayoutInflater.from(context).inflate(R.layout.login_alert_dialog, null)
        val btnLogin = view.findViewById<Button>(R.id.btn_login_dialog)
        val dialog_info = view.findViewById<TextView>(R.id.text_login_dialog)
        dialog_info.text = "يرجى تسجيل الدخول"
        builder.setView(view)
        val dialog = builder.create()
        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
        // The button dismisses the prompt first, then opens LoginActivity.
        btnLogin.setOnClickListener {
            dialog.dismiss()
            val intent = Intent(context, LoginActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Requires a signed-in user because of the !! on currentUser; every caller checks that first.
     */
    private fun getUserInfo() {
        val docRef =
            db.collection("users").document(auth.currentUser!!.uid)
        // Kotlin's toString on a missing field yields the text "null". That is the value the
        // Common.name == "null" checks test, so a profile without a name triggers another fetch
        // next time.
        docRef.get().addOnSuccessListener { v ->
            Common.name = v["name"].toString()
            Common.pictureUrl = v["profile_picture"].toString()
        }
    }

    /**
     * Updates the UI first: the count text is parsed, raised by one and re-grouped, for example
     * "1,234" becomes 1234, then 1235, shown as "1,235". A single update then increments likes and
     * adds the uid to users_likes. Text without digits makes toInt throw, and the outer catch
     * returns before any write.
     */
    private fun addLike(
        resultItems: Comment,
        tvLikes: TextView,
        position: Int,
        likeButton: LikeButton
    ) {
        //  add like to reply comment
        if (resultItems.documentReference == null) return
        // The try also covers the !! on currentUser; callers have already checked sign-in.
        try {
            // Removing every non-digit undoes the grouping, so "12,345" parses as 12345.
            var countLikes = tvLikes.text.toString().replace("[^0-9]".toRegex(), "").toInt()
            countLikes += 1
            //   *********  add separator to likes number   *************
            if (countLikes > 0) {
                tvLikes.text = NumberFormat.getNumberInstance(
                    Locale.US
                ).format(countLikes)
            } else {
                tvLikes.text = "0"
            }
            //   *******************************************************
            resultItems.documentReference!!.update(
                "likes", FieldValue.increment(1), "users_likes",
                FieldValue.arrayUnion(auth.currentUser!!.uid)
            )
                .addOnCompleteListener { task1: Task<Void?> ->
                    if (task1.isSuccessful()) {
                        // On success the count and the uid are also put into the in-memory Comment
                        // at this position, so a later rebind shows the button as liked. A stale
                        // position or a null list throws, and the exception is ignored.
                        try {
                            (listItems.get(position) as Comment).likes++
                            (listItems.get(position) as Comment).users_likes!!.add(
                                auth.currentUser!!.uid
                            )
                        } catch (ignore: Exception) {
                        }
                    } else {
                        // The rollback reads the current text rather than a saved value, so it
                        // subtracts one from whatever the row shows now. It then shows an error
                        // toast and clears the button.
                        var countLikes1 =
                            tvLikes.text.toString().replace("[^0-9]".toRegex(), "").toInt()
                        countLikes1 -= 1
                        //   *********  add separator to likes number   *************
                        if (countLikes1 >= 0) {
                            tvLikes.text = NumberFormat.getNumberInstance(
                                Locale.US
                            ).format(countLikes1)
                        } else {
                            tvLikes.text = "0"
                        }
                        Toast.makeText(
                            context,
                            "حدث خطأ يرجى إعادة المحاولة",
                            Toast.LENGTH_SHORT
                        ).show()
                        // Clearing the button keeps it in step with the failed write; the model
                        // was not changed on this path.
                        likeButton.isLiked = false
                    }
                }
        } catch (ignore: Exception) {
        }
    }

    /**
     * Mirror of addLike. The text drops by one with a floor of 0, for example "0" becomes -1 and
     * is shown as "0". A single update then decrements likes and removes the uid from users_likes.
     */
    private fun removeLike(
        resultItems: Comment,
        tvLikes: TextView,
        position: Int,
        likeButton: LikeButton
    ) {
        //  remove like to reply comment
        if (resultItems.documentReference == null) {
            return
        }
        try {
            // Same digit-only parse as addLike.
            var countLikes = tvLikes.text.toString().replace("[^0-9]".toRegex(), "").toInt()
            countLikes -= 1
            //   *********  add separator to likes number   *************
            if (countLikes >= 0) {
                tvLikes.text = NumberFormat.getNumberInstance(
                    Locale.US
                ).format(countLikes)
            } else {
                tvLikes.text = "0"
            }
            //   *******************************************************
            resultItems.documentReference!!.update(
                "likes", FieldValue.increment(-1), "users_likes",
                FieldValue.arrayRemove(auth.currentUser!!.uid)
            )
                .addOnCompleteListener { task1: Task<Void?> ->
                    if (task1.isSuccessful) {
                        // Keeping the in-memory Comment in step means rebinding after scrolling
                        // shows the unliked state. A wrong index or a null list throws, and the
                        // exception is ignored.
                        try {
                            (listItems.get(position) as Comment).likes--
                            (listItems.get(position) as Comment).users_likes!!.remove(
                                auth.currentUser!!.uid
                            )
                        } catch (ignore: Exception) {
                        }
                    } else {
                        // On failure one is added back to the shown count, an error toast appears,
                        // and the button is set back to liked.
                        var countLikes1 =
                            tvLikes.text.toString().replace("[^0-9]".toRegex(), "").toInt()
                        countLikes1 += 1
                        //   *********  add separator to likes number   *************
                        if (countLikes1 > 0) {
                            tvLikes.text = NumberFormat.getNumberInstance(
                                Locale.US
                            ).format(countLikes1)
                        } else {
                            tvLikes.text = "0"
                        }
                        Toast.makeText(
                            context,
                            "حدث خطأ يرجى إعادة المحاولة",
                            Toast.LENGTH_SHORT
                        ).show()
                        // Sets the button back, since the server still counts the like.
                        likeButton.isLiked = true
                    }
                }
        } catch (ignore: Exception) {
        }
    }

    /**
     * Dislike counterpart of addLike: the text rises by one, dislikes is incremented and the uid
     * is added to users_dislikes in one update.
     */
    private fun addDisLike(
        resultItems: Comment,
        tvDisLikes: TextView,
        position: Int,
        likeButton: LikeButton
    ) {
        //  add dislike to reply comment
        if (resultItems.documentReference == null) {
            return
        }
        try {
            // Grouping is stripped before parsing, so "2,001" becomes 2001 and then 2002.
            var countDisLikes = tvDisLikes.text.toString().replace("[^0-9]".toRegex(), "").toInt()
            countDisLikes += 1
            //   *********  add separator to dislikes number   *************
            if (countDisLikes > 0) {
                tvDisLikes.text = NumberFormat.getNumberInstance(
                    Locale.US
                ).format(countDisLikes)
            } else {
                tvDisLikes.text = "0"
            }
            //   *******************************************************
            resultItems.documentReference!!.update(
                "dislikes", FieldValue.increment(1), "users_dislikes",
                FieldValue.arrayUnion(auth.currentUser!!.uid)
            )
                .addOnCompleteListener { task1: Task<Void?> ->
                    if (task1.isSuccessful) {
                        // On success the Comment at this index also gains the count and uid, so a
                        // later rebind shows the button as disliked.
                        try {
                            (listItems.get(position) as Comment).dislikes++
                            (listItems.get(position) as Comment).users_dislikes!!.add(
                                auth.currentUser!!.uid
                            )
                        } catch (ignore: Exception) {
                        }
                    } else {
                        // The rollback subtracts one from the current text, shows the error toast
                        // and clears the button.
                        var countDisLikes1 =
                            tvDisLikes.text.toString().replace("[^0-9]".toRegex(), "").toInt()
                        countDisLikes1 -= 1
                        //   *********  add separator to dislikes number   *************
                        if (countDisLikes1 >= 0) {
                            tvDisLikes.text = NumberFormat.getNumberInstance(
                                Locale.US
                            ).format(countDisLikes1)
                        } else {
                            tvDisLikes.text = "0"
                        }
                        Toast.makeText(
                            context,
                            "حدث خطأ يرجى إعادة المحاولة",
                            Toast.LENGTH_SHORT
                        ).show()
                        likeButton.isLiked = false
                    }
                }
        } catch (ignore: Exception) {
        }
    }

    /**
     * Dislike counterpart of removeLike, with the shown count floored at 0 and the uid removed
     * from users_dislikes.
     */
    private fun removeDisLike(
        resultItems: Comment,
        tvDisLikes: TextView,
        position: Int,
        likeButton: LikeButton
    ) {
        //  remove dislike to reply comment
        if (resultItems.documentReference == null) {
            return
        }
        try {
            // Digit-only parse, then minus one; "0" gives -1, which is shown as "0".
            var countDisLikes = tvDisLikes.text.toString().replace("[^0-9]".toRegex(), "").toInt()
            countDisLikes -= 1
            //   *********  add separator to dislikes number   *************
            if (countDisLikes >= 0) {
                tvDisLikes.text = NumberFormat.getNumberInstance(
                    Locale.US
                ).format(countDisLikes)
            } else {
                tvDisLikes.text = "0"
            }
            //   *******************************************************
            resultItems.documentReference!!.update(
                "dislikes", FieldValue.increment(-1), "users_dislikes",
                FieldValue.arrayRemove(auth.currentUser!!.uid)
            )
                .addOnCompleteListener { task1: Task<Void?> ->
                    if (task1.isSuccessful) {
                        // Syncs the in-memory Comment; exceptions from a wrong index are
                        // swallowed.
                        try {
                            (listItems.get(position) as Comment).dislikes--
                            (listItems.get(position) as Comment).users_dislikes!!.remove(
                                auth.currentUser!!.uid
                            )
                        } catch (ignore: Exception) {
                        }
                    } else {
                        // A failed write adds one back to the text and sets the button back to
                        // disliked.
                        var countDisLikes1 =
                            tvDisLikes.text.toString().replace("[^0-9]".toRegex(), "").toInt()
                        countDisLikes1 += 1
                        //   *********  add separator to dislikes number   *************
                        if (countDisLikes1 > 0) {
                            tvDisLikes.text = NumberFormat.getNumberInstance(
                                Locale.US
                            ).format(countDisLikes1)
                        } else {
                            tvDisLikes.text = "0"
                        }
                        Toast.makeText(
                            context,
                            "حدث خطأ يرجى إعادة المحاولة",
                            Toast.LENGTH_SHORT
                        ).show()
                        likeButton.isLiked = true
                    }
                }
        } catch (ignore: Exception) {
        }
    }

    /**
     * Deletes a reply after confirmation. On success the row leaves the list, the parent comment's
     * replies counter and the user's replies counter each drop by one, and a toast confirms. On
     * failure only an error toast appears.
     */
    private fun deleteComment(resultItems: Comment, position: Int) {
        if (resultItems.documentReference == null) {
            return
        }
        // Nothing is written until the delete button is pressed; close just dismisses.
        val deleteCommentDialog = AlertDialog.Builder(context,R.style.MyDialogTheme)
            .setTitle(R.string.title_confirm_delete)
            .setMessage("تأكيد حذف تعليقك ؟")
            .setPositiveButton(R.string.delete) { _, _ ->
                resultItems.documentReference!!.delete().addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        // position comes from bind time; rows shifted since then are rebound by
                        // the range change below.
                        listItems.removeAt(position)
                        notifyItemRemoved(position)
                        // Rebinding the rows after the removed one refreshes the positions
                        // captured in their handlers, so a later delete or like hits the right
                        // index.
                        notifyItemRangeChanged(position, listItems.size)
                        // The parent counter changes only when ReplyCommentFragment has a document
                        // reference; the user's counter below is updated either way.
                        if (ReplyCommentFragment.documentReference != null) {
                            ReplyCommentFragment.documentReference!!.update(
                                "replies",
                                FieldValue.increment(-1)
                            )
                        }
                        // Both counter updates are sent without waiting for their results.
                        db.collection("users")
                            .document(auth.currentUser!!.uid).update("replies", FieldValue.increment(-1))
                        Toast.makeText(context, "تم حذف تعليقك", Toast.LENGTH_SHORT)
                            .show()
                    } else {
                        Toast.makeText(
                            context,
                            "حدث خطأ يرجى إعادة المحاولة",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
            .setNegativeButton(R.string.close) { di, _ -> di.dismiss() }
            .create()
        deleteCommentDialog.show()
    }

    /**
     * Lets the sender edit a reply's text. The spoiler box is hidden but filled from the model, so
     * the current spoiler flag is written back unchanged. The model and the view change only after
     * the server write succeeds; on failure the dialog stays open with a toast.
     */
    private fun editComment(resultItems: Comment, tvComment: ExpandableTextView) {
        if (resultItems.documentReference == null) {
            return
        }
        // Only the sender can edit; anyone else gets a short error toast.
        if (resultItems.senderId != auth.currentUser!!.uid) {
            Toast.makeText(context, "حدث خطأ!", Toast.LENGTH_SHORT).show()
            return
        }
        val builder = AlertDialog.Builder(context)
        val binding = LayoutEditCommentBinding.inflate(LayoutInflater.from(context))
        builder.setView(binding.root)
        val dialog = builder.create()
        dialog.window?.attributes?.windowAnimations = R.style.CustomDialogAnimation
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()

        // A reply's spoiler flag cannot be changed through this dialog.
        binding.checkboxCommentEdit.visibility = View.GONE
        binding.edComment.setText(resultItems.comment)
        // spoiler!! throws when the Comment has no spoiler value.
        binding.checkboxCommentEdit.isChecked = resultItems.spoiler!!

        // Validation runs on each press, so the user can fix the text and press again.
        binding.btnEditComment.setOnClickListener { _ ->
            val newComment = binding.edComment.text.toString()
            // isBlank is also true for an empty string, so whitespace-only text is refused as
            // well.
            if (newComment.isEmpty() || newComment.isBlank()) {
                Toast.makeText(context, "يرجى كتابة تعليق", Toast.LENGTH_SHORT).show()
            } else if (newComment.length > 700) {
                //   This comment is too long
            } else {
                val spoiler = binding.checkboxCommentEdit.isChecked
                // One update writes the text, the flag, the edited marker and a server timestamp.
                resultItems.documentReference!!.update(
                    "comment", newComment,
                    "spoiler", spoiler,
                    "edited", true,
                    "last_updated_at", FieldValue.serverTimestamp()
                ).addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        // Updating the in-memory Comment keeps later rebinds and edits showing the
                        // new text.
                        resultItems.comment = newComment
                        resultItems.spoiler = spoiler
                        tvComment.setContent(newComment)
                        dialog.dismiss()
                    } else {
                        Toast.makeText(
                            context,
                            "حدث خطأ اثناء الاتصال بالخادم. يرجى المحاولة مرة اخرى", Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
    }

    /**
     * Files reports in one document per comment under contact/comment_report/comment_report, keyed
     * by the comment's document id. With no such document, a full record is created with reports
     * set to 1 and reports_by holding the uid. A first report by this uid adds it to reports_by
     * and raises reports. A second report adds it to reports_by2 without raising reports. A third
     * gets only a toast.
     */
    private fun reportComment(resultItems: Comment, type: String?) {
        //   reports_by = مبلغ عن التعليق من قبل أول مرة
        //   reports_by2 = users reporting the comment a second time
        if (resultItems.documentReference == null) {
            return
        }
        // A guest gets the login dialog instead of a report.
        if (auth.currentUser == null) {
            showDialogLogin()
            return
        }
        val userId = auth.currentUser!!.uid
        // Keyed by the reported comment's document id, so every user's report lands in the same
        // document.
        val docRef =
            db.collection("contact").document("comment_report")
                .collection("comment_report")
                .document(resultItems.documentReference!!.id)
        // A read failure only shows the error toast; no write is attempted.
        docRef.get().addOnSuccessListener { v ->
            if (v.exists()) {
                // A missing field casts to null, which counts as not yet reported by anyone.
                val reportsBy = v["reports_by"] as ArrayList<String?>?
                val reportsBy2 = v["reports_by2"] as ArrayList<String?>?
                if (reportsBy == null || !reportsBy.contains(userId)) {
                    // update fails when the document was deleted after the read; the completion
                    // toast reports that.
                    val map = HashMap<String, Any?>()
                    map["comment"] = resultItems.comment
                    map["spoiler"] = resultItems.spoiler
                    map["report_type"] = type
                    map["last_reported_at"] = FieldValue.serverTimestamp()
                    map["reports_by"] = FieldValue.arrayUnion(userId)
                    // Only first-time reporters raise the reports counter.
                    map["reports"] = FieldValue.increment(1)
                    db.collection("contact")
                        .document("comment_report").collection("comment_report")
                        .document(resultItems.documentReference!!.id).update(map)
                        .addOnCompleteListener { task ->
                            if (task.isSuccessful) {
                                Toast.makeText(context, "تم التبليغ", Toast.LENGTH_SHORT).show()
                            } else {
                                Toast.makeText(
                                    context,
                                    "حدث حطأ يرجى إعادة المحاولة",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                } else {
                    // The uid is already in reports_by: a second report goes to reports_by2 if
                    // absent there.
                    if (reportsBy2 == null || !reportsBy2.contains(userId)) {
                        val map = HashMap<String, Any?>()
                        map["comment"] = resultItems.comment
                        map["spoiler"] = resultItems.spoiler
                        map["report_type"] = type
                        map["last_reported_at"] = FieldValue.serverTimestamp()
                        // reports is not incremented here, so the counter counts each user once.
                        map["reports_by2"] = FieldValue.arrayUnion(userId)
                        db.collection("contact")
                            .document("comment_report").collection("comment_report")
                            .document(resultItems.documentReference!!.id).update(map)
                            .addOnCompleteListener { task ->
                                if (task.isSuccessful) {
                                    Toast.makeText(context, "تم التبليغ", Toast.LENGTH_SHORT).show()
                                } else {
                                    Toast.makeText(
                                        context,
                                        "حدث حطأ يرجى إعادة المحاولة",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                    } else {
                        // The uid is already in both lists, so nothing is written.
                        Toast.makeText(
                            context,
                            "لقد قمت بإبلاغ عن هذا التعليق من قبل!",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            } else {
                // The first report for this comment creates the full record, including a reference
                // to the comment and its sender.
                val map = HashMap<String, Any?>()
                map["documentReference"] = resultItems.documentReference
                map["comment"] = resultItems.comment
                map["senderId"] = resultItems.senderId
                map["spoiler"] = resultItems.spoiler
                map["id"] = resultItems.documentReference!!.id
                map["report_type"] = type
                map["timestamp"] = FieldValue.serverTimestamp()
                map["reports_by"] = FieldValue.arrayUnion(userId)
                // increment on a new document starts the counter at 1.
                map["reports"] = FieldValue.increment(1)
                db.collection("contact")
                    .document("comment_report").collection("comment_report")
                    .document(resultItems.documentReference!!.id).set(map)
                    .addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            Toast.makeText(context, "تم التبليغ", Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(
                                context,
                                "حدث حطأ يرجى إعادة المحاولة",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
            }
        }.addOnFailureListener {
            // Covers a failed read of the report document.
            Toast.makeText(
                context,
                "حدث حطأ يرجى إعادة المحاولة",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Registered through onItemClickListener and used only by the reply button of reply rows; left
     * null, taps there only log.
     */
    private var mListener: OnItemClickListener? = null

    /**
     * Reports which reply the user wants to answer.
     */
    interface OnItemClickListener {
        fun onItemClick(comment: Comment)
    }

    /**
     * Replaces any earlier listener; there is no way to clear it besides passing a new one.
     */
    fun onItemClickListener(listener: OnItemClickListener) {
        mListener = listener
    }


    /**
     * Binds the main comment at index 0 and stores its token and senderId for notifications.
     * currentUser is captured once, so this row's handlers use the sign-in state from bind time
     * until it is rebound. Main-comment likes go through the ToMainComment helpers, which do not
     * change listItems.
     */
    private fun setData(
        resultItems: Comment,
        viewHolder: ItemMainReplyViewHolder,
        position: Int
    ) {
        // This snapshot is used by every handler set up below, unlike reply rows, which read auth
        // at each event.
        val currentUser = auth.currentUser
        // senderToken and reseivedId feed sendAndSaveNotification after a like or dislike on this
        // comment.
        senderToken = resultItems.token
        reseivedId = resultItems.senderId


        viewHolder.tvUserNameReply.text = resultItems.name
        if (resultItems.username != "null" && resultItems.username != "") {
            viewHolder.tvNewUsernameMainComment.text = "@" + resultItems.username
            viewHolder.tvNewUsernameMainComment.visibility = View.VISIBLE
        } else {
            viewHolder.tvNewUsernameMainComment.visibility = View.GONE
        }

        // Same role order as reply rows, with admin before supervisor. A plain user's border here
        // uses backgroundCardView_3, whereas reply rows use backgroundCardView.
        if (Common.admin!= null) {
            if (Common.admin!!.contains( resultItems.senderId)) {
                viewHolder.tvAdminReply.text = "الإدارة"
                viewHolder.tvAdminReply.visibility = View.VISIBLE
                viewHolder.crownImageMainCommentReply.visibility = View.VISIBLE

                //******************************************  set border color of user image  **********************************************************
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    viewHolder.userImageReply.borderColor =
                        context.resources.getColor(R.color.color_crown, null)
                } else {
                    viewHolder.userImageReply.borderColor = context.resources.getColor(R.color.color_crown)
                }
                //**********************************************************************************************************************

            }  else if (Common.supervisors!= null){
                if (Common.supervisors!!.contains( resultItems.senderId)) {
                    viewHolder.tvAdminReply.text = "مشرف"
                    viewHolder.tvAdminReply.visibility = View.VISIBLE
                    viewHolder.crownImageMainCommentReply.visibility = View.GONE

                    //******************************************  set border color of user image  **********************************************************
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        viewHolder.userImageReply.borderColor =
                            context.resources.getColor(R.color.backgroundCardView, null)
                    } else {
                        viewHolder.userImageReply.borderColor =
                            context.resources.getColor(R.color.backgroundCardView)
                    }
                    //**********************************************************************************************************************

                } else {
                    viewHolder.tvAdminReply.visibility = View.GONE
                    viewHolder.crownImageMainCommentReply.visibility = View.GONE

                    //******************************************  set border color of user image  **********************************************************
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Plain users on the main row get the backgroundCardView_3 border.
                        viewHolder.userImageReply.borderColor =
                            context.resources.getColor(R.color.backgroundCardView_3, null)
                    } else {
                        viewHolder.userImageReply.borderColor =
                            context.resources.getColor(R.color.backgroundCardView_3)
                    }
                    //**********************************************************************************************************************

                }
            }
            else {
                viewHolder.tvAdminReply.visibility = View.GONE
                viewHolder.crownImageMainCommentReply.visibility = View.GONE

                //******************************************  set border color of user image  **********************************************************
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    viewHolder.userImageReply.borderColor =
                        context.resources.getColor(R.color.backgroundCardView_3, null)
                } else {
                    viewHolder.userImageReply.borderColor =
                        context.resources.getColor(R.color.backgroundCardView_3)
                }
                //**********************************************************************************************************************
            }
        }else if (Common.supervisors!= null){
            if (Common.supervisors!!.contains( resultItems.senderId)) {
                viewHolder.tvAdminReply.text = "مشرف"
                viewHolder.tvAdminReply.visibility = View.VISIBLE
                viewHolder.crownImageMainCommentReply.visibility = View.GONE

                //******************************************  set border color of user image  **********************************************************
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    viewHolder.userImageReply.borderColor =
                        context.resources.getColor(R.color.backgroundCardView, null)
                } else {
                    viewHolder.userImageReply.borderColor =
                        context.resources.getColor(R.color.backgroundCardView)
                }
                //**********************************************************************************************************************

            } else {
                viewHolder.tvAdminReply.visibility = View.GONE
                viewHolder.crownImageMainCommentReply.visibility = View.GONE

                //******************************************  set border color of user image  **********************************************************
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    viewHolder.userImageReply.borderColor =
                        context.resources.getColor(R.color.backgroundCardView_3, null)
                } else {
                    viewHolder.userImageReply.borderColor =
                        context.resources.getColor(R.color.backgroundCardView_3)
                }
                //**********************************************************************************************************************

            }
        }else {
            viewHolder.tvAdminReply.visibility = View.GONE
            viewHolder.crownImageMainCommentReply.visibility = View.GONE

            //******************************************  set border color of user image  **********************************************************
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                viewHolder.userImageReply.borderColor =
                    context.resources.getColor(R.color.backgroundCardView_3, null)
            } else {
                viewHolder.userImageReply.borderColor =
                    context.resources.getColor(R.color.backgroundCardView_3)
            }
            //**********************************************************************************************************************
        }


        // Same three-way avatar choice and cache switch as showImage, drawn into this row's own
        // image view.
        val ref = storageReference.child("/users/" + resultItems.senderId + "/myPictures/profile_picture")
        if (resultItems.image_path == "") {
            if (resultItems.profile_picture == "null") {
                if (Common.enabledImagesCache){

                    GlideApp.with(context).load(ref)
                        .override(150,150).centerCrop().error(R.drawable.user)   //  show this picture when an error occurs
                        .placeholder(R.drawable.user)      //  show this picture while downloading picture
                        .into(viewHolder.userImageReply)
                }else{
                    GlideApp.with(context).load(ref).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(false)
                        .override(150,150).centerCrop().error(R.drawable.user)   //  show this picture when an error occurs
                        .placeholder(R.drawable.user)      //  show this picture while downloading picture
                        .into(viewHolder.userImageReply)
                }
            } else {
                GlideApp.with(context).load(resultItems.profile_picture)
                    .override(150,150).centerCrop().error(R.drawable.user)   //  show this picture when an error occurs
                    .placeholder(R.drawable.user)      //  show this picture while downloading picture
                    .into(viewHolder.userImageReply)
            }
        } else {
            if (Common.enabledImagesCache){
                GlideApp.with(context).load(ref).override(150,150)
                    .centerCrop().error(R.drawable.user).placeholder(R.drawable.user)
                    .into(viewHolder.userImageReply)
            }else{
                GlideApp.with(context).load(ref).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(false).override(150,150)
                    .centerCrop().error(R.drawable.user).placeholder(R.drawable.user)
                    .into(viewHolder.userImageReply)
            }
        }

        // Avatar tap opens the sender's page with code 22, as on reply rows.
        viewHolder.userImageReply.setOnClickListener {
            val intent = Intent(context, ActivityFragment::class.java)
            intent.putExtra("fragment", 22)
            intent.putExtra("uid", resultItems.senderId)
            intent.putExtra("name", resultItems.name)
            context.startActivity(intent)
        }
        // Negative counts show 0; otherwise the count is grouped with Locale.US, for example 1000
        // becomes "1,000".
        if (resultItems.likes < 0) {
            viewHolder.tvCountLikesReply.text = "0"
        } else {
            //   *********  add separator to likes number   *************
            viewHolder.tvCountLikesReply.text = NumberFormat.getNumberInstance(
                Locale.US
            ).format(resultItems.likes)
            //   *******************************************************

        }
        if (resultItems.dislikes < 0) {
            viewHolder.tvCountDislikesReply.text = "0"
        } else {
            //   *********  add separator to dislikes number   *************
            viewHolder.tvCountDislikesReply.text = NumberFormat.getNumberInstance(
                Locale.US
            ).format(resultItems.dislikes)
            //   *******************************************************
        }
        // Unlike reply rows, a null timestamp leaves the date text as it is.
        if (resultItems.timestamp != null) {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = resultItems.timestamp!!.toDate().time
            viewHolder.tvCommentDateReply.text = TimeAgo().covertTimeToText(calendar.time.time)
        }
        // The author's own buttons start cleared; the membership checks below may still set them.
        if (currentUser != null && resultItems.senderId == currentUser.uid) {
            viewHolder.icLikeReply.isLiked = false
            viewHolder.icDislikeReply.isLiked = false
        }
        // Membership in users_likes or users_dislikes sets the matching button, with a shown count
        // of at least "1".
        try {
            if (resultItems.users_likes != null) {
                if (resultItems.users_likes!!.size >= 1) {
                    if (currentUser != null && resultItems.users_likes!!.contains(currentUser.uid)) {
                        viewHolder.icLikeReply.isLiked = true
                        if (resultItems.likes < 1) {
                            viewHolder.tvCountLikesReply.text = "1"
                        }
                    }
                }
            }
            if (resultItems.users_dislikes != null) {
                if (resultItems.users_dislikes!!.size >= 1) {
                    if (currentUser != null && resultItems.users_dislikes!!.contains(currentUser.uid)) {
                        viewHolder.icDislikeReply.isLiked = true
                        if (resultItems.dislikes < 1) {
                            viewHolder.tvCountDislikesReply.text = "1"
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
        // INVISIBLE hides the reply button but keeps its space, so the row layout matches reply
        // rows.
        viewHolder.btnReplyComment.visibility = View.INVISIBLE
        viewHolder.tvCommentReply.setContent(resultItems.comment)
        // Same routing as on reply rows: dynamic links to ReceiveDynamicLinks, other URLs to
        // ACTION_VIEW, and ASCII-only mentions to GetUserByUsername.
        viewHolder.tvCommentReply.setLinkClickListener(ExpandableTextView.OnLinkClickListener { type, content, selfContent ->
            if (type.equals(LinkType.LINK_TYPE)) {
                try {
                    if (content.contains("animfire.page.link")) {
                        val deepLink = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(content)
                        )

                        ReceiveDynamicLinks().receiveDynamicLinks(
                            context,
                            deepLink,
                            content
                        )
                    } else {
                        val browse = Intent(
                            Intent.ACTION_VIEW, Uri.parse(content)
                        )
                        context.startActivity(browse)
                    }
                } catch (e: java.lang.Exception) {
                }
            }  else if (type.equals(LinkType.MENTION_TYPE)){
                try {
                    val content1 = content.replace("@","")
                    val rx = Pattern.compile("[a-zA-Z0-9_]+")
                    if (rx.matcher(content1).matches()) {
                        GetUserByUsername.getUsername(content1,context)
                    }
                }catch (e:Exception){

                }
            }
        })

        // Checks run in order (connectivity, sign-in captured at bind, own comment), and each
        // refusal undoes the button's toggle.
        viewHolder.icLikeReply.setOnLikeListener(object : OnLikeListener {
            override fun liked(likeButton: LikeButton) {
                if (!Common.isInternetAvailable(context)) {
                    likeButton.isLiked = false
                    Toast.makeText(
                        context,
                        context.resources.getString(
                            R.string.no_internet
                        ),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                // currentUser was captured at bind time, so a sign-in made later takes effect only
                // after a rebind.
                if (currentUser == null) {
                    likeButton.isLiked = false
                    showDialogLogin()
                    Toast.makeText(
                        context,
                        "يرجى تسجيل الدخول",
                        Toast.LENGTH_SHORT
                    ).show()
                } else if (resultItems.senderId == currentUser.uid) {
                    likeButton.isLiked = false
                    Toast.makeText(
                        context,
                        "لا يمكنك الاعجاب بتعليقك",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // An active dislike is removed before the like is added, keeping the two
                    // exclusive.
                    if (viewHolder.icDislikeReply.isLiked) {
                        viewHolder.icDislikeReply.isLiked = false
                        removeDisLikeToMainComment(resultItems, viewHolder.tvCountDislikesReply, viewHolder.icDislikeReply)
                    }
                    // A successful like may notify the author; see addLikeToMainComment.
                    addLikeToMainComment(resultItems, viewHolder.tvCountLikesReply, likeButton)
                }
            }

            // Unlike requires connectivity and sign-in, but no ownership check.
            override fun unLiked(likeButton: LikeButton) {
                if (!Common.isInternetAvailable(context)) {
                    likeButton.isLiked = true
                    Toast.makeText(
                        context,
                        context.resources.getString(
                            R.string.no_internet
                        ),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                if (currentUser == null) {
                    likeButton.isLiked = true
                    showDialogLogin()
                    Toast.makeText(
                        context,
                        "يرجى تسجيل الدخول",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // No notification is sent when a like is removed.
                    removeLikeToMainComment(resultItems, viewHolder.tvCountLikesReply, likeButton)
                }
            }
        })
        // Dislike mirror of the like listener on the main row.
        viewHolder.icDislikeReply.setOnLikeListener(object : OnLikeListener {
            override fun liked(likeButton: LikeButton) {
                if (!Common.isInternetAvailable(context)) {
                    likeButton.isLiked = false
                    Toast.makeText(
                        context,
                        context.resources.getString(
                            R.string.no_internet
                        ),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                if (currentUser == null) {
                    likeButton.isLiked = false
                    showDialogLogin()
                    Toast.makeText(
                        context,
                        "يرجى تسجيل الدخول",
                        Toast.LENGTH_SHORT
                    ).show()
                } else if (resultItems.senderId == currentUser.uid) {
                    likeButton.isLiked = false
                    Toast.makeText(
                        context,
                        "لا يمكنك عدم الاعجاب بتعليقك",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // An active like is removed first, so the two stay exclusive.
                    if (viewHolder.icLikeReply.isLiked) {
                        viewHolder.icLikeReply.isLiked = false
                        removeLikeToMainComment(resultItems, viewHolder.tvCountLikesReply, viewHolder.icLikeReply)
                    }
                    addDisLikeToMainComment(
                        resultItems,
                        viewHolder.tvCountDislikesReply,
                        likeButton
                    )
                }
            }

            override fun unLiked(likeButton: LikeButton) {
                if (!Common.isInternetAvailable(context)) {
                    likeButton.isLiked = true
                    Toast.makeText(
                        context,
                        context.resources.getString(
                            R.string.no_internet
                        ),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                if (currentUser == null) {
                    likeButton.isLiked = true
                    showDialogLogin()
                    Toast.makeText(
                        context,
                        "يرجى تسجيل الدخول",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // Dislike removal sends no notification.
                    removeDisLikeToMainComment(resultItems, viewHolder.tvCountDislikesReply, likeButton)
                }
            }
        })
        // The menu is built when tapped, with the position of the main row.
        viewHolder.btnReplyCommentMenu.setOnClickListener { v: View? ->
            createMenu(resultItems, v, viewHolder.tvCommentReply, position)
        }
    }

    /**
     * Builds the main comment's menu. Reply is hidden in every case, and edit and delete are
     * visible only to the author. The supervisor hide item depends on the supervisor list. Each
     * action checks sign-in again when picked.
     */
    private fun createMenu(
        resultItem: Comment,
        view: View?,
        tvComment: ExpandableTextView,
        position: Int
    ) {
        val popupMenu = PopupMenu(context, view)
        popupMenu.inflate(R.menu.comment_menu)
        popupMenu.show()
        // All three branches hide the reply entry; only the author case shows edit and delete.
        if (auth.currentUser != null) {
            if (resultItem.senderId == auth.currentUser!!.uid) {
                popupMenu.menu.findItem(R.id.edit_comment).isVisible = true
                popupMenu.menu.findItem(R.id.delete_comment).isVisible = true
                popupMenu.menu.findItem(R.id.replay_comment).isVisible = false
            } else {
                popupMenu.menu.findItem(R.id.edit_comment).isVisible = false
                popupMenu.menu.findItem(R.id.delete_comment).isVisible = false
                popupMenu.menu.findItem(R.id.replay_comment).isVisible = false
            }
        } else {
            popupMenu.menu.findItem(R.id.edit_comment).isVisible = false
            popupMenu.menu.findItem(R.id.delete_comment).isVisible = false
            popupMenu.menu.findItem(R.id.replay_comment).isVisible = false
        }

        // item show only for supervisor
        if (auth.currentUser!= null){
            // For a guest this item keeps the visibility set in the menu resource.
            popupMenu.menu.findItem(R.id.delete_comment_supervisor).isVisible = Common.supervisors != null &&
                    Common.supervisors!!.contains(auth.currentUser!!.uid)
        }

        // Returns true for handled ids and false otherwise.
        popupMenu.setOnMenuItemClickListener(object :
            PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                val id = item.itemId
                when (id) {
                    R.id.delete_comment -> {
                        if (auth.currentUser == null) {
                            Toast.makeText(
                                context,
                                "يرجى تسجيل الدخول",
                                Toast.LENGTH_SHORT
                            ).show()
                            return true
                        }
                        // Deleting the main comment closes the thread screen, so no position is
                        // needed.
                        deleteMainComment(resultItem)
                        return true
                    }
                    R.id.delete_comment_supervisor -> {
                        if (auth.currentUser == null || Common.supervisors== null || !Common.supervisors!!.contains(
                                auth.currentUser!!.uid)
                        ){
                            Toast.makeText(
                                context,
                                "يرجى تسجيل الدخول",
                                Toast.LENGTH_SHORT
                            ).show()
                            return true
                        }
                        // The kind "comment" tells AlertDeleteComment this is a top-level comment,
                        // not a reply.
                        AlertDeleteComment.hideComment(context,auth.currentUser!!.uid,resultItem,"comment")
                        return true
                    }
                    R.id.edit_comment -> {
                        if (auth.currentUser == null) {
                            Toast.makeText(
                                context,
                                "يرجى تسجيل الدخول",
                                Toast.LENGTH_SHORT
                            ).show()
                            return true
                        }
                        // position tells editMainComment which list entry gets the new spoiler
                        // flag.
                        editMainComment(resultItem, tvComment, position)
                        return true
                    }
                    R.id.report_comment -> {
                        if (auth.currentUser == null) {
                            showDialogLogin()
                            Toast.makeText(
                                context,
                                "يرجى تسجيل الدخول",
                                Toast.LENGTH_SHORT
                            ).show()
                            return true
                        }
                        showDialogReport(resultItem)
                        return true
                    }
                }
                return false
            }

        })
    }


    /**
     * Deletes the main comment after confirmation. On success it toasts, decrements the user's
     * comments counter and finishes the hosting Activity. context must therefore be an Activity,
     * or the cast throws ClassCastException.
     */
    private fun deleteMainComment(resultItems: Comment) {
        //  delete main reply comment
        if (resultItems.documentReference == null) {
            return
        }
        val deleteCommentDialog = AlertDialog.Builder(context,R.style.MyDialogTheme)
            .setTitle(R.string.title_confirm_delete)
            .setMessage("تأكيد حذف تعليقك ؟")
            .setPositiveButton(R.string.delete) { _, _ ->
                resultItems.documentReference!!.delete().addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        Toast.makeText(context, "تم حذف تعليقك", Toast.LENGTH_SHORT)
                            .show()
                        // The counter is the user's comments, not replies, since this is a
                        // top-level comment.
                        db.collection("users").document(auth.currentUser!!.uid)
                            .update("comments", FieldValue.increment(-1))
                        (context as Activity).finish()
                    } else {
                        Toast.makeText(
                            context,
                            "حدث خطأ يرجى إعادة المحاولة",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
            .setNegativeButton(R.string.close) { di, _ -> di.dismiss() }
            .create()
        deleteCommentDialog.show()
    }

    /**
     * Edits the main comment. Unlike replies, the spoiler box stays visible and the length limit
     * is 500. The chosen spoiler flag goes into listItems[position] before the write starts, while
     * the text changes locally only after the write succeeds.
     */
    private fun editMainComment(
        resultItems: Comment,
        tvComment: ExpandableTextView,
        position: Int
    ) {
        //  edit main reply comment
        if (resultItems.documentReference == null) {
            return
        }
        if (resultItems.senderId != auth.currentUser!!.uid) {
            Toast.makeText(context, "حدث خطأ!", Toast.LENGTH_SHORT)
                .show()
            return
        }
        val builder = AlertDialog.Builder(context)
        val binding = LayoutEditCommentBinding.inflate(LayoutInflater.from(context))
        builder.setView(binding.root)
        val dialog = builder.create()
        dialog.window?.attributes?.windowAnimations = R.style.CustomDialogAnimation
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
        // The dialog opens with the current text and spoiler flag.
        binding.edComment.setText(resultItems.comment)
        // spoiler!! throws when the comment has no spoiler value.
        binding.checkboxCommentEdit.isChecked = resultItems.spoiler!!
        binding.btnEditComment.setOnClickListener { _ ->
            val newComment = binding.edComment.text.toString()
            if (newComment.isEmpty() || newComment.isBlank()) {
                Toast.makeText(context, "يرجى كتابة تعليق", Toast.LENGTH_SHORT).show()
            } else if (newComment.length > 500) {
                //   This comment is too long
            } else {
                // The flag is read from the checkbox, so the author can change it here.
                val spoiler = binding.checkboxCommentEdit.isChecked
                (listItems[position] as Comment).spoiler = spoiler
                // Same four-field update as editComment.
                resultItems.documentReference!!.update(
                    "comment", newComment,
                    "spoiler", spoiler,
                    "edited", true,
                    "last_updated_at", FieldValue.serverTimestamp()
                ).addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        // Only the text is synced here; the spoiler flag was already set in the
                        // list entry above.
                        resultItems.comment = newComment
                        tvComment.setContent(newComment)
                        dialog.dismiss()
                    } else {
                        Toast.makeText(
                            context,
                            "حدث خطأ اثناء الاتصال بالخادم. يرجى المحاولة مرة اخرى", Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
    }

    /**
     * Same optimistic count and single Firestore update as addLike, but listItems is never
     * touched. On success a notification goes out only when Common.lastReplyComment differs from
     * the open thread's id, which is then recorded. So liking, unliking and liking again in thread
     * A notifies once, while moving to thread B and back to A notifies again.
     */
    private fun addLikeToMainComment(resultItems: Comment, tvLikes: TextView, likeButton: LikeButton) {
        //  add like to main reply comment
        if (resultItems.documentReference == null) return
        try {
            // Grouped text is parsed back to digits, so "1,234" becomes 1235.
            var countLikes = tvLikes.text.toString().replace("[^0-9]".toRegex(), "").toInt()
            countLikes += 1
            //   *********  add separator to likes number   *************
            if (countLikes > 0) {
                tvLikes.text = NumberFormat.getNumberInstance(
                    Locale.US
                ).format(countLikes)
            } else {
                tvLikes.text = "0"
            }
            //   *******************************************************
            resultItems.documentReference!!.update(
                "likes", FieldValue.increment(1),
                "users_likes", FieldValue.arrayUnion(auth.currentUser!!.uid)
            )
                .addOnCompleteListener { task1 ->
                    if (task1.isSuccessful) {
                        // ReplyCommentFragment.documentReference must be set, or the !! throws
                        // inside this callback.
                        if (Common.lastReplyComment != ReplyCommentFragment.documentReference!!.id) {
                            // Recorded before sending, so repeated likes in the same thread do not
                            // send again.
                            Common.lastReplyComment = ReplyCommentFragment.documentReference!!.id
                            val timestamp = FieldValue.serverTimestamp()
                            sendAndSaveNotification(resultItems, timestamp, "liked")
                        }
                    } else {
                        // On failure one is subtracted from the current text, an error toast
                        // appears and the button is cleared.
                        var countLikes1 =
                            tvLikes.text.toString().replace("[^0-9]".toRegex(), "").toInt()
                        countLikes1 -= 1
                        //   *********  add separator to likes number   *************
                        if (countLikes1 >= 0) {
                            tvLikes.text = NumberFormat.getNumberInstance(
                                Locale.US
                            ).format(countLikes1)
                        } else {
                            tvLikes.text = "0"
                        }
                        Toast.makeText(
                            context,
                            "حدث خطأ يرجى إعادة المحاولة",
                            Toast.LENGTH_SHORT
                        ).show()
                        likeButton.isLiked = false
                    }
                }
        } catch (ignore: Exception) {
        }
    }

    /**
     * Lowers the shown count with a floor of 0 and writes the decrement and arrayRemove. Success
     * needs no further work because listItems is not synced for the main comment.
     */
    private fun removeLikeToMainComment(resultItems: Comment, tvLikes: TextView, likeButton: LikeButton) {
        //  remove like to main reply comment
        if (resultItems.documentReference == null) {
            return
        }
        try {
            var countLikes = tvLikes.text.toString().replace("[^0-9]".toRegex(), "").toInt()
            countLikes -= 1
            //   *********  add separator to likes number   *************
            if (countLikes >= 0) {
                tvLikes.text = NumberFormat.getNumberInstance(
                    Locale.US
                ).format(countLikes)
            } else {
                tvLikes.text = "0"
            }
            //   *******************************************************
            resultItems.documentReference!!.update(
                "likes", FieldValue.increment(-1), "users_likes",
                FieldValue.arrayRemove(auth.currentUser!!.uid)
            )
                .addOnCompleteListener { task1 ->
                    if (!task1.isSuccessful) {
                        // A failed write adds one back, shows the error toast and sets the button
                        // back to liked.
                        var countLikes1 =
                            tvLikes.text.toString().replace("[^0-9]".toRegex(), "").toInt()
                        countLikes1 += 1
                        //   *********  add separator to likes number   *************
                        if (countLikes1 > 0) {
                            tvLikes.text = NumberFormat.getNumberInstance(
                                Locale.US
                            ).format(countLikes1)
                        } else {
                            tvLikes.text = "0"
                        }
                        Toast.makeText(
                            context,
                            "حدث خطأ يرجى إعادة المحاولة",
                            Toast.LENGTH_SHORT
                        ).show()
                        likeButton.isLiked = true
                    }
                }
        } catch (ignore: Exception) {
        }
    }

    /**
     * Dislike counterpart of addLikeToMainComment, throttled by its own Common.lastDisLike. A like
     * notification in a thread does not stop a later dislike notification in the same thread.
     */
    private fun addDisLikeToMainComment(
        resultItems: Comment,
        tvDisLikes: TextView,
        likeButton: LikeButton
    ) {
        //  add dislike to main reply comment
        if (resultItems.documentReference == null) {
            return
        }
        try {
            var countDisLikes = tvDisLikes.text.toString().replace("[^0-9]".toRegex(), "").toInt()
            countDisLikes += 1
            //   *********  add separator to dislikes number   *************
            if (countDisLikes > 0) {
                tvDisLikes.text = NumberFormat.getNumberInstance(
                    Locale.US
                ).format(countDisLikes)
            } else {
                tvDisLikes.text = "0"
            }
            //   *******************************************************
            resultItems.documentReference!!.update(
                "dislikes", FieldValue.increment(1),
                "users_dislikes", FieldValue.arrayUnion(auth.currentUser!!.uid)
            )
                .addOnCompleteListener { task1 ->
                    if (task1.isSuccessful) {
                        // The same thread id only notifies once in a row; another thread resets
                        // it.
                        if (Common.lastDisLike != ReplyCommentFragment.documentReference!!.id) {
                            Common.lastDisLike = ReplyCommentFragment.documentReference!!.id
                            val timestamp = FieldValue.serverTimestamp()
                            //   send and save the new notification
                            sendAndSaveNotification(resultItems, timestamp, "disliked")
                        }
                    } else {
                        var countDisLikes1 =
                            tvDisLikes.text.toString().replace("[^0-9]".toRegex(), "").toInt()
                        countDisLikes1 -= 1
                        //   *********  add separator to dislikes number   *************
                        if (countDisLikes1 >= 0) {
                            tvDisLikes.text = NumberFormat.getNumberInstance(
                                Locale.US
                            ).format(countDisLikes1)
                        } else {
                            tvDisLikes.text = "0"
                        }
                        Toast.makeText(
                            context,
                            "حدث خطأ يرجى إعادة المحاولة",
                            Toast.LENGTH_SHORT
                        ).show()
                        likeButton.isLiked = false
                    }
                }
        } catch (ignore: Exception) {
        }
    }

    /**
     * Lowers the shown dislike count with a floor of 0, and restores it and the button if the
     * write fails.
     */
    private fun removeDisLikeToMainComment(
        resultItems: Comment,
        tvDisLikes: TextView,
        likeButton: LikeButton
    ) {
        //  remove dislike to main reply comment
        if (resultItems.documentReference == null) {
            return
        }
        try {
            var countDisLikes = tvDisLikes.text.toString().replace("[^0-9]".toRegex(), "").toInt()
            countDisLikes -= 1
            //   *********  add separator to dislikes number   *************
            if (countDisLikes >= 0) {
                tvDisLikes.text = NumberFormat.getNumberInstance(
                    Locale.US
                ).format(countDisLikes)
            } else {
                tvDisLikes.text = "0"
            }
            //   *******************************************************
            resultItems.documentReference!!.update(
                "dislikes", FieldValue.increment(-1),
                "users_dislikes", FieldValue.arrayRemove(auth.currentUser!!.uid)
            )
                .addOnCompleteListener { task1 ->
                    if (!task1.isSuccessful) {
                        // The rollback adds one back to the current text and sets the button back
                        // to disliked.
                        var countDisLikes1 =
                            tvDisLikes.text.toString().replace("[^0-9]".toRegex(), "").toInt()
                        countDisLikes1 += 1
                        //   *********  add separator to dislikes number   *************
                        if (countDisLikes1 > 0) {
                            tvDisLikes.text = NumberFormat.getNumberInstance(
                                Locale.US
                            ).format(countDisLikes1)
                        } else {
                            tvDisLikes.text = "0"
                        }
                        Toast.makeText(
                            context,
                            "حدث خطأ يرجى إعادة المحاولة",
                            Toast.LENGTH_SHORT
                        ).show()
                        likeButton.isLiked = true
                    }
                }
        } catch (ignore: Exception) {
        }
    }

    /**
     * Skips notifying when the author is unknown or is the current user. A "liked" notification is
     * pushed to senderToken and also saved. Any other type, such as "disliked", is only saved. The
     * saved document id is the type prefix plus the thread id, so a repeat overwrites one document
     * per thread per kind.
     */
    private fun sendAndSaveNotification(
        resultItems: Comment,
        timestamp: FieldValue,
        type: String?
    ) {
        // reseivedId is null until setData has bound the main comment.
        if (reseivedId != null && reseivedId != auth.currentUser!!.uid) {
            //   send and save the new notification
            val name: String
            // Only likes produce a push.
            if (type == "liked") {
                // When the name was never loaded, the title falls back to the version without a
                // name.
                if (Common.name == "null") {
                    name = "أعجب بتعليقك"
                } else {
                    name = "أعجب " + Common.name + " بتعليقك"
                }

                //   send notification to user
                val model =
                    NotificationData(name, resultItems.comment, true, false)
                // toString turns a null token into the text "null", which is what gets sent to the
                // push service.
                sendNotification(
                    PushNotification(
                        model, senderToken.toString()
                    )
                )


                //   save the new notification to user
                val subRef = db.collection("users")
                    .document(reseivedId!!)
                    .collection("notifications")
                    .document("liked-" + ReplyCommentFragment.documentReference!!.id)
                // The saved record holds sender, kind, name, time and the thread's references,
                // plus the anime id and type from CommentsFragment's shared fields.
                val map = HashMap<String, Any?>()
                map["senderId"] = auth.currentUser!!.uid
                map["typeNotification"] = type
                map["name"] = Common.name
                map["time"] = timestamp
                map["id"] = ReplyCommentFragment.documentReference!!.id
                map["documentReference"] = ReplyCommentFragment.documentReference
                map["referenceNotification"] = subRef
                map["idAnime"] = CommentsFragment.idAnime
                map["type"] = CommentsFragment.type
                // set replaces any earlier notification with the same id.
                subRef.set(map)
            } else {
                //   save the new notification to user
                val subRef = db.collection("users")
                    .document(reseivedId!!)
                    .collection("notifications")
                    .document("disliked-" + ReplyCommentFragment.documentReference!!.id)
                val map = HashMap<String, Any?>()
                map["senderId"] = auth.currentUser!!.uid
                map["typeNotification"] = type
                map["name"] = Common.name
                map["time"] = timestamp
                map["id"] = ReplyCommentFragment.documentReference!!.id
                map["documentReference"] = ReplyCommentFragment.documentReference
                map["referenceNotification"] = subRef
                map["idAnime"] = CommentsFragment.idAnime
                map["type"] = CommentsFragment.type
                // Same record as for likes, under the disliked- prefix.
                subRef.set(map)
            }
        }
    }

    /**
     * Runs the Retrofit call on a new CoroutineScope with Dispatchers.IO, off the main thread;
     * nothing cancels this scope. Success, an error body or an exception are only logged. The
     * returned Job is not used by callers here.
     */
    private fun sendNotification(notification: PushNotification) = CoroutineScope(Dispatchers.IO).launch {
        try {
            // postNotification is a suspending call, so the coroutine waits here for the HTTP
            // response.
            val response = RetrofitInstance.api.postNotification(notification)
            // A non-2xx response is logged with its error body; there is no retry.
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
     * Puts a new reply right after the main comment at index 0, so the newest reply is shown
     * first. On an empty list add(1, item) throws IndexOutOfBoundsException, which is swallowed.
     */
    fun insertItem(item: Comment) {
        try {
            listItems.add(1, item)
            notifyItemInserted(1)
            // Rebinding every row after index 1 refreshes the positions captured by their delete
            // handlers.
            notifyItemRangeChanged(1, listItems.size)
        } catch (e: Exception) {
        }
    }

    /**
     * Appends a null placeholder, shown as the loading row at the end.
     */
    fun addNullData() {
        try {
            listItems.add(null)
            // The new element's index is size - 1; for example with 6 entries it is 5.
            notifyItemInserted(listItems.size - 1)
        } catch (e: Exception) {
        }
    }

    /**
     * Removes the last entry, expected to be the loading placeholder.
     */
    fun removeNull() {
        try {
            listItems.removeAt(listItems.size - 1)
            // After removal, size equals the old last index: with 7 entries, index 6 is removed
            // and item 6 is notified. An empty list makes removeAt throw, and only a log line
            // results.
            notifyItemRemoved(listItems.size)
        } catch (e: Exception) {
            Log.d("commentAdapter", "error remove null : $e")
        }
    }

    /**
     * Appends a page of replies.
     */
    fun addData(integersList: ArrayList<Any>) {
        try {
            listItems.addAll(integersList)
            // The range starts at the old size: 10 entries plus 5 new gives start 10 and count 5.
            notifyItemRangeInserted(listItems.size - integersList.size, integersList.size)
        } catch (e: Exception) {
        }
    }

}
