/*
 * Runs the app's launcher activity under Robolectric as a JUnit test, which main() starts through
 * JUnitCore. launch follows the chain of activities: each one is built and shown, settle runs its
 * work, and any started intent with a component becomes the next activity. Optionally, a view
 * named by app.click is then tapped on the last activity. Finally, its visible views are printed
 * as a tree and drawn into a PNG.
 */
package org.calretra

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess

/** "Starts the program" under Robolectric: the manifest's launcher activity and each activity it starts in turn,
 *  then prints the last one's view tree and writes target/run/screen.png.
 *  Run: mvn -q test-compile exec:exec@run-app [-Dapp.click=<view id>] [-Dapp.seed=<seed file>] (not picked up by mvn test). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LaunchApp {
    @Test
    fun launch() {
        val app = RuntimeEnvironment.getApplication()
        TestSupport.phone(app)
        // Starts from the intent the package manager resolves for the package's launcher activity;
        // error fails at once if there is none.
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("no MAIN/LAUNCHER activity in the manifest")
        var activity: Activity? = null
        // The loop stops when settle finds no started activity with a component. A chain A→B→C
        // therefore builds three activities and keeps the last.
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<out Activity>
            println("== start ${cls.name}")
            activity = Robolectric.buildActivity(cls, intent).setup().visible().get()
            intent = settle(activity)
        }
        // An unset or blank app.click skips the tap. Otherwise the name is looked up as an "id"
        // resource in the app's package.
        System.getProperty("app.click")?.takeIf { it.isNotBlank() }?.let { name ->
            activity!!.findViewById<View>(activity.resources.getIdentifier(name, "id", app.packageName)).performClick()
            // The click's follow-up work is run, but any activity it starts is not built.
            settle(activity)
        }
        val root = activity!!.window.decorView
        println("== ${activity.javaClass.name} (${root.width}x${root.height})")
        dump(root, 0)
        val out = File("target/run/screen.png").absoluteFile.also { it.parentFile.mkdirs() }
        // The bitmap takes the decor view's current size, which comes from the screen qualifiers
        // in @Config.
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))   // the first draw starts the layout animations: end them, then draw again
        endAnimations(root)
        root.draw(Canvas(bmp))
        // For PNG the quality argument has no effect, since the format is lossless.
        out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screenshot: $out")
    }

    /** Lets the app's background work and main-thread tasks run for a while; returns the next activity it starts. */
    private fun settle(activity: Activity): Intent? {
        // At most 40 rounds of 100 ms of looper idle time plus 100 ms of real sleep, so roughly 4
        // seconds of each per activity. The sleep gives threads off the main looper time to post
        // their results.
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // The first started intent with a component is returned at once. An intent without one
            // is printed and skipped.
            shadowOf(activity).nextStartedActivity?.let { if (it.component != null) return it else println("== not followed: $it") }
            Thread.sleep(100)
        }
        return null
    }

    private fun endAnimations(v: View) {
        v.clearAnimation()
        // Recurses through the whole tree, so every view's animation is cleared before the second
        // draw.
        if (v is ViewGroup) for (i in 0 until v.childCount) endAnimations(v.getChildAt(i))
    }

    private fun dump(v: View, depth: Int) {
        // Views that are invisible or gone are skipped, together with all their children.
        if (v.visibility != View.VISIBLE) return
        // Only ids with a nonzero top byte, the package part, are looked up. A failed lookup gives
        // an empty name instead of an exception.
        val id = if (v.id != View.NO_ID && (v.id ushr 24) != 0) runCatching { "#" + v.resources.getResourceEntryName(v.id) }.getOrDefault("") else ""
        val text = (v as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        // Each line shows the class, an optional #id, any text, then the position relative to the
        // parent and the size, indented two spaces per level of depth.
        println("  ".repeat(depth) + v.javaClass.simpleName + id + text + " [${v.left},${v.top} ${v.width}x${v.height}]")
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
    }

    companion object {
        @JvmStatic fun main(args: Array<String>) {
            val r = JUnitCore.runClasses(LaunchApp::class.java)
            r.failures.forEach { println(it.trace) }
            // The exit code is 0 only when the test passed, so a calling build step sees the
            // failure. Failure traces are printed first.
            exitProcess(if (r.wasSuccessful()) 0 else 1)
        }
    }
}
