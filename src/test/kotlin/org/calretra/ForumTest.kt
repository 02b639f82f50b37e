/*
 * Drives MainActivity's forum tab under Robolectric against seeded post and user documents, then
 * checks what the tab's post lists and its user search sheet show. Each test resets shared state,
 * seeds documents with put, opens the tab through forum(), and waits on the views with waitFor,
 * because the lists fill in asynchronously. The post helper keeps ordering predictable: a higher
 * minute gives a post both a later crated_at and a larger likes count.
 */
package org.calretra

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.firebase.Timestamp
import com.like.LikeButton
import org.calretra.Social.count
import org.calretra.Social.items
import org.calretra.Social.laidOut
import org.calretra.TestSupport.put
import org.calretra.TestSupport.waitFor
import org.calretra.ui.followers.FollowersModel
import org.calretra.ui.posts.Post
import org.calretra.ui.posts.SuggestedPostsFragment
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The forum tab of MainActivity: its three post lists (24) and the user search sheet (25). */
@RunWith(RobolectricTestRunner::class)
class ForumTest {
    /**
     * Runs before every test, so documents and sign-in left by one test do not carry into the
     * next.
     */
    @Before
    fun setUp() = Social.reset()

    /**
     * Builds one post document from minute, which is used twice: likes equals minute, and
     * crated_at is minute*60 seconds after a fixed base. For example, minute 2 gives 2 likes and a
     * time 120 seconds after the base. document_reference points back at the post's own path.
     */
    private fun post(id: String, status: String, suggested: Boolean, minute: Long) = put(
        "posts/$id", mapOf(
            "post_id" to id, "publisher_id" to "pub0002", "name" to "Publisher", "post_content" to "Text of $id", "type" to "text",
            "status" to status, "suggested" to suggested, "crated_at" to Timestamp(1714550400L + 60 * minute, 0), "likes" to minute,
            "document_reference" to TestSupport.db.document("posts/$id"),
        )
    )

    /**
     * Builds the activity through setup and visible and taps the posts navigation item. It returns
     * only once the tab layout is shown, so callers can look up the tabs and lists straight away.
     */
    private fun forum(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        main.findViewById<View>(R.id.navigation_post).performClick()
        waitFor("forum shown") { main.findViewById<View>(R.id.tabLayoutPosts)?.isShown == true }
        return main
    }

    @Test
    fun forumTabsListPublishedPosts() {
        // Of the four posts, only p1 and p2 are both published and suggested: p3 is still
        // reviewing, and p4 is not suggested.
        post("p1", "published", suggested = true, minute = 1)
        post("p2", "published", suggested = true, minute = 2)
        post("p3", "reviewing", suggested = true, minute = 3)
        post("p4", "published", suggested = false, minute = 4)
        val main = forum()
        val tabs = main.findViewById<TabLayout>(R.id.tabLayoutPosts)
        // The titles are checked in order, which is what makes tab index 2, used below, the third
        // title.
        assertEquals(listOf("مقترحة لك", "مشاركات المُتابَعين", "جميع المشاركات"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        // Waits until the suggested list holds exactly the two posts that are published and
        // suggested.
        waitFor("suggested posts") { main.findViewById<RecyclerView>(R.id.recyclerViewSuggestedPosts)?.count() == 2 }
        // The fragment lives in the child fragment manager of one of the activity's fragments, so
        // both levels are flattened. single() fails if there is not exactly one match.
        val suggested = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<SuggestedPostsFragment>().single()
        // p2 has both the later crated_at (minute 2) and more likes (2), so newest-first and
        // most-liked-first both give this order.
        assertEquals(listOf("p2", "p1"), suggested.items.map { (it as Post).post_id })

        tabs.getTabAt(2)!!.select()
        // Three rows are expected: the published posts p1, p2 and p4, whatever their suggested
        // flag. p3, still reviewing, is left out.
        waitFor("all posts") { main.findViewById<RecyclerView>(R.id.recycler_view_forum)?.count() == 3 }
        val all = main.findViewById<RecyclerView>(R.id.recycler_view_forum)
        // Row 0 is p4, which has both the latest crated_at (minute 4) and the most likes. The row
        // is read from the laid-out list so that its view holder exists.
        assertEquals("Text of p4", all.laidOut().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvContentForum).text.toString())
    }

    /** A like is counted on the row at once, and the row still counts it when bound again. */
    @Test
    fun likedPostKeepsItsCountWhenRebound() {
        // Signs in before opening the forum; the click below is expected to write a new likes
        // value to the post document.
        TestSupport.signIn()
        post("p1", "published", suggested = false, minute = 2) // two likes so far
        val main = forum()
        main.findViewById<TabLayout>(R.id.tabLayoutPosts).getTabAt(2)!!.select()
        waitFor("all posts") { main.findViewById<RecyclerView>(R.id.recycler_view_forum)?.count() == 1 }
        val all = main.findViewById<RecyclerView>(R.id.recycler_view_forum)
        // row() looks the holder up on each call, so after the rebind it reads the newly bound
        // view, not the one that was clicked.
        fun row() = all.laidOut().findViewHolderForAdapterPosition(0)!!.itemView
        row().findViewById<LikeButton>(R.id.icLikeForum).performClick()
        // The 2 stored likes plus this click give 3, compared as a Long.
        waitFor("like stored") { TestSupport.doc("posts/p1")!!["likes"] == 3L }
        // Forces position 0 to be bound again, so the count checked next comes from binding and
        // not from the click handler.
        all.adapter!!.notifyItemChanged(0)
        assertEquals("3", row().findViewById<TextView>(R.id.tvCountLikesForum).text.toString())
    }

    @Test
    fun searchSheetFindsUsersByNameOrUsernamePrefix() {
        // All three users have a name or username starting with "pub": pub0002 by username, u4 by
        // both, and u5, which is disabled.
        put("users/pub0002", mapOf("uid" to "pub0002", "name" to "Publisher", "username" to "pub_x"))
        put("users/u4", mapOf("uid" to "u4", "name" to "pub fan", "username" to "pubzz"))
        put("users/u5", mapOf("uid" to "u5", "name" to "Gone", "username" to "pub_gone", "disabled_account" to true))
        val main = forum()

        // The search is opened from the activity's options menu and appears as a dialog, fetched
        // as the latest one.
        shadowOf(main).clickMenuItem(R.id.searchForUser)
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<EditText>(R.id.edSearchForUser).setText("pub")
        val results = sheet.findViewById<RecyclerView>(R.id.recyclerViewSearchForUse)
        // Only two results are expected: u5's disabled_account keeps it out even though its
        // username matches.
        waitFor("search results") { results.count() == 2 }
        // The results are compared as a set, so their order is not checked.
        assertEquals(setOf("pub0002", "u4"), results.items().map { (it as FollowersModel).uid }.toSet())

        // No user has this prefix, so the sheet is expected to show its no-results text in
        // tvSearchForUser, quotes included.
        sheet.findViewById<EditText>(R.id.edSearchForUser).setText("zzz")
        waitFor("no results") { sheet.findViewById<TextView>(R.id.tvSearchForUser).text.toString() == "\"لا يوجد نتائج\"" }
    }
}
