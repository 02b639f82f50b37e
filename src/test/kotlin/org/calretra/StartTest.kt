package org.calretra

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.FirebaseFirestore
import org.calretra.Utils.Common
import org.calretra.ui.home.HomeFragment
import org.calretra.ui.more.MoreFragment
import org.calretra.ui.news.NewsFragment
import org.calretra.ui.posts.ForumFragment
import org.calretra.ui.search.SearchFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The start: Splash → Main with Home (jobs 1, 10), the bottom tabs, and the remote note (job 2). */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Before
    fun setUp() = Start.reset()

    @After
    fun tearDown() = Start.remoteConfig(null)

    @Test
    fun splashLoadsTheKeysAndMainShowsTheSeededHomeSections() {
        Common.jwPlayer = ""
        Common.FEMBED_LINK = ""
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val next = Start.value { shadowOf(splash).nextStartedActivity }
        assertEquals(MainActivity::class.java.name, next.component?.className)
        assertEquals(
            listOf(true, "jwplatform.com", "vid4up.example", "fembed.example", "https://fembed.example/api/source/"),
            listOf(Common.isLoadedRef, Common.jwPlayer, Common.vid4up, Common.FEMBED_BASE_LINK, Common.FEMBED_LINK),
        )

        val main = Start.main(next)
        val home = main.findViewById<RecyclerView>(R.id.recycler_view)
        Start.waitFor { (home.adapter?.itemCount ?: 0) > 0 }
        // The first group of the default home_data on the seed: each section's title and how many items its row holds.
        val sections = Start.rows(home).map { row ->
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
    }

    /** Without a readable Keys/Keys the splash still opens Main, after 6 s, and the keys stay unloaded. */
    @Test
    fun splashOpensMainAfterSixSecondsWithoutTheKeys() {
        FirebaseFirestore.getInstance().document("Keys/Keys").delete()
        TestSupport.tick()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        repeat(110) { // 5.5 s
            TestSupport.tick()
            Thread.sleep(10)
        }
        assertNull(shadowOf(splash).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity?.component?.className)
        assertFalse(Common.isLoadedRef)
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
    }
}
