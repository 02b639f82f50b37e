/*
 * Covers the episode screen from start to finish: opening it, resolving a server into playable
 * links, starting the player, and saving a user's rating. Each test starts from `Play.reset`.
 * `Play.openEpisode` opens `FetchUrl` against a loopback host, and `waitFor` polls until a
 * background Firestore write or view update is seen.
 */
package org.calretra

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.google.android.exoplayer2.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import com.xw.repo.BubbleSeekBar
import org.calretra.TestSupport.UID
import org.calretra.TestSupport.doc
import org.calretra.Play.open
import org.calretra.Play.resolveQualities
import org.calretra.Play.row
import org.calretra.TestSupport.waitFor
import org.calretra.Utils.Common
import org.calretra.database.MyListRoomDb
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PlayTest {
    @Before
    fun setUp() = Play.reset()

    @Test
    fun episodeServerIsResolvedAndPlayedAndTheViewIsCounted() {
        // Opening the episode counts one view for anime 1001. It also marks the anime as watched
        // in Room and stores "1001-1" (anime id, dash, episode number) in the user's watched
        // episodes.
        val fetch = Play.openEpisode()
        waitFor("view counted") { doc("anime/1001")!!["views"] == 121L }
        assertTrue(MyListRoomDb.getDatabase(TestSupport.app).viewDao().checkWatched("1001"))
        assertEquals(listOf("1001-1"), doc("users/$UID/watched_episodes/1001")!!["episode_ids"])

        // `resolveQualities` taps server 0, whose `/embed` page holds `file:"…/ep1-720p.mp4"`. The
        // `Common.regex` set in `reset` pulls that link out. The quality row's watch button then
        // opens a dialog, and its player button starts `PlayerActivity`.
        fetch.resolveQualities().row(0).findViewById<View>(R.id.btn_watch).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_player).performClick()

        val started = shadowOf(fetch).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, started.component!!.className)
        assertEquals("${Play.base}/ep1-720p.mp4", started.getStringExtra("url"))
        // The player's id extra joins the anime id and episode number with "+", unlike the "-"
        // used in the watched lists.
        assertEquals("1001+1", started.getStringExtra("id"))
        // The `all_watched_episodes` document is written in the background after the player
        // starts, so the test polls for it.
        waitFor("watched list") { doc("users/$UID/all_watched_episodes/episodes")?.get("episodes") == listOf("1001-1") }

        // Nothing is reset between the two opens, so the state left by the first open still
        // applies here.
        Play.openEpisode() // this device has counted its view of the anime already
        assertEquals(121L, doc("anime/1001")!!["views"])
    }

    @Test
    fun aServerListedAsDownOrWithoutLinksIsMarkedFailed() {
        // A server whose path is in `downServers` is marked failed without any request to it.
        // `/nolink` is fetched, but its reply holds no `file:"…"` match, so it fails too.
        Common.downServers = arrayListOf("/down")
        val servers = Play.openEpisode(listOf("${Play.base}/down", "${Play.base}/nolink")).findViewById<RecyclerView>(R.id.recycler_view_servers)
        // Rows are created only once they are on screen. Scrolling to each row and waiting for its
        // view holder makes `row(i)` non-null.
        for (i in 0..1) {
            servers.scrollToPosition(i)
            waitFor("server $i shown") { servers.findViewHolderForAdapterPosition(i) != null }
            servers.row(i).findViewById<View>(R.id.btn_getUrl).performClick()
            waitFor("server $i failed") { servers.row(i).findViewById<View>(R.id.icon_server_error).visibility == View.VISIBLE }
            // The done icon stays invisible on a failed server, so a row never shows both error
            // and done.
            assertEquals(View.INVISIBLE, servers.row(i).findViewById<View>(R.id.icon_server_done).visibility)
        }
        // This proves the down-list check happens before any request: `/down` never reaches the
        // host, while `/nolink` does.
        assertTrue("/nolink" in Play.hits && "/down" !in Play.hits)
    }

    @Test
    fun playerActivityOpensTheUrlItIsGiven() {
        val url = "${Play.base}/ep1-720p.mp4"
        // The name extra joins the anime title and episode with "+". The cookie is the string
        // "null", not a null value.
        val player: PlayerActivity = open(
            Intent(TestSupport.app, PlayerActivity::class.java).putExtra("name", "Sky Garden+Episode 1").putExtra("url", url)
                .putExtra("id", "1001+1").putExtra("cookie", "null")
        )
        // `setup()` has already run the activity's start-up, so the player and its current media
        // item must exist by now.
        val item = player.findViewById<PlayerView>(R.id.playerView).player!!.currentMediaItem!!
        assertEquals(url, item.localConfiguration!!.uri.toString())
    }

    @Test
    fun episodeRatingIsSavedForTheUser() {
        // The rating button opens a sheet, the sheet's row opens a dialog with a `BubbleSeekBar`,
        // and saving writes the seek bar's progress as the score.
        val fetch = Play.openEpisode()
        fetch.findViewById<View>(R.id.btnAddRatingEpisode).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        waitFor("score check") { sheet.isShowing }
        sheet.findViewById<View>(R.id.linearAddRatingEpisode).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<BubbleSeekBar>(R.id.ratingBar).progress = 8
        dialog.findViewById<View>(R.id.btnSaveRating).performClick()

        // The rating is saved in the background, so the test waits for the user's rating document
        // first.
        waitFor("rating saved") { doc("anime/1001/episodes/1/users_ratings/$UID") != null }
        val rating = doc("anime/1001/episodes/1/users_ratings/$UID")!!
        assertEquals(8L, rating["rating_value"])
        assertEquals(1L, rating["idEpisode"])
        val episode = doc("anime/1001/episodes/1")!!
        // This is the first rating for the episode, so the count is 1 and the stored value equals
        // the single score of 8. The user's `count_rating` also goes up to 1, and the sheet shows
        // the score out of 10.
        assertEquals(1L, episode["rating_count"])
        assertEquals(8L, episode["rating_value"])
        assertEquals(1L, doc("users/$UID")!!["count_rating"])
        assertEquals("8/10", sheet.findViewById<TextView>(R.id.tvYourFinalRatingEpisode).text.toString())
    }
}
