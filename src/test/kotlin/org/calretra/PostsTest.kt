package org.calretra

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.util.Base64
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.Timestamp
import com.like.LikeButton
import java.io.File
import java.net.URL
import java.util.Calendar
import org.calretra.Social.count
import org.calretra.TestSupport.doc
import org.calretra.Social.items
import org.calretra.Social.laidOut
import org.calretra.TestSupport.put
import org.calretra.TestSupport.waitFor
import org.calretra.ui.fragmentsActivity.ActivityFragment
import org.calretra.ui.posts.Post
import org.calretra.Utils.Common
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Posts: create (26), one post with its poll and like (27), its photo viewer (28), my posts (29), a user's posts (30). */
@RunWith(RobolectricTestRunner::class)
class PostsTest {
    @Before
    fun setUp() {
        Social.reset()
        TestSupport.signIn()
    }

    /**
     * Timestamps are a fixed number of seconds plus 60 per `minute`, so a larger `minute` means a
     * newer post. Pairs in `more` are added last, so they replace defaults with the same key, such
     * as "type". Each post's `document_reference` points at its own document.
     */
    private fun post(id: String, publisher: String, status: String, minute: Long, vararg more: Pair<String, Any?>) = put(
        "posts/$id", mapOf(
            "post_id" to id, "publisher_id" to publisher, "name" to "Publisher", "post_content" to "Text of $id", "type" to "text",
            "status" to status, "crated_at" to Timestamp(1714550400L + 60 * minute, 0), "likes" to 0L, "user_token" to "tok-pub",
            "users_likes" to listOf<String>(), "document_reference" to TestSupport.db.document("posts/$id"),
        ) + more
    )

    /**
     * Reads the adapter's private `listItems` through `Social.items`, so the order is the
     * adapter's own order.
     */
    private fun ids(list: RecyclerView) = list.items().map { (it as Post).post_id }

    @Test
    fun createdPostAwaitsReview() {
        // Fragment 30 shows the create-post form. Publishing goes through a confirm dialog before
        // anything is written.
        val activity = Social.open(30)
        waitFor("form") { activity.findViewById<View>(R.id.nestedScrollViewCreatePost).isShown }
        activity.findViewById<EditText>(R.id.edPostContent).setText("My first forum post")
        activity.findViewById<View>(R.id.btnCreatePost).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnConfirmPublishPost).performClick()

