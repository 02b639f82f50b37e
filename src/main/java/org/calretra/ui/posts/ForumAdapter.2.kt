/*
 * Wires every tap target on one forum post row to its action, reading the current `item` and the
 * `forum` view references when each listener runs. The author avatar, content links, comments
 * button and images open sheets or activities without checking sign-in, while most other actions
 * call showDialogLogin() when `auth.currentUser` is null. The overflow menu shows or hides entries
 * by authorship and pin state, then sends each choice by item id to reporting, editing, pinning,
 * moderation, copying or a spam dialog. Each poll option shares one rule: a user may vote once
 * across all five vote lists, and the local item is updated before the Firestore `Forum` document
 * is written.
 */
package org.calretra.ui.posts

// Kept out of the build: the bind code that is another app's (collection Forum, post_ID, its bottom
// sheets, dialogs and activities). ForumAdapter.kt binds with this app's handlers.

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

/**
 * The casts in the bind code require `context` to be an Activity, and for the sheets and dialogs a
 * FragmentActivity or AppCompatActivity. Other context types make those taps throw
 * ClassCastException. `listItems` is searched with indexOf to get the position passed to the hide
 * and delete helpers.
 */
class ForumAdapter(
    private val context: Context, private var listItems: List<Any?>,
    private val fromMain: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Sets listeners only. Each lambda captures `item` and `forum` and reads their fields when
     * tapped, not at bind time, so changes made to `item` after binding are visible to later taps.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            forum.userImageForum.setOnClickListener{
                    // Unlike the name and time row, this path has no sign-in check, so signed-out
                    // users can also open the publisher's info sheet by `publisher_id`.
                    UserInfoBottomSheet.newInstance(item.publisher_id).show(
                        (context as androidx.fragment.app.FragmentActivity).supportFragmentManager,
                    "user_info_bottom_sheet"
                )


            }

            forum.linearTvNameAndTime.setOnClickListener {
                // Signed-out users get the login dialog instead of the details screen.
                if (auth.currentUser != null){
                    // The details screen receives the avatar URL, the author id and the post id as
                    // plain string extras, not the serialized post.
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
                // Anchoring to `it` puts the popup at the tapped menu frame, and Gravity.END
                // aligns it to that view's end edge.
                val popupMenu = PopupMenu(context, it)
                popupMenu.gravity = Gravity.END
                popupMenu.menuInflater.inflate(R.menu.post_menu, popupMenu.menu)
                // Menu positions are tied to the item order in `R.menu.post_menu`. Index 1 starts
                // hidden and is shown again only when the signed-in user is the post's publisher.
                popupMenu.menu.getItem(1).setVisible(false)


                if (auth.currentUser != null){
                    if (auth.currentUser!!.uid == item.publisher_id) {
                        popupMenu.menu.getItem(1).isVisible = true
                    }
                    // Index 0's title is switched between two fixed strings by `item.pinned`. For
                    // signed-out users it keeps the title from the menu resource.
                    if (item.pinned) {
                        popupMenu.menu.getItem(0).setTitle("إلغاء التثبيت")
                    } else {
                        popupMenu.menu.getItem(0).setTitle("تثبيت المشاركة")
                    }

                }


                // Called after the visibility and title changes above, so whatever it adds or
                // changes in the menu comes last.
                populateUserMenu(popupMenu.menu)
                popupMenu.setOnMenuItemClickListener { menuItem ->
                    val key = menuItem.itemId
                    // Reporting needs a signed-in user. The dialog gets an empty first argument
                    // and the post id.
                    if (key == R.id.reprot) {
                        if (auth.currentUser != null) {
                            ReportDialog.newInstance("", item.post_ID)
                                .show((context as FragmentActivity).supportFragmentManager, "report")
                        } else {
                            showDialogLogin()
                        }
                    } else if (key == R.id.ReportProblem) {

                        // Only the signed-in author gets through. Any other signed-in user's tap
                        // does nothing in this branch.
                        if (auth.currentUser != null) {
                            if (auth.currentUser!!.uid == item.publisher_id) {

                                // The whole post goes to CreateNewForum as a Gson JSON string.
                                // Request code 100 routes the result back to the hosting
                                // Activity's onActivityResult.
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

                    // This is a second, separate if-chain evaluated after the first, but because
                    // menu ids differ only one branch across both chains runs per tap. The
                    // CopyItem branch calls pinPost with no sign-in check.
                    if (key == R.id.CopyItem) {

                            pinPost(item, context)

                    } else if (key == 2) {
                        // Ids 2 and 3 are plain numbers, not resource ids. These branches need a
                        // signed-in user and a non-null `Common.admin` list, because `!!` throws
                        // on either being null.
                        if (Common.admin!!.contains(auth.currentUser!!.uid)) {
                            hideComment(item, context as ForumFragment, listItems.indexOf(item))
                        }
                    } else if (key == 3) {
                        // Deletion is allowed to anyone whose uid is in either the admin or the
                        // supervisors list, and both lists must be non-null.
                        if (Common.admin!!.contains(auth.currentUser!!.uid) || Common.supervisors!!.contains(
                                auth.currentUser!!.uid
                            )
                        ) {
                            // indexOf compares with equals and returns -1 when the item is no
                            // longer in `listItems`, and deletePost receives that value unchanged.
                            deletePost(item, listItems.indexOf(item), context)
                        }
                    } else if (key == R.id.CopyRecord) {
                        // The copied text is the post id, not its content.
                        Clipboard.copyToClipboard(context, item.post_ID)
                    } else if (key == R.id.sapm) {
                        SpamDialog.newInstance(item.post_content).show((context as AppCompatActivity).supportFragmentManager, "spam")
                    }

                    // Returning false reports the click as not consumed by this listener.
                    false
                }
                popupMenu.show()
            }
            // A vote counts only if the uid is in none of `users_votes1` through `users_votes5`.
            // The check uses the local lists, so a second tap after voting is ignored here without
            // a server read.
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
                        // Only the chosen option's bar gets the selected drawable. The other bars
                        // keep whatever drawable they were bound with.
                        forum.seek_bar1.progressDrawable = ContextCompat.getDrawable(
                                context,
                                R.drawable.progress_poll_selected
                            )
                        // Percentages are recomputed over the option count. With 3 options,
                        // calculatePercent(3, forum, item) runs, and a size outside 2 to 5 skips
                        // recomputation. `poll_options` must be non-null.
                        when (item.poll_options!!.size) {
                            2 -> calculatePercent(2, forum, item)
                            3 -> calculatePercent(3, forum, item)
                            4 -> calculatePercent(4, forum, item)
                            5 -> calculatePercent(5, forum, item)
                        }

                        // arrayUnion adds the uid only if it is absent, and increment(1) is
                        // applied server-side, so concurrent votes from other users are not
                        // overwritten. The returned task has no listener, so the local changes
                        // above stay whatever the write's outcome.
                        db.collection("Forum")
                            .document(item.post_ID)
                            .update(
                                "users_votes1",
                                FieldValue.arrayUnion(auth.currentUser!!.uid),
                                "votes",
                                FieldValue.increment(1)
                            )
                        // Mirrors the server increment locally. For example, a post showing 7
                        // votes shows 8 right after this tap.
                        item.votes = item.votes + 1
                        forum.tvCountVotes.text = "عدد الأصوات: " + item.votes

                    }
                } else {
                    showDialogLogin()
                }
            }
            // Same flow as option 1, but the uid goes into `users_votes2` both locally and in
            // Firestore.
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
                                FieldValue.increment(1)
                            )
                        item.votes = item.votes + 1
                        forum.tvCountVotes.text = "عدد الأصوات: " + item.votes

                    }
                } else {
                    showDialogLogin()
                }
            }
            // Same flow as option 1, writing to `users_votes3` and highlighting `seek_bar3`.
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
                                FieldValue.increment(1)
                            )
                        item.votes = item.votes + 1
                        forum.tvCountVotes.text = "عدد الأصوات: " + item.votes
                    }
                } else {
                    showDialogLogin()
                }
            }
            // Same flow as option 1, writing to `users_votes4` and highlighting `seek_bar4`.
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
                                FieldValue.increment(1)
                            )
                        item.votes = item.votes + 1
                        forum.tvCountVotes.text = "عدد الأصوات: " + item.votes
                    }
                } else {
                    showDialogLogin()
                }
            }
            // Same flow as option 1, writing to `users_votes5` and highlighting `seek_bar5`.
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
                                FieldValue.increment(1)
                            )
                        item.votes = item.votes + 1
                        forum.tvCountVotes.text = "عدد الأصوات: " + item.votes
                    }
                } else {
                    showDialogLogin()
                }
            }
        // A link text of exactly "view" treats `extra` as a user id for the info sheet. Any other
        // link text opens the web view activity.
        forum.tvContentForum.setLinkClickListener { view: View, viewText: String, extra: String ->
            if (viewText == "view") {
                val mUserBottomSheet: UserInfoBottomSheet =
                    UserInfoBottomSheet.newInstance(extra)
                mUserBottomSheet.show(
                    (context as AppCompatActivity).supportFragmentManager,
                    "user_info_bottom_sheet"
                )
            } else {
                // URL and title both start as the converted `extra`.
                val intent = Intent(context, FlexibleWebViewActivity::class.java)
                intent.putExtra("URL", DataUtil.URLtoCustomDomain(extra))
                intent.putExtra("title", DataUtil.URLtoCustomDomain(extra))
                // For "@" the converted `extra` stays as the URL. For any other text, the tapped
                // text itself replaces the URL while the title keeps the converted `extra`.
                if (viewText == "@")
                    context.startActivity(intent)
                else {
                    intent.putExtra("URL", viewText)
                    context.startActivity(intent)
                }
            }

        }
        forum.btnCommentsForum.setOnClickListener {
            // The comments sheet gets the whole post serialized as JSON, not just its id.
            val string = Gson().toJson(item)
            (context as FragmentActivity).supportFragmentManager.let {
                CommentsForumFragment.newInstance(string)
                    .show(
                        it,
                        "comment"
                    )
            }

        }
        // Each image view opens the viewer with `photo_url` by default and swaps in
        // `photos_url[i]` only when the list has more than i entries.
        forum.imageViewPost.setOnClickListener {
            val intent = Intent(context, ImageActivity::class.java)
            intent.putExtra("image_id", item.photo_url)
            if (item.photos_url.isNotEmpty())
                intent.putExtra("image_id", item.photos_url[0])
            context.startActivity(intent)
        }
        // Index 1 is used only when `photos_url` has at least two entries, so with one entry this
        // view shows `photo_url`.
        forum.imageViewPost2.setOnClickListener {
            val intent = Intent(context, ImageActivity::class.java)
            intent.putExtra("image_id", item.photo_url)
            if (item.photos_url.isNotEmpty() && item.photos_url.size > 1)
                intent.putExtra("image_id", item.photos_url[1])
            context.startActivity(intent)
        }
        // With `photos_url` of size 2, this third view falls back to `photo_url`. Index 2 is used
        // only from size 3.
        forum.imageViewPost3.setOnClickListener {
            val intent = Intent(context, ImageActivity::class.java)
            intent.putExtra("image_id", item.photo_url)
            if (item.photos_url.isNotEmpty() && item.photos_url.size > 2)
                intent.putExtra("image_id", item.photos_url[2])
            context.startActivity(intent)
        }
        // Index 3 is used only when `photos_url` holds four or more entries. Otherwise the viewer
        // gets `photo_url`.
        forum.imageViewPost4.setOnClickListener {
            val intent = Intent(context, ImageActivity::class.java)
            intent.putExtra("image_id", item.photo_url)
            if (item.photos_url.isNotEmpty() && item.photos_url.size > 3)
                intent.putExtra("image_id", item.photos_url[3])
            context.startActivity(intent)
        }
    }

}
