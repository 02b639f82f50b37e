/*
 * Checks MainActivity's home from two sides: the section queries HomeViewModel builds from a
 * Remote Config JSON, and the full lists opened from section headers. The repository test sets
 * home_data, seeds extra documents, collects getAllData's flow on its own thread, and reduces the
 * last Success state to one line per section. Each test starts from Start.reset, and the Remote
 * Config override is cleared afterwards.
 */
package org.calretra

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.calretra.Models.MultiListItem
import org.calretra.Utils.StateLoad
import org.calretra.ui.fragmentsActivity.ActivityFragment
import org.calretra.ui.home.HomeViewModel
import org.calretra.ui.home.HomeViewModelFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Date
import kotlin.concurrent.thread

/** Home's sections from the Remote Config home JSON (job 10) and their "see all" lists (job 11). */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @Before
    fun setUp() = Start.reset()

    /**
     * Clears whatever home_data a test set, so later tests do not inherit it.
     */
    @After
    fun tearDown() = Start.remoteConfig(null)

    /** Each section's query follows its JSON: filters, publishing only, order, direction, limit; continue-watching only signed in. */
    @Test
    fun repositoryBuildsEachSectionQueryFromTheHomeJson() {
        // Six sections, one per query kind: array-contains-any, equal-to, in, continue-watching,
        // an unknown type, and array-contains. The expected list below has no line for id 5, so a
        // section of type "other" yields nothing. Ids 2 and 3 spell the descending direction as
        // "DES".
        Start.remoteConfig(mapOf("home_data" to """[[
            {"id": 1, "title_header": "any", "type": "items", "collection": "anime", "order_by": "mal_rating", "direction": "ASC", "limit": 10,
             "where_array_contains_any_field": "categories", "where_array_contains_any": ["Horror", "Fantasy"]},
            {"id": 2, "title_header": "equal", "type": "items", "collection": "anime", "order_by": "mal_rating", "direction": "DES", "limit": 10,
             "where_equal_to_field": "status", "where_equal_to": "مستمر"},
            {"id": 3, "title_header": "in", "type": "items", "collection": "anime", "order_by": "views", "direction": "DES", "limit": 2,
             "where_in_field": "type", "where_in": ["TV", "Movie"]},
            {"id": 4, "title_header": "resume", "type": "continue_watching", "collection": "", "order_by": "time", "direction": "DES", "limit": 10},
            {"id": 5, "title_header": "unknown", "type": "other", "collection": "", "order_by": "", "direction": "", "limit": 10},
            {"id": 6, "title_header": "contains", "type": "items", "collection": "anime", "order_by": "name", "direction": "ASC", "limit": 1,
             "where_array_contains_field": "studios", "where_array_contains": "Studio Sample"}
        ]]"""))
        val db = FirebaseFirestore.getInstance()
        // This document matches every filter above but has publishing false. It appears in no
        // expected line, which shows that each items query filters on publishing.
        db.document("anime/1004").set(mapOf("id" to 1004, "name" to "Draft", "type" to "TV", "status" to "مستمر", "publishing" to false,
            "mal_rating" to 9.9, "views" to 999, "categories" to listOf("Horror"), "studios" to listOf("Studio Sample")))
        // Signs in so that section 4 has a user. Its entries are seeded under
        // MyList/demoUser0001/lastViews.
        FirebaseAuth.getInstance().signInWithEmailAndPassword("test@example.com", "password123")
        // Two last-view entries at 1000 and 2000 ms. Ordering by time DES puts b (2000) before a
        // (1000).
        for ((id, time) in listOf("a" to 1000L, "b" to 2000L)) {
            db.document("MyList/demoUser0001/lastViews/$id").set(mapOf("id" to 1001, "time" to Timestamp(Date(time))))
        }
        // Lets the pending writes and the sign-in complete before the sections are read.
        TestSupport.tick()
        val signedIn = sections()
        FirebaseAuth.getInstance().signOut()
        // Each line follows the format from sections(). For example, section 3 has limit 2, so
        // only two of the TV/Movie ids appear, ordered by views descending.
        assertEquals(
            listOf("1 any: [1003, 1002]", "2 equal: [1001]", "3 in: [1002, 1001]", "4 resume: [b, a]", "6 contains: [1003]"),
            signedIn,
        )
        // Once signed out, the same sections come back without the continue-watching line, and the
        // rest are unchanged.
        assertEquals(signedIn - "4 resume: [b, a]", sections())
    }

    /** The first group that HomeViewModel.getAllData gives: each section's id, title and document ids. */
    private fun sections(): List<String> {
        val viewModel = HomeViewModelFactory().create(HomeViewModel::class.java)
        var states: List<StateLoad<List<Any>>>? = null
        // Collecting the flow with runBlocking blocks, so it runs on a separate thread. The test
        // reads the collected list back through Start.value once states has been set.
        thread { states = runBlocking { viewModel.getAllData().toList() } }
        // Only the last emitted state is used. The cast fails the test if the flow ended on
        // anything other than Success.
        val last = Start.value { states }.last() as StateLoad.Success
        // Each item is expected to carry a query. Its document ids are listed in the query's
        // order.
        return last.data.map { it as MultiListItem }.map { "${it.id} ${it.title}: ${it.query!!.documents.map { d -> d.id }}" }
    }

    @Test
    fun sectionHeadersOpenTheirFullLists() {
        val main = Start.main()
        val home = main.findViewById<RecyclerView>(R.id.recycler_view)
        TestSupport.waitFor { (home.adapter?.itemCount ?: 0) > 0 }
        fun seeAll(position: Int): ActivityFragment {
            // Scrolling first lets the row at that position get a view holder.
            home.scrollToPosition(position)
            val header = Start.value { home.findViewHolderForAdapterPosition(position) }.itemView.findViewById<View>(R.id.relative_itemTitle)
            // performClick works even on a hidden or zero-height view, so visibility and size are
            // asserted to show that a user could actually tap the header.
            assertTrue("the header has room to be tapped", header.isShown && header.height > 0)
            // clickStarts gives the intent the click started. That intent then builds
            // ActivityFragment the way the app would start it.
            val intent = Start.clickStarts(main, header)
            return Robolectric.buildActivity(ActivityFragment::class.java, intent).setup().get()
        }

        // "Latest movies" (f5, the section's own query)
        val movies = seeAll(5)
        assertEquals("آخر الأفلام المضافة", movies.findViewById<TextView>(R.id.titleToolbarActivityFragments).text.toString())
        val grid = movies.findViewById<RecyclerView>(R.id.recycler_view_category)
        TestSupport.waitFor { grid.adapter != null }
        // The movies grid is expected to hold exactly one card.
        assertEquals(listOf("The Lantern Forest"), TestSupport.rows(grid).map { it.findViewById<TextView>(R.id.tv_name_card).text.toString() })

        // "Latest episodes" (f6)
        val episodes = seeAll(3).findViewById<RecyclerView>(R.id.recycler_view_category_ep)
        TestSupport.waitFor { (episodes.adapter?.itemCount ?: 0) > 0 }
        // Episode numbers are expected in descending order: 2, then 1.
        assertEquals(listOf("2", "1"), TestSupport.rows(episodes).map { it.findViewById<TextView>(R.id.text_episode_tow).text.toString() })
    }
}