        // After publishing, the activity starts fragment 33 (my posts) and finishes, so
        // `isFinishing` marks the end of the save flow.
        waitFor("my posts opened") { activity.isFinishing }
        assertEquals(33, shadowOf(activity).nextStartedActivity.getIntExtra("fragment", 0))
        assertEquals("تم إنشاء المشاركة", ShadowToast.getTextOfLatestToast())
        // `single()` makes sure exactly one post document was created. A new post waits for
        // review, under the signed-in uid, and its `post_id` is the same as its document id.
        val saved = TestSupport.db.collection("posts").get().also { t -> waitFor("query") { t.isComplete } }.result.documents.single()
        assertEquals("reviewing", saved.get("status"))
        assertEquals("demoUser0001", saved.get("publisher_id"))
        assertEquals("My first forum post", saved.get("post_content"))
        assertEquals(saved.id, saved.get("post_id"))
        assertTrue(saved.get("crated_by_user_at") is Timestamp)
    }

    /** Turning the phone rebuilds the screen, which keeps the form and what was typed in it. */
    @Test
    fun createPostFormKeepsItsTextWhenRecreated() {
        // The activity is built through `visible()` so that `recreate()` can destroy and rebuild
        // it like a rotation would.
        val screen = Robolectric.buildActivity(ActivityFragment::class.java, TestSupport.fragmentIntent(30)).setup().visible()
        waitFor("form") { screen.get().findViewById<View>(R.id.nestedScrollViewCreatePost).isShown }
        screen.get().findViewById<EditText>(R.id.edPostContent).setText("Half a post")
        screen.recreate()
        // While the screen is being rebuilt, the form view can be missing at first. The safe call
        // keeps `waitFor` polling instead of throwing.
        waitFor("form again") { screen.get().findViewById<View>(R.id.nestedScrollViewCreatePost)?.isShown == true }
        assertEquals("Half a post", screen.get().findViewById<EditText>(R.id.edPostContent).text.toString())
    }

    /** A photo post: the picked photo goes to Storage, and the address stored with the post answers its bytes.
     *  Native graphics: the photo is decoded with ImageDecoder, as on a phone. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun createdPhotoPostServesItsPhoto() {
        // A small PNG is written to app storage so the photo picker result has a real image file
        // to decode.
        val png = File(TestSupport.app.filesDir, "picked.png")
        png.writeBytes(Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=", 0))
        val activity = Social.open(30)
        waitFor("form") { activity.findViewById<View>(R.id.nestedScrollViewCreatePost).isShown }
        activity.findViewById<EditText>(R.id.edPostContent).setText("My photo")
        // The photo chip shows the add-photo button. Its pick request is then answered with
        // `RESULT_OK` and the file's URI, as a gallery would.
        activity.findViewById<View>(R.id.chip_add_photo).performClick()
        activity.findViewById<View>(R.id.btnAddPhoto).performClick()
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        activity.findViewById<View>(R.id.btnCreatePost).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnConfirmPublishPost).performClick()

        waitFor("my posts opened") { activity.isFinishing }
        val saved = TestSupport.db.collection("posts").get().also { t -> waitFor("query") { t.isComplete } }.result.documents.single()
        assertEquals("photo", saved.get("type"))
        val stored = File(TestSupport.app.filesDir, "firebase-storage" + saved.get("photo_path"))
        assertArrayEquals(stored.readBytes(), URL(saved.get("photo_url") as String).readBytes())
    }

    /** A user posts again only once minutes_left_to_post (or a positive limit_to_post) minutes have passed since the last post. */
    @Test
    fun waitBetweenPosts() {
        // The user's last post was 10 minutes ago. `Social.reset` sets `MINUTES_LEFT_TO_POST` to
        // 60 and `limitToPost` to -1, so the first open shows 60 − 10 = 50 minutes left and hides
        // the form.
        val tenMinutesAgo = Timestamp(Calendar.getInstance().timeInMillis / 1000 - 600, 0)
        post("mine", "demoUser0001", "reviewing", 0, "crated_by_user_at" to tenMinutesAgo)
        fun open(): AppCompatActivity = Social.open(30).also { a ->
            waitFor("check") { !a.findViewById<View>(R.id.progressBarCratePost).isShown }
        }

        var form = open()
        assertEquals("\"يمكنك إنشاء مشاركة جديدة بعد 50 دقيقة\"", form.findViewById<TextView>(R.id.tvMinutesLeftToPost).text.toString())
        assertEquals(View.GONE, form.findViewById<View>(R.id.nestedScrollViewCreatePost).visibility)

        // A positive limit replaces the 60-minute default: 15 − 10 = 5 minutes left.
        Common.limitToPost = 15
        form = open()
        assertEquals("\"يمكنك إنشاء مشاركة جديدة بعد 5 دقيقة\"", form.findViewById<TextView>(R.id.tvMinutesLeftToPost).text.toString())

        // With a limit of 5, the 5 minutes have already passed 10 minutes ago, so the form shows.
        Common.limitToPost = 5
        form = open()
        assertTrue(form.findViewById<View>(R.id.nestedScrollViewCreatePost).isShown)
    }

    @Test
    fun votingAndLikingAPost() {
        // Two options with zero counts. Votes for the first option are kept in `poll_votes["0"]`
        // and `users_votes1`.
        post("poll1", "pub0002", "published", 1, "type" to "poll", "poll_options" to listOf("Yes", "No"),
            "poll_votes" to mapOf("0" to 0L, "1" to 0L), "votes" to 0L, "users_votes1" to listOf<String>(), "users_votes2" to listOf<String>())
        val activity = Social.open(31, "post_id" to "poll1")
        waitFor("post shown") { activity.findViewById<View>(R.id.cardPost).isShown }
        assertEquals("Text of poll1", activity.findViewById<TextView>(R.id.tvContentForum).text.toString())

        // Tapping the first option adds 1 to both the total votes and the option's count, and
        // records the voter's uid.
        activity.findViewById<View>(R.id.linearLayoutOptionPoll1).performClick()
        waitFor("vote stored") { doc("posts/poll1")!!["votes"] == 1L }
        assertEquals(listOf("demoUser0001"), doc("posts/poll1")!!["users_votes1"])
        assertEquals(1L, (doc("posts/poll1")!!["poll_votes"] as Map<*, *>)["0"])

        // A like raises `likes`, adds the uid to `users_likes`, writes a "liked-poll1"
        // notification under the publisher, and sends a push to the token stored on the post.
        activity.findViewById<LikeButton>(R.id.icLikeForum).performClick()
        waitFor("like stored") { doc("posts/poll1")!!["likes"] == 1L }
        assertEquals(listOf("demoUser0001"), doc("posts/poll1")!!["users_likes"])
        assertEquals("demoUser0001", doc("users/pub0002/notifications/liked-poll1")!!["senderId"])
        val push = TestSupport.push("\"message\":\"Text of poll1\"")
        assertTrue(push, push != null && push.contains("\"to\":\"tok-pub\""))
    }

    @Test
    fun photoViewerPagesThroughThePostPhotos() {
        // The photo addresses point to missing files. The viewer still makes one page per address
        // even though no image loads.
        post("photo1", "pub0002", "published", 1, "type" to "photo", "number_of_photos" to 2L,
            "photos_url" to listOf("file:///none/a.jpg", "file:///none/b.jpg"))
        val postScreen = Social.open(31, "post_id" to "photo1")
        waitFor("post shown") { postScreen.findViewById<View>(R.id.cardPost).isShown }
        // Tapping the second photo starts the viewer as fragment 37, and its title shows position
        // 2 of 2.
        postScreen.findViewById<View>(R.id.imageViewEditPost2).performClick()
        val viewerIntent = shadowOf(postScreen).nextStartedActivity
        assertEquals(37, viewerIntent.getIntExtra("fragment", 0))

        val viewer = Social.open(viewerIntent)
        val bar = viewer.supportActionBar!!
        assertEquals("2 من 2", bar.title)
        val pages = viewer.findViewById<RecyclerView>(R.id.recyclerViewPhotos)
        assertEquals(2, pages.count())
        // `laidOut` measures the list so the second page's view holder exists. A quick
        // down-then-up touch in one spot counts as a tap, which hides the action bar.
        val photo = pages.laidOut().findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.photo_view)
        val t = SystemClock.uptimeMillis()
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10f, 10f, 0))
        waitFor("bars hidden") { !bar.isShowing }
    }

    @Test
    fun myPostsListEveryStatusWithThePinnedFirst() {
        // Minutes 1 to 3 are the user's own posts. "other" belongs to another publisher and must
        // not appear.
        post("old", "demoUser0001", "published", 1)
        post("pin", "demoUser0001", "published", 2, "pinned" to true)
        post("review", "demoUser0001", "reviewing", 3)
        post("other", "pub0002", "published", 4)
        val activity = Social.open(33)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerViewMyPosts)
        waitFor("my posts") { list.count() == 3 }
        // The pinned post comes first. The rest are newest first, whether reviewing or published.
        assertEquals(listOf("pin", "review", "old"), ids(list))
    }

    @Test
    fun aUsersPublishedPosts() {
        // Only the published posts from pub0002 should show: "p3" is still reviewing and "mine"
        // has another publisher.
        post("p1", "pub0002", "published", 1)
        post("p2", "pub0002", "published", 2)
        post("p3", "pub0002", "reviewing", 3)
        post("mine", "demoUser0001", "published", 4)
        val activity = Social.open(34, "uid" to "pub0002", "name" to "Publisher")
        val list = activity.findViewById<RecyclerView>(R.id.recyclerViewUserPosts)
        waitFor("user posts") { list.count() == 2 }
        // Newest first: p2 (minute 2) comes before p1 (minute 1).
        assertEquals(listOf("p2", "p1"), ids(list))
        assertEquals("Text of p2", list.laidOut().findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<TextView>(R.id.tvContentForum).text.toString())
    }
}
