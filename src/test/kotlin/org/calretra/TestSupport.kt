package org.calretra

import android.content.ContentProvider
import android.content.Context
import android.content.pm.PackageManager
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.StorageEndpoint
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.calretra.ui.fragmentsActivity.ActivityFragment
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue

/** Steps shared by all the test support objects (Acct, Misc, Play, Social, Start) and the tests themselves:
 *  the seeded account test@example.com (uid demoUser0001), the main looper, the Firestore stand-in, screens, list rows,
 *  loopback hosts and the push host. */
object TestSupport {
    const val UID = "demoUser0001"
    val db: FirebaseFirestore get() = FirebaseFirestore.getInstance()
    val app get() = RuntimeEnvironment.getApplication()

    /** Runs what is due on the main looper, its clock left where it is. */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper with its clock on by 50 ms. */
    fun tick() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /** Steps the main looper with [step] (letting the app's IO work go on between steps) until [done] holds,
     *  for at most 100 steps 50 ms apart (~5 s); tells whether it came to hold. */
    fun poll(step: () -> Unit = { tick() }, done: () -> Boolean): Boolean {
        repeat(100) {
            step()
            if (done()) return true
            Thread.sleep(50)
        }
        return false
    }

    /** As [poll], and fails ("timed out waiting for [what]") when [done] still does not hold. */
    fun waitFor(what: String = "the expected state", step: () -> Unit = { tick() }, done: () -> Boolean) {
        if (poll(step, done)) return
        assertTrue("timed out waiting for $what", done())
    }

    /** The result of [task], once the main looper has completed it. */
    fun <T> done(task: Task<T>, what: String = "the expected state"): T {
        waitFor(what) { task.isComplete }
        return task.result
    }

    /** The stored fields of a document of the Firestore stand-in (null when it does not exist). */
    fun doc(path: String): Map<String, Any>? = done(db.document(path).get(), "read $path").data

    /** Writes a whole document of the Firestore stand-in and waits for the write to complete. */
    fun put(path: String, data: Map<String, Any?>) {
        done(db.document(path).set(data))
    }

    /** The seeded store and accounts again, nobody signed in, a device as a phone has it, and pushes sent to [pushServer]. */
    fun resetStandIns() {
        FirebaseFirestore.resetForTests()
        FirebaseAuth.resetForTests()
        phone(app)
        System.setProperty("calretra.push.url", "http://127.0.0.1:${pushServer.address.port}/")
        pushes.clear()
    }

    /** The one loopback host of the push endpoint (named by `calretra.push.url` before the app's first push); bodies land in [pushes]. */
    private val pushes = LinkedBlockingQueue<String>()
    private val pushServer: HttpServer by lazy {
        loopback { ex ->
            pushes.add(ex.requestURI.path + " " + ex.requestBody.readBytes().decodeToString())
            ex.reply("{}")
        }
    }

    /** The first push (path and JSON body) holding [text] that reaches the push host within ~5 s (the main looper
     *  stepping meanwhile), taken out of [pushes]; or null. */
    fun push(text: String): String? {
        var found: String? = null
        poll { pushes.firstOrNull { it.contains(text) }?.also { pushes.remove(it); found = it } != null }
        return found
    }

    /** What a phone has and Robolectric's device lacks: the manifest's content providers started with the app,
     *  an ANDROID_ID, and a validated Wi-Fi network; and Storage's download endpoint on this machine (calretra.storage.url). */
    fun phone(context: Context) {
        context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
        }
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "5e1c0ffee0d1ce42")
        System.setProperty("calretra.storage.url", StorageEndpoint.url())
        val cm = shadowOf(context.getSystemService(ConnectivityManager::class.java))
        @Suppress("DEPRECATION")
        cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val caps = ShadowNetworkCapabilities.newInstance()
        listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED, NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
            .forEach { shadowOf(caps).addCapability(it) }
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        cm.setNetworkCapabilities(context.getSystemService(ConnectivityManager::class.java).activeNetwork, caps)
    }

    /** Signs the seeded user in and waits until the sign-in completed. */
    fun signIn() {
        val task = FirebaseAuth.getInstance().signInWithEmailAndPassword("test@example.com", "password123")
        waitFor("sign-in") { task.isComplete && FirebaseAuth.getInstance().currentUser != null }
    }

    /** The Intent that starts ActivityFragment showing screen [n] (the "fragment" extra), with string [extras] and [more]. */
    fun fragmentIntent(n: Int, vararg extras: Pair<String, String?>, more: Intent.() -> Unit = {}): Intent {
        val intent = Intent(app, ActivityFragment::class.java).putExtra("fragment", n)
        extras.forEach { (k, v) -> intent.putExtra(k, v) }
        return intent.apply(more)
    }

    /** ActivityFragment started by [intent] through its whole start-up (and made visible when [visible]). */
    fun screen(intent: Intent, visible: Boolean = false): ActivityFragment =
        Robolectric.buildActivity(ActivityFragment::class.java, intent).setup().apply { if (visible) visible() }.get()

    /** ActivityFragment showing screen [n], as the app starts it. */
    fun screen(n: Int, vararg extras: Pair<String, String?>): ActivityFragment = screen(fragmentIntent(n, *extras))

    /** Every row of [list] as its adapter creates and binds it. */
    fun rows(list: RecyclerView): List<View> {
        @Suppress("UNCHECKED_CAST")
        val adapter = (list.adapter ?: return emptyList()) as RecyclerView.Adapter<RecyclerView.ViewHolder>
        return (0 until adapter.itemCount).map { i ->
            adapter.createViewHolder(list, adapter.getItemViewType(i)).also { adapter.bindViewHolder(it, i) }.itemView
        }
    }

    /** The texts of the visible text views under [v]. */
    fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        v is TextView -> listOf(v.text.toString())
        else -> emptyList()
    }

    /** A started loopback HTTP server on a free port, answering every path with [handler]. */
    fun loopback(handler: (HttpExchange) -> Unit): HttpServer =
        HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { handler(it) }
            start()
        }

    /** Answers [this] exchange with status 200 and [body]. */
    fun HttpExchange.reply(body: String, contentType: String? = null) {
        val bytes = body.toByteArray()
        if (contentType != null) responseHeaders.add("Content-Type", contentType)
        sendResponseHeaders(200, bytes.size.toLong())
        responseBody.use { it.write(bytes) }
    }
}
