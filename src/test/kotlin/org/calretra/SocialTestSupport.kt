package org.calretra

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.sun.net.httpserver.HttpServer
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.calretra.TestSupport.fragmentIntent
import org.calretra.TestSupport.loopback
import org.calretra.TestSupport.reply
import org.calretra.TestSupport.screen
import org.calretra.TestSupport.tick
import org.calretra.Utils.Common
import org.calretra.ui.fragmentsActivity.ActivityFragment

/** Shared setup of the comment, forum, post and push tests: fresh stand-ins, sign-in, screens and a loopback push host. */
object Social {
    fun reset() {
        TestSupport.resetStandIns()
        Common.name = "null"; Common.username = "null"; Common.pictureUrl = "null"; Common.image_path = "null"; Common.token = "null"
        Common.bannedMe = null; Common.bannedThem = null; Common.admin = null; Common.supervisors = null
        Common.lastReplyComment = ""; Common.documentReference = null; Common.limitToPost = -1; Common.MINUTES_LEFT_TO_POST = 60
    }

    /** As TestSupport.waitFor, the main looper's clock on by 50 ms a step. */
    fun waitFor(what: String, done: () -> Boolean) = TestSupport.waitFor(what, { tick() }, done)

    /** ActivityFragment started by [intent], made visible. */
    fun open(intent: Intent): ActivityFragment = screen(intent, visible = true)

    fun open(fragment: Int, vararg extras: Pair<String, String>): ActivityFragment = open(fragmentIntent(fragment, *extras))

    fun ActivityFragment.fragment(): Fragment = supportFragmentManager.findFragmentById(R.id.activity_fragments_container)!!

    fun RecyclerView.count(): Int = adapter?.itemCount ?: 0

    /** The rows an app adapter holds (its `listItems`). */
    @Suppress("UNCHECKED_CAST")
    fun RecyclerView.items(): List<Any?> =
        adapter!!.javaClass.getDeclaredField("listItems").apply { isAccessible = true }.get(adapter) as List<Any?>

    /** Lays [this] list out at phone size, so its view holders exist. */
    fun RecyclerView.laidOut(): RecyclerView = apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 6000)
    }

    /** A loopback host for the push endpoint (RetrofitInstance reads `calretra.push.url` at each push); bodies land in [pushes]. */
    val pushes = LinkedBlockingQueue<String>()
    private val server: HttpServer by lazy {
        loopback { ex ->
            pushes.add(ex.requestURI.path + " " + ex.requestBody.readBytes().decodeToString())
            ex.reply("{}")
        }
    }

    /** The first push body (path and JSON) holding [text] that reaches the host within 5 s, or null. */
    fun push(text: String): String? {
        val end = System.nanoTime() + 5_000_000_000
        while (System.nanoTime() < end) pushes.poll(100, TimeUnit.MILLISECONDS)?.let { if (it.contains(text)) return it }
        return null
    }

    fun pushHost() {
        System.setProperty("calretra.push.url", "http://127.0.0.1:${server.address.port}/")
        pushes.clear()
    }
}
