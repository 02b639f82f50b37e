package org.calretra

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import org.calretra.Utils.Common
import org.calretra.ui.fragmentsActivity.ActivityFragment
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Shared steps of the sign-in, account and profile tests (seeded account test@example.com, uid demoUser0001). */
object Acct {
    const val ME = "demoUser0001"

    /** The seeded store again, and the seeded user signed in (or nobody); the user state the app keeps in Common is cleared.
     *  The device gets an ANDROID_ID, as every real one has (Robolectric's is null). */
    fun freshStart(signedIn: Boolean = true) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "5e1c0ffee0d1ce42")
        FirebaseFirestore.resetForTests()
        FirebaseAuth.getInstance().signOut()
        Common.name = "null"
        Common.username = "null"
        Common.token = "null"
        Common.isLoadedBannedList = false
        Common.userBlocked = false
        Common.bannedThem = ArrayList()
        Common.bannedMe = ArrayList()
        if (signedIn) done(FirebaseAuth.getInstance().signInWithEmailAndPassword("test@example.com", "password123"))
    }

    /** Runs the main looper (and lets the app's IO coroutines go on) until [cond] holds; fails after about 5 s. */
    fun idleUntil(what: String = "the expected state", cond: () -> Boolean) {
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            Thread.sleep(100)
        }
        throw AssertionError("timed out waiting for $what")
    }

    fun <T> done(task: Task<T>): T {
        idleUntil { task.isComplete }
        return task.result
    }

    /** A document of the Firestore stand-in, or null. */
    fun doc(path: String): Map<String, Any>? = done(FirebaseFirestore.getInstance().document(path).get()).data

    fun put(path: String, data: Map<String, Any?>) {
        done(FirebaseFirestore.getInstance().document(path).set(data))
    }

    /** ActivityFragment with the "fragment" extra and string extras, as the app starts it. */
    fun screen(fragment: Int, vararg extras: Pair<String, String?>): ActivityFragment {
        val intent = Intent(RuntimeEnvironment.getApplication(), ActivityFragment::class.java).putExtra("fragment", fragment)
        extras.forEach { (k, v) -> intent.putExtra(k, v) }
        return Robolectric.buildActivity(ActivityFragment::class.java, intent).setup().get()
    }

    fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

    /** True when a TextView shown in this activity's window holds exactly [text] (e.g. a row of a list). */
    fun Activity.shows(text: String): Boolean = views(window.decorView).any { it is TextView && it.isShown && it.text.toString() == text }

    private fun views(v: View): Sequence<View> = sequenceOf(v) + ((v as? ViewGroup)?.children?.flatMap { views(it) } ?: emptySequence())
}
