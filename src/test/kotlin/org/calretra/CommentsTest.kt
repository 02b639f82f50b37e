/*
 * Exercises the comment thread and reply screens, opened through Social.open, as the signed-in
 * test user. Covered are sending a comment, the gap required between comments, pinning, editing
 * and replying. Each test seeds Firestore with put, opens the screen with extras naming the
 * thread, and works the views, popup menus and dialogs. It then waits on stored documents,
 * counters and the push request TestSupport.push finds by its message text. Comments seeded
 * through the comment helper get a timestamp offset by their likes, so a comment with more likes
 * is also a newer one.
 */
package org.calretra

import android.content.DialogInterface
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.Timestamp
import org.calretra.Models.Comment
import org.calretra.Social.count
import org.calretra.TestSupport.doc
import org.calretra.Social.items
import org.calretra.Social.laidOut
import org.calretra.TestSupport.put
import org.calretra.TestSupport.waitFor
import org.calretra.Utils.Common
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CommentsTest {
    private val post = "abcdef123456"
    /**
     * openThread passes "post-$post" as idComments, so the screen reads and writes comments under
     * exactly this collection path.
     */
    private val thread = "comments/post-$post/comments"

    /**
     * Social.reset runs before signIn, and the publisher pub0002 is seeded with zero counters and
     * the token tok-pub that the push assertions look for.
     */
    @Before
    fun setUp() {
        Social.reset()
        TestSupport.signIn()
        put("users/pub0002", mapOf("uid" to "pub0002", "name" to "Publisher", "token" to "tok-pub", "comments" to 0L, "replies" to 0L))
    }

    /**
     * The publisher id decides whose post the thread belongs to: onePinnedCommentAPost passes the
     * signed-in user's own id, which is what lets the pin menu item show.
     */
    private fun openThread(publisher: String) = Social.open(
        17, "idComments" to "post-$post", "idAnime" to post, "type" to "post",
        Common.KEY_POST_PUBLISHER_ID to publisher, Common.KEY_POST_PUBLISHER_TOKEN to "tok-pub",
    )

    /**
     * The timestamp is 1714550400 plus likes seconds, so c1 (likes 1) is oldest, c3 (3) is next
     * and c2 (5) is newest; documentReference is stored so pin can find a row by document id.
     */
    private fun comment(id: String, sender: String, likes: Long, pinned: Boolean) = put(
        "$thread/$id", mapOf(
            "comment" to "comment $id", "senderId" to sender, "name" to "Publisher", "token" to "tok-pub", "likes" to likes,
            "pinned" to pinned, "timestamp" to Timestamp(1714550400L + likes, 0), "documentReference" to TestSupport.db.document("$thread/$id"),
        )
    )

    @Test
    fun signedInUserCommentsOnAPostAndThePublisherIsPushed() {
        put("posts/$post", mapOf("post_id" to post, "publisher_id" to "pub0002", "status" to "published", "comments" to 0L))
        val activity = openThread("pub0002")
        val list = activity.findViewById<RecyclerView>(R.id.recyclerViewComments)
        // tv_no_comments only shows once the empty thread has loaded, so the send below cannot run
        // before the initial read.
        waitFor("empty thread") { activity.findViewById<android.view.View>(R.id.tv_no_comments).isShown }

        // The "@test_user" in the text is what yields the users_mentions entry with first
        // "test_user" and second false checked below.
        activity.findViewById<EditText>(R.id.edComment).setText("Great post @test_user")
        activity.findViewById<android.view.View>(R.id.btnSendComment).performClick()

        waitFor("comment listed") { list.count() == 1 }
        // Reads straight from Firestore rather than the adapter, so fields the screen never
        // displays, such as post_publisher_id, can be checked.
        val stored = TestSupport.db.collection("comments").document("post-$post").collection("comments").get()
        waitFor("query") { stored.isComplete }
        val saved = stored.result.documents.single()
        assertEquals("Great post @test_user", saved.get("comment"))
        assertEquals("demoUser0001", saved.get("senderId"))
        assertEquals("Test User", saved.get("name"))
        assertEquals("pub0002", saved.get("post_publisher_id"))
        assertEquals(listOf(mapOf("first" to "test_user", "second" to false)), saved.get("users_mentions"))
        // Both the post's comments and the sender's user comments go from 0 to 1, and the
        // publisher gets a notification document keyed comment-$post.
        waitFor("counters") { doc("posts/$post")!!["comments"] == 1L }
        assertEquals(1L, doc("users/demoUser0001")!!["comments"])
        assertEquals("علّق Test User على مشاركتك", doc("users/pub0002/notifications/comment-$post")!!["info"])

        // The push is matched by its message; it must start with the /fcm/send path and carry the
        // publisher's token, the same title as the notification info and fromUser true.
        val push = TestSupport.push("Great post @test_user")
        assertNotNull("no push sent", push)
        assertTrue(push, push!!.startsWith("/fcm/send "))
        assertTrue(push, push.contains("\"to\":\"tok-pub\"") && push.contains("\"message\":\"Great post @test_user\"") &&
                push.contains("\"title\":\"علّق Test User على مشاركتك\"") && push.contains("\"fromUser\":true"))
    }

    /** The wait between comments counts all the minutes since the last one, not the minutes within the hour. */
    @Test
    fun commentSixtyTwoMinutesAfterTheLastIsStored() {
        put("posts/$post", mapOf("post_id" to post, "publisher_id" to "pub0002", "status" to "published", "comments" to 0L))
        // With COMMENT_MINUTES at 3 and the last comment saved 62 minutes back, the minutes within
        // the hour would be 2, below the limit; the full 62 minutes exceed it, so the send must go
        // through.
        Common.COMMENT_MINUTES = 3
        TestSupport.app.getSharedPreferences("comments", 0).edit().putLong("post-$post", System.currentTimeMillis() - 62 * 60_000L).commit()
        val activity = openThread("pub0002")
        waitFor("empty thread") { activity.findViewById<android.view.View>(R.id.tv_no_comments).isShown }
        activity.findViewById<EditText>(R.id.edComment).setText("Back again")
        activity.findViewById<android.view.View>(R.id.btnSendComment).performClick()
        // Success is judged only by the post's comment counter reaching 1.
        waitFor("comment stored") { doc("posts/$post")!!["comments"] == 1L }
    }

    /** The publisher may pin a comment of the post; a second pin is refused while one is pinned, and the pin leads the list. */
    @Test
    fun onePinnedCommentAPost() {
        // Here the post's publisher is the signed-in demoUser0001, which is the case where
        // pin_comment is visible in the row menu.
        put("posts/$post", mapOf("post_id" to post, "publisher_id" to "demoUser0001", "name" to "Test User", "status" to "published"))
        comment("c1", "pub0002", 1, pinned = false)
        comment("c2", "pub0002", 5, pinned = false)
        comment("c3", "pub0002", 3, pinned = false)
        val activity = openThread("demoUser0001")
        val list = activity.findViewById<RecyclerView>(R.id.recyclerViewComments)
        // A holder at position 2 means all three rows are bound, and pin needs the holder of
        // whichever position its comment sits at.
        waitFor("three comments") { list.count() == 3 && list.laidOut().findViewHolderForAdapterPosition(2) != null }

        pin(list, "c2")
        waitFor("c2 pinned") { doc("$thread/c2")!!["pinned"] == true }
        assertEquals("تم تثبيته من قِبل Test User", doc("$thread/c2")!!["pinned_by"])
        // After the pin, c2 leads; the rest follow newest and most liked first, which agree here:
        // c3 (likes 3) before c1 (likes 1).
        waitFor("pin on top") { list.count() == 3 && (list.items()[0] as? Comment)?.pinned == true && list.laidOut().findViewHolderForAdapterPosition(2) != null }
        assertEquals(listOf("comment c2", "comment c3", "comment c1"), list.items().map { (it as Comment).comment })

        pin(list, "c3")
        // With c2 already pinned, a second pin only raises the refusal toast and leaves c3's
        // stored pinned flag false.
        waitFor("refusal") { ShadowToast.getTextOfLatestToast() == "يمكنك فقط تثبيت تعليق واحد في منشوراتك" }
        assertEquals(false, doc("$thread/c3")!!["pinned"])
    }

    /** The sender edits a comment: the document and the listed comment, which a rebind shows, both take the new text. */
    @Test
    fun editedCommentKeepsItsNewText() {
        put("posts/$post", mapOf("post_id" to post, "publisher_id" to "pub0002", "status" to "published"))
        comment("c1", "demoUser0001", 1, pinned = false)
        val activity = openThread("pub0002")
        val list = activity.findViewById<RecyclerView>(R.id.recyclerViewComments)
        // The wait for a bound holder at position 0 comes first, since the menu button is reached
        // through that holder.
        waitFor("comment") { list.count() == 1 && list.laidOut().findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ImageView>(R.id.btn_comment_menu).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // The popup's click listener is called with the edit item, which opens the edit dialog
        // read next.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.edit_comment))
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.ed_comment).setText("comment c1, edited")
        dialog.findViewById<android.view.View>(R.id.btnEditComment).performClick()
        waitFor("saved") { doc("$thread/c1")!!["comment"] == "comment c1, edited" }
        // Checks the adapter's Comment as well as the document, so the in-memory item must also
        // carry the new text.
        assertEquals("comment c1, edited", (list.items()[0] as Comment).comment)
    }

    private fun pin(list: RecyclerView, id: String) {
        // The position is looked up by document id each time, because the list order changes once
        // a comment is pinned.
        val position = list.items().indexOfFirst { (it as Comment).documentReference!!.id == id }
        list.laidOut().findViewHolderForAdapterPosition(position)!!.itemView.findViewById<ImageView>(R.id.btn_comment_menu).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // The pin item must be visible before it is chosen; the AlertDialog's positive button then
        // confirms the pin.
        assertTrue(menu.menu.findItem(R.id.pin_comment).isVisible)
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.pin_comment))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun replyToACommentIsSavedAndItsAuthorPushed() {
        put("comments/1001/comments/c9", mapOf(
            "comment" to "Who else loved it?", "senderId" to "pub0002", "name" to "Publisher", "token" to "tok-pub",
            "likes" to 0L, "replies" to 0L, "timestamp" to Timestamp(1714550400L, 0),
            "documentReference" to TestSupport.db.document("comments/1001/comments/c9"),
        ))
        // This thread is a TV title's and is opened without publisher extras; the seeded parent c9
        // starts with 0 replies.
        val thread = Social.open(17, "idComments" to "1001", "idAnime" to "1001", "type" to "TV")
        val list = thread.findViewById<RecyclerView>(R.id.recyclerViewComments)
        waitFor("comment shown") { list.laidOut().findViewHolderForAdapterPosition(0) != null }
        list.laidOut().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ImageView>(R.id.icReply).performClick()
        // The reply icon starts an activity with fragment 18, and that same intent is opened as
        // the reply screen.
        val next = shadowOf(thread).nextStartedActivity
        assertEquals(18, next.getIntExtra("fragment", 0))

        val replies = Social.open(next)
        // Either an adapter on the reply list or a hidden progress bar means the parent comment's
        // load has finished.
        waitFor("parent loaded") { replies.findViewById<RecyclerView>(R.id.recyclerViewReplyComments).adapter != null || !replies.findViewById<android.view.View>(R.id.progressBarCommentReply).isShown }
        replies.findViewById<EditText>(R.id.edComment).setText("Me too!")
        replies.findViewById<android.view.View>(R.id.btnSendComment).performClick()

        // The parent's replies goes from 0 to 1; the reply stores the parent's sender as
        // uid_main_comment, and the parent's author gets a replay-c9 notification and a push to
        // tok-pub.
        waitFor("reply counted") { doc("comments/1001/comments/c9")!!["replies"] == 1L }
        val stored = TestSupport.db.collection("comments/1001/comments/c9/replies").get()
        waitFor("query") { stored.isComplete }
        val reply = stored.result.documents.single()
        assertEquals("Me too!", reply.get("comment"))
        assertEquals("pub0002", reply.get("uid_main_comment"))
        assertEquals("Test User", reply.get("name"))
        assertEquals("reply", doc("users/pub0002/notifications/replay-c9")!!["typeNotification"])
        val push = TestSupport.push("Me too!")
        assertTrue(push, push != null && push.contains("\"to\":\"tok-pub\"") && push.contains("\"title\":\"ردّ Test User على تعليقك\""))
    }
}
