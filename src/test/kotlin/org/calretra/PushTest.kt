/*
 * Covers notifications: the in-app list of stored notifications and handling of an incoming push.
 * The list test writes two notification documents, checks their order and text, and checks where a
 * tap leads. The push test sends data messages straight to `MyFirebaseMessagingService`, then
 * reads the shadow `NotificationManager` to see which pushes were posted and on which channel.
 */
package org.calretra

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.Timestamp
import com.google.firebase.messaging.RemoteMessage
import org.calretra.Social.count
import org.calretra.Social.laidOut
import org.calretra.TestSupport.put
import org.calretra.TestSupport.waitFor
import org.calretra.services.MyFirebaseMessagingService
import org.calretra.ui.fragmentsActivity.ActivityFragment
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The notifications list (42) and an incoming push (43). */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    @Before
    fun setUp() = Social.reset()

    @Test
    fun notificationsListNewestFirstAndOpensThePost() {
        TestSupport.signIn()
        val mine = "users/demoUser0001/notifications"
        // The post comment is at a base time, and the reply is 100 seconds later, so the reply
        // must come first in the list.
        put("$mine/comment-abc", mapOf(
            "senderId" to "pub0002", "typeNotification" to "post", "name" to "Publisher", "info" to "علّق Publisher على مشاركتك",
            "time" to Timestamp(1714550400L, 0), "idAnime" to "", "type" to "post", "id" to "abc",
            "documentReference" to TestSupport.db.document("posts/abc"), "referenceNotification" to TestSupport.db.document("$mine/comment-abc"),
        ))
        // The reply document has no `info` field. Its row text is built by the list from the
        // sender's name.
        put("$mine/replay-c9", mapOf(
            "senderId" to "pub0002", "typeNotification" to "reply", "name" to "Publisher", "time" to Timestamp(1714550500L, 0),
            "idAnime" to "1001", "type" to "TV", "id" to "c9", "documentReference" to TestSupport.db.document("comments/1001/comments/c9"),
        ))
        val activity = Social.open(19)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerViewNotifications)
        waitFor("notifications") { list.count() == 2 }
        // `laidOut` creates the view holders, so both rows can be read by position.
        val rows = (0..1).map { list.laidOut().findViewHolderForAdapterPosition(it)!!.itemView }
        assertEquals(listOf("رد Publisher على تعليقك", "علّق Publisher على مشاركتك"),
            rows.map { it.findViewById<TextView>(R.id.tvNameNotification).text.toString() })

        // The second row is the older post comment. Tapping it opens the post screen (fragment 31)
        // with the notification's `id` as `post_id`.
        rows[1].performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(31, next.getIntExtra("fragment", 0))
        assertEquals("abc", next.getStringExtra("post_id"))
    }

    /**
     * Builds the service through `create()` and hands it a data-only message. The flags are sent
     * as the strings "true" or "false".
     */
    private fun receive(fromUser: Boolean, follow: Boolean) {
        val data = mapOf("title" to "T $fromUser $follow", "message" to "body", "fromUser" to "$fromUser", "follow" to "$follow")
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
            .onMessageReceived(RemoteMessage.Builder("device").setData(data).build())
    }

    /** A push from a user, or about a follow, shows only while its switch in prefs `save` is on; other pushes always show. */
    @Test
    fun receivedPushPostsANotificationWhenItsSwitchAllows() {
        val app = RuntimeEnvironment.getApplication()
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java))
        receive(fromUser = true, follow = false)
        // With no prefs set, a push from a user is posted. It goes on channel `calretra_2`, and
        // tapping it opens the notifications list (fragment 19).
        val comment = shown.allNotifications.single()
        assertEquals("T true false", comment.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("body", comment.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals("calretra_2", comment.channelId)
        val opens = shadowOf(comment.contentIntent).savedIntent
        assertEquals(ActivityFragment::class.java.name, opens.component!!.className)
        assertEquals(19, opens.getIntExtra("fragment", 0))

        // `commit()` writes the switches right away, so the next `receive` calls already see them
        // turned off.
        app.getSharedPreferences("save", Context.MODE_PRIVATE).edit()
            .putBoolean("switchNotificationComment", false).putBoolean("switchNotificationFollow", false).commit()
        receive(fromUser = true, follow = false)
        receive(fromUser = false, follow = true)
        // Both the user push and the follow push are dropped, so only the first notification is
        // left.
        assertEquals(1, shown.allNotifications.size)
        receive(fromUser = false, follow = false)
        // A push that is neither from a user nor about a follow ignores the switches. It is posted
        // on `calretra_1`, which makes two notifications.
        val other = shown.allNotifications.single { it.extras.getString(Notification.EXTRA_TITLE) == "T false false" }
        assertEquals(2, shown.allNotifications.size)
        assertEquals("calretra_1", other.channelId)
    }
}
