package org.calretra

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.sun.net.httpserver.HttpServer
import java.util.Collections
import org.calretra.TestSupport.app
import org.calretra.TestSupport.db
import org.calretra.TestSupport.loopback
import org.calretra.TestSupport.reply
import org.calretra.TestSupport.waitFor
import org.calretra.Utils.Common
import org.calretra.database.MyListRoomDb
import org.calretra.ui.episodes.EpisodesFragment
import org.calretra.ui.fetchUrl.FetchUrl
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/** Shared setup of the details, play and download tests: fresh stand-ins, sign-in, a loopback video host. */
object Play {
    fun reset() {
        TestSupport.resetStandIns()
        TestSupport.signIn()
        Common.ANIME = "anime"; Common.stopWatching = false; Common.downServers = null; Common.lastViews = ""
        Common.regex = "file:\"([^\"]+)\"" // Remote Config's `regex`, which FetchUrl hands to xGetter
        Common.watchedEpisodesList = ArrayList() // as MainActivity and the episode list leave them for a new user
        EpisodesFragment.watchedEpisodes = ArrayList()
        MyListRoomDb.getDatabase(app).clearAllTables() // one Room instance lives across tests
    }

    /** Starts the activity that [intent] names, through its whole start-up. */
    fun <T : Activity> open(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView

    /** A page naming the video as a player config does, and the video's bytes; [hits] records the paths asked for. */
    val hits: MutableList<String> = Collections.synchronizedList(mutableListOf())
    private val server: HttpServer by lazy {
        loopback { ex ->
            hits.add(ex.requestURI.path)
            ex.reply(if (ex.requestURI.path == "/embed") "<script>player.setup({file:\"$base/ep1-720p.mp4\"})</script>" else "video")
        }
    }
    val base get() = "http://127.0.0.1:${server.address.port}"

    /** FetchUrl opened as EpisodeAdapterNew opens it, for episode 1 of anime 1001 whose one server is the loopback page. */
    fun openEpisode(servers: List<String> = listOf("$base/embed")): FetchUrl {
        db.document("anime/1001/episodes/1").update("urls", servers, "quality", servers.map { "HD" })
        val intent = Intent(app, FetchUrl::class.java).putExtra("name", "Sky Garden").putExtra("episode", "Episode 1")
            .putExtra("urls", arrayListOf("$base/embed")).putExtra("quality", arrayListOf("HD")).putExtra("type", "TV")
            .putExtra("id", "1001").putExtra("idEpisode", 1).putExtra("image", "").putExtra("position", 0)
            .putExtra("countEpisode", "2")
        val activity: FetchUrl = open(intent)
        waitFor("servers") { activity.findViewById<RecyclerView>(R.id.recycler_view_servers).adapter?.itemCount == servers.size }
        return activity
    }

    /** Taps the first server and returns the quality list the resolved links fill. */
    fun FetchUrl.resolveQualities(): RecyclerView {
        findViewById<RecyclerView>(R.id.recycler_view_servers).row(0).findViewById<View>(R.id.btn_getUrl).performClick()
        waitFor("qualities") { ShadowDialog.getLatestDialog()?.findViewById<RecyclerView>(R.id.recycler_view_qualities)?.adapter != null }
        return ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view_qualities)
    }
}
