package org.calretra

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.calretra.Utils.Common
import org.calretra.ui.fragmentsActivity.ActivityFragment
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Shared setup of the comment, forum, post and push tests: fresh stand-ins, sign-in, screens and a loopback push host. */
object Social {
    val db: FirebaseFirestore get() = FirebaseFirestore.getInstance()

    fun reset() {
        FirebaseFirestore.resetForTests()
        FirebaseAuth.getInstance().signOut()
        Common.name = "null"; Common.username = "null"; Common.pictureUrl = "null"; Common.image_path = "null"; Common.token = "null"
        Common.bannedMe = null; Common.bannedThem = null; Common.admin = null; Common.supervisors = null
        Common.lastReplyComment = ""; Common.documentReference = null; Common.limitToPost = -1; Common.MINUTES_LEFT_TO_POST = 60
    }

    fun signIn() {
        FirebaseAuth.getInstance().signInWithEmailAndPassword("test@example.com", "password123")
        waitFor("sign-in") { FirebaseAuth.getInstance().currentUser != null }
    }

    /** Runs the main looper, its clock on by 50 ms a step (and lets IO coroutines move), until [done] holds, for at most ~5 s. */
    fun waitFor(what: String, done: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(50)
        }
        assertTrue("timed out waiting for $what", done())
    }

    fun put(path: String, data: Map<String, Any?>) {
        db.document(path).set(data)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The stored fields of a document (null when it does not exist), read straight from the Firestore stand-in. */
    fun doc(path: String): Map<String, Any>? {
        val task = db.document(path).get()
        waitFor("read $path") { task.isComplete }
        return task.result.data
    }

    fun open(intent: Intent): ActivityFragment = Robolectric.buildActivity(ActivityFragment::class.java, intent).setup().visible().get()

    fun open(fragment: Int, vararg extras: Pair<String, String>): ActivityFragment {
        val intent = Intent(RuntimeEnvironment.getApplication(), ActivityFragment::class.java).putExtra("fragment", fragment)
        extras.forEach { (k, v) -> intent.putExtra(k, v) }
        return open(intent)
    }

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
        HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex ->
                pushes.add(ex.requestURI.path + " " + ex.requestBody.readBytes().decodeToString())
                ex.sendResponseHeaders(200, 2)
                ex.responseBody.use { it.write("{}".toByteArray()) }
            }
            start()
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
