/*
 * Robolectric tests of the browsing screens: search, news, the weekly episode schedule and the
 * website link. Each test starts from Start.reset. After each test, Start.remoteConfig(null)
 * clears any remote-config override so that it cannot leak into later tests. The tests open the
 * main screen or an ActivityFragment, click a tab or a row, wait for the asynchronous data and
 * check the rows shown or the intent started.
 */
package org.calretra

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import org.calretra.Utils.Common
import org.calretra.ui.fragmentsActivity.ActivityFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Search (job 38), news (40), the episode schedule (41) and the website link (46). */
@RunWith(RobolectricTestRunner::class)
class BrowseTest {
    @Before
    fun setUp() = Start.reset()

    @After
    fun tearDown() = Start.remoteConfig(null)

    /** Keys/Keys.search_firestore "true" sends the search to Firestore: the typed text, lower-cased, among an anime's search keywords. */
    @Test
    fun searchTabFindsAnimeInFirestore() {
        Common.searchFirestore = false
        val main = Start.main()
        // The flag starts cleared, and the search runs only once Common.isLoadedRef reports that
        // the startup data has loaded.
        TestSupport.waitFor { Common.isLoadedRef }
        main.findViewById<View>(R.id.navigation_search).performClick()
        TestSupport.tick()
        // The search bar's first child is taken as its text field.
        val field = main.findViewById<ViewGroup>(R.id.searchBar).getChildAt(0) as EditText
        val results = main.findViewById<RecyclerView>(R.id.recycler_view_search)
        val nothing = main.findViewById<View>(R.id.linear_text_nothing)

        // Worked example: "Sky" matches exactly one seeded anime, so one row shows and the empty
        // view is hidden.
        field.setText("Sky")
        TestSupport.waitFor { (results.adapter?.itemCount ?: 0) > 0 }
        assertEquals(listOf("Sky Garden"), TestSupport.rows(results).map { it.findViewById<TextView>(R.id.tv_name_card).text.toString() })
        assertEquals(View.GONE, nothing.visibility)

        // A query that matches nothing empties the list and shows the empty view.
        field.setText("zzz")
        TestSupport.waitFor { nothing.visibility == View.VISIBLE }
        assertEquals(0, results.adapter!!.itemCount)
    }

    @Test
    fun newsTabListsTheNewsAndOpensOne() {
        val main = Start.main()
        main.findViewById<View>(R.id.navigation_news).performClick()
        val row = Start.value { main.findViewById<RecyclerView?>(R.id.recyclerViewNews)?.getChildAt(0) }
        assertEquals("Sample news", row.findViewById<TextView>(R.id.titleNewsItem).text.toString())

        // Clicking the row starts ActivityFragment with fragment 26, which the test then builds to
        // check the details.
        val intent = Start.clickStarts(main, row)
        assertEquals(26, intent.getIntExtra("fragment", 0))
        val details = Robolectric.buildActivity(ActivityFragment::class.java, intent).setup().get()
        TestSupport.tick()
        // The details screen shows the title and the first text, while the second text view stays
        // hidden for this item.
        assertEquals(
            listOf("Sample news", "The first sample news text.", View.GONE),
            listOf(
                details.findViewById<TextView>(R.id.titleNews).text.toString(),
                details.findViewById<TextView>(R.id.textNews).text.toString(),
                details.findViewById<View>(R.id.textNews2).visibility,
            ),
        )
    }

    /** Only ongoing, published anime appear, under the weekday they air; a day without any hides its header. */
    @Test
    fun scheduleListsOngoingAnimeByWeekday() {
        // Fragment number 1 opens the weekly schedule.
        val intent = Intent(ApplicationProvider.getApplicationContext(), ActivityFragment::class.java).putExtra("fragment", 1)
        val screen = Robolectric.buildActivity(ActivityFragment::class.java, intent).setup().get()
        val days = screen.findViewById<RecyclerView>(R.id.recycler_view_DOE)
        TestSupport.waitFor { days.adapter != null }
        val shown = TestSupport.rows(days).map { day ->
            val header = day.findViewById<View>(R.id.linearLayout_itemTitle_home_weekEpisodes)
            val anime = day.findViewById<RecyclerView>(R.id.recycler_view_list_week_episodes).adapter!!.itemCount
            "${day.findViewById<TextView>(R.id.itemTitleWeekEpisodes).text} ${header.visibility == View.VISIBLE} $anime"
        }
        // Seven rows, one per weekday starting from Saturday, each read as "day headerVisible
        // count". Only the first day has an anime, so only its header is visible.
        assertEquals(
            listOf("السبت true 1", "الأحد false 0", "الإثنين false 0", "الثلاثاء false 0", "الأربعاء false 0", "الخميس false 0", "الجمعة false 0"),
            shown,
        )
    }

    @Test
    fun moreVisitWebsiteOpensTheConfiguredSite() {
        // The web_site remote-config value is the URL that the button on the more tab opens as an
        // ACTION_VIEW intent.
        Start.remoteConfig(mapOf("web_site" to "https://calretra.example/home"))
        val main = Start.main()
        main.findViewById<View>(R.id.navigation_more).performClick()
        TestSupport.tick()
        val intent = Start.clickStarts(main, main.findViewById(R.id.btn_visit_web_site))
        assertEquals(listOf(Intent.ACTION_VIEW, "https://calretra.example/home"), listOf(intent.action, intent.dataString))
    }
}
