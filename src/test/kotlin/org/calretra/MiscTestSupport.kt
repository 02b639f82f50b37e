package org.calretra

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.calretra.TestSupport.loopback
import org.calretra.TestSupport.poll
import org.calretra.TestSupport.reply
import org.calretra.TestSupport.tick
import org.calretra.ui.fragmentsActivity.ActivityFragment
import org.junit.Assert.assertEquals
import java.util.Collections

/** Shared steps of MainJobsTest, CatalogueTest, ListsTest and ModerationTest. */
internal object Misc {
    fun reset() {
        TestSupport.resetStandIns()
        tick()
    }

    /** Runs the main looper, its clock on by 50 ms a step, letting the app's IO work go on, until [done] holds (at most 5 s). */
    fun until(done: () -> Boolean) {
        poll({ tick() }, done)
    }

    /** ActivityFragment showing screen [n], as the app starts it. */
    fun screen(n: Int, extras: Intent.() -> Unit = {}): ActivityFragment =
        TestSupport.screen(TestSupport.fragmentIntent(n, more = extras)).also { tick() }

    /** The texts of the visible text views under [v]. */
    fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        v is TextView -> listOf(v.text.toString())
        else -> emptyList()
    }

    /** The texts of every row of [list] (on screen or not), bound as the list binds them. */
    fun rows(list: RecyclerView): List<String> {
        val adapter = list.adapter ?: return emptyList()
        return (0 until adapter.itemCount).flatMap { i ->
            val holder = adapter.createViewHolder(list, adapter.getItemViewType(i))
            adapter.bindViewHolder(holder, i)
            texts(holder.itemView)
        }
    }

    /** Asserts that, of [names], the rows of [list] show [expected], in that order (waiting for the list to load). */
    fun assertRows(list: RecyclerView, names: Set<String>, expected: List<String>) {
        until { rows(list).filter { it in names } == expected }
        assertEquals(expected, rows(list).filter { it in names })
    }

    /** A loopback HTTP server answering every request with [body]; the request bodies land in [requests]. */
    class Server(body: String) : AutoCloseable {
        val requests: MutableList<String> = Collections.synchronizedList(ArrayList())
        private val server = loopback { exchange ->
            requests.add(exchange.requestBody.readBytes().decodeToString())
            exchange.reply(body, "application/json")
        }
        val url = "http://127.0.0.1:${server.address.port}/"

        override fun close() = server.stop(0)
    }
}
