package org.calretra

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.calretra.Utils.Common
import org.calretra.ui.home.HomeFragment
import org.calretra.ui.more.MoreFragment
import org.calretra.ui.news.NewsFragment
import org.calretra.ui.posts.ForumFragment
import org.calretra.ui.search.SearchFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The start: the launcher MainActivity with Home (jobs 1, 10), the bottom tabs, and the remote note (job 2). */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Before
    fun setUp() = Start.reset()

    @After
    fun tearDown() = Start.remoteConfig(null)

    /** The manifest's launcher is MainActivity: on a first run it loads Keys/Keys and shows Home's seeded sections. */
    @Test
    fun launcherLoadsTheKeysAndShowsTheSeededHomeSections() {
        Common.supervisors = null
        Common.urlMeilisearch = null
        val launch = TestSupport.app.packageManager.getLaunchIntentForPackage(TestSupport.app.packageName)!!
        assertEquals(MainActivity::class.java.name, launch.component?.className)
        val main = Start.main(launch)
        TestSupport.waitFor { Common.isLoadedRef }
        assertEquals(
            listOf(true, emptyList<String>(), "http://localhost:7700", "sample-key", "anime", "jwplatform.com", "https://fembed.example/api/source/"),
            listOf(Common.firstTimeOpenApp, Common.supervisors, Common.urlMeilisearch, Common.apiKeyMeilisearch, Common.indexMeilisearch,
                Common.jwPlayer, Common.FEMBED_LINK),
        )

        val home = main.findViewById<RecyclerView>(R.id.recycler_view)
        TestSupport.waitFor { (home.adapter?.itemCount ?: 0) > 0 }
        // The first group of the default home_data on the seed: each section's title and how many items its row holds.
        val sections = TestSupport.rows(home).map { row ->
            val title = row.findViewById<TextView?>(R.id.itemTitle)?.text ?: "slides"
            val items = row.findViewById<RecyclerView?>(R.id.recycler_view_list) ?: row.findViewById(R.id.recycler_view_image)
            "$title: ${items.adapter!!.itemCount}"
        }
        assertEquals(
            listOf(
                "slides: 2", "الشخصيات الأكثر شعبية: 1", "الاستوديو: 2", "آخر الحلقات المضافة: 2", "آخر الأنميات المضافة: 2",
                "آخر الأفلام المضافة: 1", "البقاء على قيد الحياة: 1", "أفلام ستوديو غيبلي: 1", "مسلسلات مدرسية: 1",
            ),
            sections,
        )
        // Scrolled to the characters row, its cards show the seeded characters (their pictures through Picasso).
        home.scrollToPosition(1)
        val characters = Start.value { home.findViewHolderForAdapterPosition(1) }.itemView.findViewById<RecyclerView>(R.id.recycler_view_list)
        assertEquals(listOf("Mira"), TestSupport.rows(characters).map { it.findViewById<TextView>(R.id.tvCharacterHomeName).text.toString() })
    }

    @Test
    fun eachBottomTabShowsItsScreen() {
        val main = Start.main()
        val tabs = listOf(
            R.id.navigation_news to NewsFragment::class.java,
            R.id.navigation_post to ForumFragment::class.java,
            R.id.navigation_search to SearchFragment::class.java,
            R.id.navigation_more to MoreFragment::class.java,
            R.id.navigation_home to HomeFragment::class.java,
        )
        for ((tab, screen) in tabs) {
            main.findViewById<View>(tab).performClick()
            TestSupport.tick()
            assertEquals(listOf(screen), main.supportFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass })
        }
    }

    /** A remote note shows once per messaging_version; an update note shows on every start while the version differs. */
    @Test
    fun remoteNoteShowsOncePerVersionAndUpdateNoteOnEveryStart() {
        Start.remoteConfig(
            mapOf("messaging_enable" to "true", "messaging_version" to "3", "messaging_text" to "Newlinenote", "messaging_image" to "null"),
        )
        Common.isLoadedRef = true
        val main = Start.main()
        val note = ShadowDialog.getLatestDialog()
        assertEquals("New\nnote", note.findViewById<TextView>(R.id.tvNote).text.toString())
        assertEquals(3, main.getSharedPreferences("save", 0).getInt("messaging_version", 0))
        note.findViewById<View>(R.id.btn_close_note).performClick()
        assertFalse(note.isShowing)
        Start.main()
        assertEquals(1, ShadowDialog.getShownDialogs().size)

        Start.remoteConfig(mapOf("update_enable" to "true", "version" to "9.0.0", "messaging_text" to "Update", "messaging_image" to "null"))
        Start.main()
        Start.main()
        assertEquals(listOf("New\nnote", "Update", "Update"), ShadowDialog.getShownDialogs().map { it.findViewById<TextView>(R.id.tvNote).text.toString() })

        // A messaging_version that is not a number shows no note.
        Start.remoteConfig(mapOf("messaging_enable" to "true", "messaging_version" to "", "messaging_text" to "Other", "messaging_image" to "null"))
        Start.main()
        assertEquals(3, ShadowDialog.getShownDialogs().size)
    }

    /** When Keys/Keys can't be parsed on either read, the first frame is still drawn, and the keys stay unloaded for the next resume. */
    @Test
    fun unreadableKeysStillLetTheFirstFrameDraw() {
        TestSupport.db.document("Keys/Keys").update("servers", "jwplatform.com")
        Common.onBackPress = false
        Start.main()
        TestSupport.waitFor { Common.onBackPress }
        assertFalse(Common.isLoadedRef)
    }
}
