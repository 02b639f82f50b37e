package org.calretra.ui.posts

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.ctetin.expandabletextviewlibrary.app.LinkType
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FieldValue
import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.Utils.GetUserByUsername
import org.calretra.Utils.ReceiveDynamicLinks
import org.calretra.glide.GlideApp
import org.calretra.ui.fragmentsActivity.ActivityFragment
import java.util.regex.Pattern

class ForumAdapter(
  private val context: Context,
  arrayList: ArrayList<Post>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  private val postArrayList: ArrayList<Post>
  private val auth: FirebaseAuth
  internal val TAG = "ForumAdapter"

  init {
    // The list is kept by reference, not copied, so it is the same object the caller passed in.
    postArrayList = arrayList
    auth = FirebaseAuth.getInstance()
  }

  private fun onPostLinkClick(
    adapter: ForumAdapter,
    type: LinkType,
    content: String,
    selfContent: String
  ) {
    if (type == LinkType.LINK_TYPE) {
      // Any failure here, such as no app able to open the URI, ends the click with no message.
      try {
        // Links containing this host go to ReceiveDynamicLinks instead of an outside app.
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
        // Every "@" is removed, not just the leading one. The rest must be only letters, digits
        // and underscores, so "@some_user1" looks up "some_user1" while "@a.b" does nothing.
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

  private fun onCommentsClick(
    adapter: ForumAdapter,
    result: Post,
    view: View
  ) {
    // The global switch is checked before the post's own flag, so while comments are off
    // everywhere the per-post message never shows.
    if (!Common.COMMENTS_ENABLED) {
      Toast.makeText(adapter.context, "التعليقات مغلقة مؤقتاً", Toast.LENGTH_SHORT).show()
      return
    }
    if (!result.comment_enabled) {
      Toast.makeText(adapter.context, "ميزة التعليقات غير مفعّلة", Toast.LENGTH_SHORT).show()
      return
    }
    // The comments id is the post id with a "post-" prefix, so post_id "abc" gives "post-abc".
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

  private fun onPhotoOneClick(
    result: Post,
    adapter: ForumAdapter,
    view: View
  ) {
    // The viewer position is zero-based and matches the tapped image view.
    Common.currentPostPhotoPosition = 0
    // Posts with no photos_url list fall back to a one-item list holding photo_url.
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
   * Holders are recycled, so every bind first restores the default weights and visibility before
   * applying the layout for this post's photo count.
   */
  private fun loadPhotos(
    photosUrl: ArrayList<String>,
    holder: ForumAdapter.ItemViewHolderForum
  ) {
    // A post without photos hides the whole photo block and leaves the image views untouched.
    if (photosUrl.isEmpty()) {
      holder.linearListPhotosPost.visibility = View.GONE
      return
    }
    holder.linearListPhotosPost.visibility = View.VISIBLE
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
    // One photo takes the whole row (weight 2 against 0) at the tall height. Two photos sit side
    // by side, both tall. With three, the first stays tall and the other two take the short
    // height. Four photos all use the short height.
    when (photosUrl.size) {
      1 -> {
        holder.imageViewPost2.visibility = View.GONE
        holder.imageViewPost3.visibility = View.GONE
        holder.imageViewPost4.visibility = View.GONE
        holder.linearPhotoTowPost.updateLayoutParams<LinearLayout.LayoutParams> { weight = 0f }
        holder.linearPhotoOnePost.updateLayoutParams<LinearLayout.LayoutParams> { weight = 2f }
//                  size of image
        holder.imageViewPost.updateLayoutParams { height = sizePhotos.toInt() }
      }
      2 -> {
        holder.imageViewPost3.visibility = View.GONE
        holder.imageViewPost4.visibility = View.GONE
        //                  size of image
        holder.imageViewPost.updateLayoutParams { height = sizePhotos.toInt() }
        holder.imageViewPost2.updateLayoutParams { height = holder.imageViewPost.layoutParams.height }
      }
      3 -> {
        holder.imageViewPost4.visibility = View.GONE
        //                  size of image
        holder.imageViewPost.updateLayoutParams { height = sizePhotos.toInt() }
        holder.imageViewPost2.updateLayoutParams { height = sizePhoto.toInt() }
        holder.imageViewPost3.updateLayoutParams { height = holder.imageViewPost2.layoutParams.height }
      }
      4 -> {
        //                  size of image
        holder.imageViewPost.updateLayoutParams { height = sizePhoto.toInt() }
        holder.imageViewPost2.updateLayoutParams { height = sizePhoto.toInt() }
        holder.imageViewPost3.updateLayoutParams { height = sizePhoto.toInt() }
        holder.imageViewPost4.updateLayoutParams { height = sizePhoto.toInt() }
      }
    }
    // Only the first four URLs have a matching image view, so any further URLs are not loaded.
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
   * Voting needs a signed-in user; otherwise the login dialog opens. Vote numbers 1 to 5 are
   * one-based, while the poll_votes map keys are zero-based, so vote 3 updates users_votes3 and
   * poll_votes.2. Any other number changes nothing.
   */
  private fun addVote(selectedVote: Int, result: Post) {
    if (auth.currentUser != null) {
      when (selectedVote) {
        1 -> {
          // The voter list, the chosen option's count and the total go in one update call on a
          // single document, so they are written together or not at all. document_reference must
          // be set, or the !! throws.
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

}
