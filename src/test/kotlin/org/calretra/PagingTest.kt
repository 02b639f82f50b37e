/*
 * Checks that each of the eight paged list adapters reports an appended page as one inserted
 * range, placed after the rows it already holds. A local helper registers a data observer on an
 * adapter, runs that adapter's `addData`, and returns the last range the observer saw. Every
 * adapter starts with one row and gets the same three-row page, so each result must be position 1,
 * count 3.
 */
package org.calretra

import androidx.recyclerview.widget.RecyclerView
import org.calretra.Adapters.CommentsAdapter
import org.calretra.Adapters.ReplayCommentAdapter
import org.calretra.AdaptersHome.CategoryAdapter
import org.calretra.ui.followers.FollowersAdapter
import org.calretra.ui.myPosts.MyPostsAdapter
import org.calretra.ui.supervisor.BlockingListAdapter
import org.calretra.ui.supervisor.CommentsReportsAdapter
import org.calretra.ui.supervisor.ReviewingPostsAdapter
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The paged lists: a further page appended through addData. */
@RunWith(RobolectricTestRunner::class)
class PagingTest {
    @Before
    fun setUp() = Misc.reset()

    /** Each paged list announces every row of an appended page, after the row already there, so its view keeps count. */
    @Test
    fun eachPagedListAnnouncesTheWholeAppendedPage() {
        // One three-item page is shared by all eight calls. Each `list()` call builds a fresh
        // one-row list, so no adapter starts from rows another adapter has changed.
        val context = TestSupport.app
        val page = arrayListOf<Any>("a", "b", "c")
        fun list(): MutableList<Any?> = arrayListOf("old")
        fun <A : RecyclerView.Adapter<*>> inserted(adapter: A, add: A.() -> Unit): Pair<Int, Int> {
            // The start value -1 to 0 is left unchanged if `addData` never calls
            // `onItemRangeInserted`. For example, an adapter that only calls
            // `notifyDataSetChanged` keeps -1 to 0 and fails the assertion.
            var range = -1 to 0
            adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { range = positionStart to itemCount }
            })
            adapter.add()
            return range
        }
        // `CommentsAdapter` gets a new `ArrayList<Any?>` built from the page, while every other
        // adapter gets the shared `page` list itself.
        val ranges = listOf(
            inserted(CommentsAdapter(context, list())) { addData(ArrayList<Any?>(page)) },
            inserted(ReplayCommentAdapter(context, list())) { addData(page) },
            inserted(CategoryAdapter(context, list())) { addData(page) },
            inserted(FollowersAdapter(context, list())) { addData(page) },
            inserted(MyPostsAdapter(context, list())) { addData(page) },
            inserted(BlockingListAdapter(context, list())) { addData(page) },
            inserted(CommentsReportsAdapter(context, list())) { addData(page) },
            inserted(ReviewingPostsAdapter(context, list())) { addData(page) },
        )
        // With one old row and three new ones, the insert must start at index 1 and cover 3 rows.
        // Every adapter must report exactly that.
        assertEquals(List(8) { 1 to 3 }, ranges)
    }
}
