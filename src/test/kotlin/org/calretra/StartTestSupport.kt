package org.calretra

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.calretra.TestSupport.poll
import org.calretra.TestSupport.tick
import org.calretra.Utils.Common
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Shared steps of StartTest, HomeTest and BrowseTest. */
internal object Start {
    private val values = File.createTempFile("start-remote-config", ".json").apply { deleteOnExit() }

    /** The shipped seed, nobody signed in, Keys/Keys not loaded yet, no "see all" query handed over. */
    fun reset() {
        TestSupport.resetStandIns()
        Common.isLoadedRef = false
        Common.query = null
        remoteConfig(emptyMap())
    }

    /** Fetched and activated Remote Config values, with no bundle URLs (Home then queries Firestore directly, without
     *  going to the network); null leaves only the app's defaults. */
    fun remoteConfig(config: Map<String, String>?) {
        if (config == null) System.clearProperty("calretra.remoteconfig")
        else System.setProperty("calretra.remoteconfig", values.apply { writeText(JSONObject(config + ("bundles_urls" to "")).toString()) }.path)
        val rc = FirebaseRemoteConfig.getInstance()
        rc.fetch(0).continueWithTask { rc.activate() }
        tick()
        tick()
    }

    /** Runs the main looper, its clock on by 50 ms a step, letting the app's IO work go on, until [get] gives a value (at most 5 s). */
    fun <T : Any> value(get: () -> T?): T {
        var value: T? = null
        poll({ tick() }) { get()?.also { value = it } != null }
        return value ?: throw AssertionError("timed out")
    }

    fun main(intent: Intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().visible().get().also { tick() }

    /** Clicks [view] and returns the Intent of the activity that [activity] starts then. */
    fun clickStarts(activity: Activity, view: View): Intent {
        shadowOf(activity).clearNextStartedActivities()
        view.performClick()
        return value { shadowOf(activity).nextStartedActivity }
    }
}
