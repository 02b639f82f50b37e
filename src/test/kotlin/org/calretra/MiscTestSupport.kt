package org.calretra

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.sun.net.httpserver.HttpServer
import org.calretra.ui.fragmentsActivity.ActivityFragment
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.time.Duration
import java.util.Collections

/** Shared steps of MainJobsTest, CatalogueTest, ListsTest and ModerationTest. */
internal object Misc {
    const val UID = "demoUser0001"
    val db: FirebaseFirestore get() = FirebaseFirestore.getInstance()

    fun reset() {
        FirebaseFirestore.resetForTests()
        FirebaseAuth.getInstance().signOut()
        idle()
    }

    fun signIn() {
        FirebaseAuth.getInstance().signInWithEmailAndPassword("test@example.com", "password123")
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /** Runs the main looper, letting the app's IO work go on, until [done] holds (at most 5 s). */
    fun until(done: () -> Boolean) {
        repeat(100) {
            idle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    fun put(path: String, data: Map<String, Any?>) {
        db.document(path).set(data)
        idle()
    }

    fun read(path: String): Map<String, Any>? {
        val task = db.document(path).get()
        idle()
        return task.result.data
    }

    /** ActivityFragment showing screen [n], as the app starts it. */
    fun screen(n: Int, extras: Intent.() -> Unit = {}): ActivityFragment {
        val intent = Intent(ApplicationProvider.getApplicationContext(), ActivityFragment::class.java)
            .putExtra("fragment", n).apply(extras)
        return Robolectric.buildActivity(ActivityFragment::class.java, intent).setup().get().also { idle() }
    }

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
        private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                requests.add(exchange.requestBody.readBytes().decodeToString())
                val bytes = body.toByteArray()
                exchange.responseHeaders.add("Content-Type", "application/json")
                exchange.sendResponseHeaders(200, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            }
            start()
        }
        val url = "http://127.0.0.1:${server.address.port}/"

        override fun close() = server.stop(0)
    }
}
