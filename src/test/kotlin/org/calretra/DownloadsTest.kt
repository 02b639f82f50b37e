/*
 * Tests the download path and the offline screens. A download chosen from an episode's quality
 * list must reach OfflineService as an ExoPlayer DownloadRequest. The test runs that service until
 * the download index reports the download complete. The other tests open the downloads screen,
 * fragment 9, and check its two tab pages. The last one opens PlayerOffline with the extras it
 * reads and checks the media item its player holds.
 */
package org.calretra

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadRequest
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.util.Util
import com.google.android.material.tabs.TabLayout
import org.calretra.Play.open
import org.calretra.Play.resolveQualities
import org.calretra.Play.row
import org.calretra.TestSupport.waitFor
import org.calretra.services.CheckCache
import org.calretra.services.OfflineService
import org.calretra.ui.downloads.CompletedDownloadsFragment
import org.calretra.ui.downloads.DownloadsFragment
import org.calretra.ui.fragmentsActivity.ActivityFragment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DownloadsTest {
    @Before
    fun setUp() = Play.reset()

    /** A download started from the quality list goes to OfflineService, which fetches the episode to completion. */
    @Test
    fun downloadStartedFromTheAppCompletes() {
        val fetch = Play.openEpisode()
        // The first quality row's download button opens a dialog, and the dialog's own download
        // button starts the request.
        fetch.resolveQualities().row(0).findViewById<View>(R.id.btn_download).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_download_dialog).performClick()

        // All started services are drained, and exactly one of them may carry ACTION_ADD_DOWNLOAD.
        val sent = generateSequence { shadowOf(TestSupport.app).nextStartedService }.toList()
        val add = sent.single { it.action == DownloadService.ACTION_ADD_DOWNLOAD }
        assertEquals(OfflineService::class.java.name, add.component!!.className)
        @Suppress("DEPRECATION")
        val request = add.getParcelableExtra<DownloadRequest>(DownloadService.KEY_DOWNLOAD_REQUEST)!!
        // The request's data is UTF-8 JSON; with it, the id "1001-1" (title and episode joined by
        // a dash), the 720p file uri, the episode name and idEpisode 1 are checked together.
        val data = JSONObject(Util.fromUtf8Bytes(request.data))
        assertEquals(listOf("1001-1", "${Play.base}/ep1-720p.mp4", "Episode 1", 1),
            listOf(request.id, request.uri.toString(), data.getString("episode"), data.getInt("idEpisode")))

        // The service is built from that same intent, then created and given the start command.
        Robolectric.buildService(OfflineService::class.java, add).create().startCommand(0, 1)
        val downloads = CheckCache.getDownloadManager(TestSupport.app)!!.downloadIndex
        // TestSupport.tick is passed along to the wait, which lasts until the index reports 1001-1
        // as STATE_COMPLETED.
        waitFor("the completed download", { TestSupport.tick() }) { downloads.getDownload("1001-1")?.state == Download.STATE_COMPLETED }
    }

    @Test
    fun downloadsScreenShowsItsTwoTabs() {
        val screen: ActivityFragment = open(Intent(TestSupport.app, ActivityFragment::class.java).putExtra("fragment", 9))
        val tabs = screen.findViewById<TabLayout>(R.id.tabLayoutDownloads)
        assertEquals(listOf("قيد التنزيل", "المكتملة"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // The tab pages are looked up by the tags f0 and f1 in the container fragment's child
        // fragment manager.
        val parent = screen.supportFragmentManager.findFragmentById(R.id.activity_fragments_container)!!
        fun page(tag: String): Fragment? = parent.childFragmentManager.findFragmentByTag(tag)
        waitFor("in-progress page") { page("f0") is DownloadsFragment }
        // The f1 page is only looked for after tab 1 is selected.
        tabs.getTabAt(1)!!.select()
        waitFor("completed page") { page("f1") is CompletedDownloadsFragment }
    }

    @Test
    fun offlinePlayerOpensTheDownloadedUrl() {
        val url = "${Play.base}/ep1-720p.mp4"
        val player: PlayerOffline = open(
            Intent(TestSupport.app, PlayerOffline::class.java).putExtra("url", url).putExtra("name", "Sky Garden")
                .putExtra("episode", "Episode 1").putExtra("type", "TV").putExtra("id", "1001+1").putExtra("quality", "720p HD")
                .putExtra("skipFrom", 0L).putExtra("skipTo", 0L)
        )
        // The player must already be set on the view right after opening, and its current item's
        // uri must be the url extra.
        val item = player.findViewById<PlayerView>(R.id.playerViewOffline).player!!.currentMediaItem!!
        assertEquals(url, item.localConfiguration!!.uri.toString())
    }
}
