package org.calretra.ui.posts

import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.like.LikeButton
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.notification.NotificationData
import org.calretra.notification.PushNotification

/**
 * Items are untyped, and a null entry stands for the loading row added by addNullData.
 */
class ForumAdapter(
    private var listItems: MutableList<Any?>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    private val db: FirebaseFirestore = FirebaseFirestore.getInstance()
    private val auth: FirebaseAuth = FirebaseAuth.getInstance()


    private fun sendAndSaveNotification(resultItems: Post, timestamp: FieldValue?) {
        // Common.name is compared with the literal string "null", and in that case the message
        // leaves the name out.
        val name = if (Common.name == "null") "أعجب بمشاركتك" else "أعجب " + Common.name + " بمشاركتك"

        val notification = PushNotification(NotificationData(name, resultItems.post_content,true,false), resultItems.user_token)
        sendNotification(notification)

        // The document id is built from the post id, so a later like on the same post overwrites
        // this notification instead of adding another one.
        val documentReference = db.collection("users").document(resultItems.publisher_id).collection("notifications").document("liked-" + resultItems.document_reference!!.id)

        val map: MutableMap<String, Any?> = HashMap()

        // This throws if no user is signed in; the push notification has already been sent by this
        // point.
        map["senderId"] = auth.currentUser!!.uid
        map["typeNotification"] = "post"
        map["name"] = if (Common.name == "null") "" else Common.name
        // The timestamp is stored exactly as passed and may be null.
        map["time"] = timestamp
        map["idAnime"] = ""
        map["type"] = "post"
        map["id"] = resultItems.document_reference!!.id
        map["documentReference"] = resultItems.document_reference!!
        map["referenceNotification"] = documentReference
        documentReference.set(map)
    }

    private fun sendNotification(notification: PushNotification): Job =
        CoroutineScope(Dispatchers.IO).launch {
            try {
            } catch (e: Exception) {
                Log.e("TAG", e.toString())

            }
        }


    fun addNullData() {
        try {
            listItems.add(null)
            // The null placeholder is always appended, so its position is size - 1 after the add.
            notifyItemInserted(listItems.size - 1)
        } catch (_: Exception) {

        }
    }

    fun removeNull() {
        try {
            // This removes whatever item is last, so it should only follow addNullData. On an
            // empty list removeAt(-1) throws, the exception is swallowed, and nothing is notified.
            listItems.removeAt(listItems.size - 1)
            // After removeAt the size equals the removed item's old index, so this notifies the
            // right row. For example, with 5 items, index 4 is removed, the size becomes 4, and
            // row 4 is notified.
            notifyItemRemoved(listItems.size)
        } catch (_: Exception) {
        }
    }

    fun addData(integersList: ArrayList<Any?>) {
        try {
            // The size is captured before addAll so the inserted range starts at the first new
            // item. For example, 10 existing items plus 5 new ones notifies the range (10, 5).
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
     * This holder binds no views because the loading row has no content.
     */
    inner class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    }

    /**
     * Views are looked up once here so that rebinding a recycled row skips findViewById. The poll
     * supports up to five options.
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
