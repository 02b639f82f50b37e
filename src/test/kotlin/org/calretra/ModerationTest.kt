/*
 * Tests supervisor moderation screens under Robolectric, opening them by number through
 * Misc.screen. setUp signs in a supervisor and seeds pub1 and a reviewing post. The post tests
 * pick a menu item on the first row of the review list and confirm the dialog. They then check the
 * post's status, the publisher's post count and which tokens received a push. The blocking tests
 * seed users and bannedList documents, then check what the block screen writes or refuses, and how
 * the blocking list binds a reused row.
 */
package org.calretra

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.Timestamp
import org.calretra.TestSupport.UID
import org.calretra.Utils.Common
import org.calretra.ui.supervisor.BlockingListAdapter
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

/** Supervisor moderation (48): reviewing posts (f40) and blocking a user from commenting (f42). */
@RunWith(RobolectricTestRunner::class)
class ModerationTest {
    @Before
    fun setUp() {
        Misc.reset()
        TestSupport.signIn()
        // pub1 starts with 0 posts, so publishing must raise the count to 1, and rejecting must
        // leave it at 0.
        TestSupport.put("users/pub1", mapOf("uid" to "pub1", "name" to "Poster", "posts" to 0L))
        // A follower token stored under pub1. Publishing is expected to push to it as well as to
        // the post's user_token.
        TestSupport.put("users/pub1/subscribeNotifications/subscribeNotifications", mapOf("tokens" to listOf("tok-follower")))
        // The reviewing status is what places the post in the supervisor's review list.
        TestSupport.put("posts/p1", mapOf("post_id" to "p1", "document_reference" to TestSupport.db.document("posts/p1"),
            "publisher_id" to "pub1", "name" to "Poster", "user_token" to "tok-publisher", "post_content" to "Hello all",
            "type" to "text", "status" to "reviewing", "crated_at" to Timestamp.now()))
    }

    /** Picks [item] in the menu of the first reviewing post and confirms it. */
    private fun moderateFirstPost(item: Int) {
        val list = Misc.screen(40).findViewById<RecyclerView>(R.id.recycler_view_forumSupervisor)
        TestSupport.waitFor { list.childCount > 0 }
        // The row's menu frame opens a popup. Its listener is then called directly with the chosen
        // item, and the confirmation dialog's positive button is pressed.
        list.getChildAt(0).findViewById<View>(R.id.frameLayoutMenu).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(item))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun publishingAPostCountsItAndNotifiesThePublisherAndSubscribers() {
        moderateFirstPost(R.id.publishThisPost)
        // Both the publisher's token and the follower's token must have received a push.
        assertTrue(TestSupport.push("tok-publisher") != null && TestSupport.push("tok-follower") != null)
        val post = TestSupport.doc("posts/p1")!!
        assertEquals(Common.PUBLISHED, post["status"])
        // supervisor_id must hold the signed-in supervisor's uid.
        assertEquals(UID, post["supervisor_id"])
        assertEquals(1L, TestSupport.doc("users/pub1")!!["posts"])
    }

    @Test
    fun rejectingAPostSuspendsItAndNotifiesThePublisher() {
        moderateFirstPost(R.id.rejectThisPost)
        assertNotNull(TestSupport.push("tok-publisher"))
        assertEquals(Common.SUSPENDED, TestSupport.doc("posts/p1")!!["status"])
        assertEquals(0L, TestSupport.doc("users/pub1")!!["posts"])
    }

    @Test
    fun blockingAUserWritesTheirDeviceToTheBannedList() {
        // The ban is expected to be stored under this uniqueId_1 value, device-77, as the document
        // id.
        TestSupport.put("users/bad1", mapOf("uid" to "bad1", "name" to "Bad Actor", "username" to "bad_actor", "uniqueId_1" to "device-77"))
        val activity = Misc.screen(42) { putExtra("uid", "bad1") }
        val block = activity.findViewById<View>(R.id.btnSendBlockUser)
        // Waits for the block button to become visible before typing the reason and pressing it.
        TestSupport.waitFor { block.visibility == View.VISIBLE }
        activity.findViewById<TextInputEditText>(R.id.edMessageBlockUser).setText("Spam")
        block.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestSupport.waitFor { TestSupport.doc("bannedList/device-77") != null }
        val ban = TestSupport.doc("bannedList/device-77")!!
        // Checks the ban's uid, reason text, blocking supervisor and a one-element uniqueId_list.
        assertEquals(listOf("bad1", "Spam", UID, listOf("device-77")), listOf(ban["uid"], ban["text"], ban["blocked_by"], ban["uniqueId_list"]))
        // The screen is expected to finish by itself once the ban is written.
        TestSupport.waitFor { activity.isFinishing }
        assertTrue(activity.isFinishing)
    }

    /** The blocking list (f43) shows a username also in a row that last showed a user without one. */
    @Test
    fun blockingListShowsTheUsernameInARecycledRow() {
        // The unblocking date is one day ahead, so these bans are still running.
        val until = Timestamp(java.util.Date(System.currentTimeMillis() + 86_400_000L))
        // d1 was blocked later (2,000 s) than d2 (1,000 s), so it is expected at position 0. Its
        // empty username must leave the username view gone.
        TestSupport.put("bannedList/d1", mapOf("uid" to "u1", "name" to "No Handle", "username" to "", "blocked_by" to UID,
            "blocked_at" to Timestamp(2_000, 0), "the_date_of_unblocking" to until))
        TestSupport.put("bannedList/d2", mapOf("uid" to "u2", "name" to "Handle", "username" to "handle", "blocked_by" to UID,
            "blocked_at" to Timestamp(1_000, 0), "the_date_of_unblocking" to until))
        val list = Misc.screen(43).findViewById<RecyclerView>(R.id.recyclerViewBlocking)
        TestSupport.waitFor { list.childCount == 2 }
        val holder = list.findViewHolderForAdapterPosition(0)!!
        val username = holder.itemView.findViewById<TextView>(R.id.tvUsernameBlockingList)
        assertEquals(View.GONE, username.visibility)
        (list.adapter as BlockingListAdapter).onBindViewHolder(holder, 1)
        assertEquals(listOf("@handle", View.VISIBLE), listOf(username.text.toString(), username.visibility))
    }

    @Test
    fun aUserWhoseBanIsStillRunningIsNotBlockedAgain() {
        val until = Timestamp(java.util.Date(System.currentTimeMillis() + 86_400_000L))
        // A ban for bad1 under device-77 that ends one day from now.
        TestSupport.put("bannedList/device-77", mapOf("uid" to "bad1", "the_date_of_unblocking" to until))
        val activity = Misc.screen(42) { putExtra("uid", "bad1") }
        // The screen is expected to finish by itself, without ever showing the block button.
        TestSupport.waitFor { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.btnSendBlockUser).visibility)
    }
}
