/*
 * Covers the title details screens and what they open: DetailsTV on anime/1001 and
 * DetailsMovieActivity on anime/1002, each started with an id extra after Play.reset. openTv waits
 * until the name view shows Sky Garden, so every TV test begins with the details already loaded.
 * The tests tap the favourite, share, tab, episode, list-status, trailer and watch controls. They
 * then check Firestore documents through doc or the next started intent. Some of those intents are
 * opened in turn with Play.open to follow the flow onto the next screen.
 */
package org.calretra

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import org.calretra.TestSupport.doc
import org.calretra.Play.open
import org.calretra.Play.row
import org.calretra.TestSupport.waitFor
import org.calretra.ui.details.DetailsMovieActivity
import org.calretra.ui.details.DetailsTV
import org.calretra.ui.fetchUrl.FetchUrl
import org.calretra.ui.fragmentsActivity.ActivityFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DetailsTest {
    @Before
    fun setUp() = Play.reset()

    /** DetailsTV opened as TVShowAdapter opens it, once anime/1001 is shown. */
    private fun openTv(): DetailsTV {
        val activity: DetailsTV = open(Intent(TestSupport.app, DetailsTV::class.java).putExtra("id", "1001"))
        // The shown name is the sign that the title's document has loaded into the screen.
        waitFor("details") { activity.findViewById<TextView>(R.id.text_name_new_tv).text.toString() == "Sky Garden" }
        return activity
    }

    @Test
    fun tvDetailsAreShownAndFavouriteIsSaved() {
        val activity = openTv()
        val retry = activity.findViewById<View>(R.id.btnReloadTvDetails) // hidden with its reload group once loaded
        // The sequence walks from the retry button up through its parents, and the assertion
        // passes when any of them is not VISIBLE, so hiding the enclosing group is enough.
        assertFalse(generateSequence(retry) { it.parent as? View }.all { it.visibility == View.VISIBLE })
        val favourite = activity.findViewById<View>(R.id.fab_add_tv)
        assertTrue(favourite.isEnabled)

        // The first tap adds the title: a MyList favoriteTV document with its name, and favorite
        // counters on the title and the user going from 0 to 1.
        favourite.performClick()

        waitFor("favourite") { doc("MyList/${TestSupport.UID}/favoriteTV/1001") != null }
        assertEquals("Sky Garden", doc("MyList/${TestSupport.UID}/favoriteTV/1001")!!["name"])
        waitFor("counters") { doc("anime/1001")!!["favorite"] == 1L }
        assertEquals(1L, doc("users/${TestSupport.UID}")!!["favorite"])

        favourite.performClick() // a second tap takes it out again
        waitFor("removed") { doc("MyList/${TestSupport.UID}/favoriteTV/1001") == null }
        // The removal puts the title's favorite counter back to 0.
        waitFor("counters back") { doc("anime/1001")!!["favorite"] == 0L }
    }

    /** The share sheet gets a line of text and then the short link, and MainActivity opens that link on the same title. */
    @Test
    fun sharedTvLinkIsTextThatOpensTheTitle() {
        val details = openTv()
        // The tap builds the short link and opens the share sheet with it.
        val shared = Start.value { details.findViewById<View>(R.id.fab_share_tv).performClick(); shadowOf(details).nextStartedActivity }
        // The started intent is a share chooser; its EXTRA_INTENT holds the shared text, whose
        // last line is the link.
        @Suppress("DEPRECATION")
        val text = shared.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getCharSequenceExtra(Intent.EXTRA_TEXT).toString()
        // Only that last line is used, as the data of an ACTION_VIEW intent to MainActivity.
        val main: MainActivity = open(Intent(Intent.ACTION_VIEW, Uri.parse(text.lines().last()), TestSupport.app, MainActivity::class.java))
        val opened = Start.value {
            // MainActivity may start several activities, so started intents are drained until one
            // targets DetailsTV; firstOrNull stops at the first null if none does.
            generateSequence { shadowOf(main).nextStartedActivity }.firstOrNull { it.component?.className == DetailsTV::class.java.name }
        }
        assertEquals("1001", opened.getStringExtra("id"))
    }

    /** Characters tab: a main character's row opens the character (screen 21). */
    @Test
    fun mainCharacterOpensItsScreen() {
        val details = openTv()
        val tabs = details.findViewById<TabLayout>(R.id.tabLayoutTV)
        // Tab index 1 holds the characters, and the main list must show exactly one character with
        // a bound row.
        tabs.selectTab(tabs.getTabAt(1))
        val list = details.findViewById<RecyclerView>(R.id.recyclerViewCharacterMainTv)
        waitFor("main characters") { list.adapter?.itemCount == 1 && list.findViewHolderForAdapterPosition(0) != null }
        list.row(0).performClick()
        val started = shadowOf(details).nextStartedActivity
        // The character screen is fragment 21, with the character's id 5001 as mal_id.
        assertEquals(21, started.getIntExtra("fragment", 0))
        assertEquals("5001", started.getStringExtra("mal_id"))
    }

    @Test
    fun episodesOpenFromDetailsWithTheirWatchedMarks() {
        // Only episode 1 is seeded as watched, so episode 2 starts unmarked.
        TestSupport.db.document("users/${TestSupport.UID}/watched_episodes/1001").set(mapOf("id" to "1001", "episode_ids" to listOf("1001-1")))
        val details = openTv()
        details.findViewById<View>(R.id.btnEpisodes).performClick()
        val screen: ActivityFragment = open(shadowOf(details).nextStartedActivity)
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view_episodes)
        waitFor("episodes") { list.adapter?.itemCount == 2 && list.findViewHolderForAdapterPosition(0) != null }

        // newest first: episode 2 is not watched yet
        assertEquals("Episode 2", list.row(0).findViewById<TextView>(R.id.text_name_ep).text.toString())
        // A visible iconEye marks an unwatched episode; tapping it appends 1001-2 to episode_ids
        // and the row switches to iconEyeOrang.
        assertEquals(View.VISIBLE, list.row(0).findViewById<ImageView>(R.id.iconEye).visibility)
        list.row(0).findViewById<View>(R.id.iconEye).performClick()
        waitFor("mark saved") {
            doc("users/${TestSupport.UID}/watched_episodes/1001")!!["episode_ids"] == listOf("1001-1", "1001-2")
        }
        assertEquals(View.VISIBLE, list.row(0).findViewById<ImageView>(R.id.iconEyeOrang).visibility)

        // Row 1 is episode 1, already watched from the seed, so it shows the orange eye too.
        list.scrollToPosition(1)
        waitFor("episode 1") { list.findViewHolderForAdapterPosition(1) != null }
        assertEquals(View.VISIBLE, list.row(1).findViewById<ImageView>(R.id.iconEyeOrang).visibility)

        // Opening episode 2 marks it too; a mark taken off afterwards holds when the row is bound again.
        list.row(0).findViewById<View>(R.id.iconEyeOrang).performClick()
        // Unmarking removes 1001-2, opening the episode card adds it back, and unmarking again
        // removes it once more.
        waitFor("unmarked") { doc("users/${TestSupport.UID}/watched_episodes/1001")!!["episode_ids"] == listOf("1001-1") }
        list.row(0).findViewById<View>(R.id.card_episode).performClick()
        waitFor("marked by opening") { doc("users/${TestSupport.UID}/watched_episodes/1001")!!["episode_ids"] == listOf("1001-1", "1001-2") }
        list.row(0).findViewById<View>(R.id.iconEyeOrang).performClick()
        waitFor("unmarked again") { doc("users/${TestSupport.UID}/watched_episodes/1001")!!["episode_ids"] == listOf("1001-1") }
        // The rebind must show iconEye, the state from the last unmark, not the mark made by
        // opening the episode.
        list.adapter!!.notifyItemChanged(0)
        waitFor("row bound again") { list.findViewHolderForAdapterPosition(0) != null }
        assertEquals(View.VISIBLE, list.row(0).findViewById<ImageView>(R.id.iconEye).visibility)
    }

    /** Moving the title from one of my lists to another moves its counts on the title and the user. */
    @Test
    fun changingMyListStatusMovesTheCounters() {
        val details = openTv()
        // Each call reopens the status dialog from the list button and taps one of its entries.
        fun pick(status: Int) {
            details.findViewById<View>(R.id.fab_add_to_my_list).performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(status).performClick()
        }
        pick(R.id.linearWatchingNow)
        waitFor("watching now") { doc("anime/1001")!!["watchingNow"] == 1L && doc("users/${TestSupport.UID}")!!["watchingNow"] == 1L }
        pick(R.id.linearLikeToWatchIt)
        // Moving from watchingNow to WLWI raises WLWI to 1 and brings watchingNow back to 0, on
        // both the title and the user.
        waitFor("moved") { doc("anime/1001")!!["WLWI"] == 1L && doc("users/${TestSupport.UID}")!!["WLWI"] == 1L }
        assertEquals(listOf(0L, 0L), listOf(doc("anime/1001")!!["watchingNow"], doc("users/${TestSupport.UID}")!!["watchingNow"]))
    }

    @Test
    fun trailerOpensYoutubeWithTheVideoId() {
        // Updated before openTv so the screen loads it; the v parameter abcDEF12345 is what
        // YoutubeActivity must get as its id.
        TestSupport.db.document("anime/1001").update("trailer_url", "https://www.youtube.com/watch?v=abcDEF12345")
        val details = openTv()
        details.findViewById<View>(R.id.trailerImage).performClick()

        val started = shadowOf(details).nextStartedActivity
        assertEquals(YoutubeActivity::class.java.name, started.component!!.className)
        assertEquals("abcDEF12345", started.getStringExtra("id"))
    }

    @Test
    fun movieDetailsAreShownAndWatchOpensItsServers() {
        // One url, one quality label and an empty message are seeded, and with these the watch
        // button is enabled.
        TestSupport.db.document("anime/1002").update("urls", listOf("https://video.example/movie"), "quality_urls", listOf("HD"), "message", "")
        val activity: DetailsMovieActivity = open(Intent(TestSupport.app, DetailsMovieActivity::class.java).putExtra("id", "1002"))
        waitFor("details") { activity.findViewById<TextView>(R.id.text_name_m).text.toString() == "The Lantern Forest" }
        val watch = activity.findViewById<View>(R.id.btnWatchMovie)
        assertTrue(watch.isEnabled)

        watch.performClick()

        // FetchUrl gets the title id, type Movie and the url list; once opened it lists one server
        // for the single url.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(FetchUrl::class.java.name, started.component!!.className)
        assertEquals("1002", started.getStringExtra("id"))
        assertEquals("Movie", started.getStringExtra("type"))
        assertEquals(listOf("https://video.example/movie"), started.getStringArrayListExtra("urls"))
        val servers = open<FetchUrl>(started).findViewById<RecyclerView>(R.id.recycler_view_servers)
        waitFor("servers") { servers.adapter?.itemCount == 1 }
    }
}
