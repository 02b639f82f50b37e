/*
 * Starts MainActivity under Robolectric to check three jobs it runs by itself: storing the
 * signed-in user's location from an IP service, clearing the image cache after a set number of
 * days, and opening a screen from an incoming link. Remote Config values are written to a temp
 * JSON file named by the calretra.remoteconfig property, then fetched and activated. tearDown
 * resets them to an empty object and removes both the file and the property, so no test sees
 * another's values.
 */
package org.calretra

import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.Timestamp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.calretra.TestSupport.UID
import org.calretra.TestSupport.reply
import org.calretra.Utils.Common
import org.calretra.ui.fragmentsActivity.ActivityFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.Date

/** MainActivity's own jobs: the IP/geo lookup (5), the periodic image-cache clear (6) and incoming deep links (7). */
@RunWith(RobolectricTestRunner::class)
class MainJobsTest {
    /**
     * Written by remoteConfig, created fresh in setUp and deleted in tearDown.
     */
    private lateinit var values: File

    @Before
    fun setUp() {
        Misc.reset()
        // Reset before each test; the image-cache test sets it to true itself at the point that
        // test needs.
        Common.isLoadedRef = false
        values = File.createTempFile("remote-config", ".json")
    }

    @After
    fun tearDown() {
        remoteConfig("{}")
        System.clearProperty("calretra.remoteconfig")
        values.delete()
    }

    /** Fetched Remote Config values, as the console would publish them. */
    private fun remoteConfig(json: String) {
        values.writeText(json)
        System.setProperty("calretra.remoteconfig", values.path)
        // fetch(0) allows a fetch regardless of the last one, so the values just written are
        // picked up. The two ticks let the fetch and then the chained activate finish.
        FirebaseRemoteConfig.getInstance().fetch(0).continueWithTask { FirebaseRemoteConfig.getInstance().activate() }
        TestSupport.tick()
        TestSupport.tick()
    }

    private fun startMain(intent: Intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)) =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

    @Test
    fun ipLookupStoresTheSignedInUsersLocation() {
        // A local HTTP server answers with a fixed JSON body. Its port goes into url_ip_address,
        // so the lookup reaches this server.
        val server = TestSupport.loopback { it.reply("""{"country":"SA","city":"Jeddah"}""", "application/json") }
        remoteConfig("""{"url_ip_address": "http://127.0.0.1:${server.address.port}/"}""")
        TestSupport.signIn()
        startMain()
        TestSupport.waitFor { TestSupport.doc("users/$UID")!!["location"] != null }
        // The stored location is a map with the same fields as the server's reply.
        assertEquals(mapOf("country" to "SA", "city" to "Jeddah"), TestSupport.doc("users/$UID")!!["location"])
        // stop(0) closes the server without waiting for open exchanges.
        server.stop(0)
    }

    @Test
    fun imageCacheIsClearedOnceTheConfiguredDaysHavePassed() {
        remoteConfig("""{"enabled_images_cache": true, "cache_update_days": 7}""")
        // Ten days ago is past the configured 7, so a clear is due.
        val tenDaysAgo = Timestamp(Date(System.currentTimeMillis() - 10 * 86_400_000L))
        TestSupport.db.document("users/$UID").update("last_clear_cache", tenDaysAgo)
        // The clear runs when the splash is released (Keys/Keys loaded) after the user's document was read:
        // hold the keys back until then.
        TestSupport.db.document("Keys/Keys").delete()
        TestSupport.signIn()
        // Set to null so the wait below can tell when the user's data has been read again.
        Common.watchedEpisodesList = null
        startMain()
        TestSupport.waitFor { Common.watchedEpisodesList != null }
        // Set only after watchedEpisodesList is filled, which keeps the order the clear depends
        // on.
        Common.isLoadedRef = true
        TestSupport.waitFor { TestSupport.doc("users/$UID")!!["last_clear_cache"] != tenDaysAgo }
        val cleared = TestSupport.doc("users/$UID")!!["last_clear_cache"] as Timestamp
        // The new value must be within a minute of now, showing it was written during this run.
        assertTrue(System.currentTimeMillis() - cleared.toDate().time < 60_000)
    }

    @Test
    fun characterLinkOpensTheCharacterScreen() {
        // The link carries the id as character-5001+3. The screen is expected to receive mal_id
        // "5001" and fragment 21.
        val deepLink = "https://share-links.example/character?id=character-5001+3"
        // The deep link is passed encoded, as the link parameter of an outer URL.
        val link = Uri.parse("https://links.example/?link=" + Uri.encode(deepLink))
        val main = startMain(Intent(Intent.ACTION_VIEW, link, ApplicationProvider.getApplicationContext(), MainActivity::class.java))
        val started = Start.value {
            // Started intents are taken one at a time until one targets ActivityFragment; the rest
            // are skipped. The sequence ends when nextStartedActivity returns null.
            generateSequence { shadowOf(main).nextStartedActivity }.firstOrNull { it.component?.className == ActivityFragment::class.java.name }
        }
        assertEquals(21, started.getIntExtra("fragment", 0))
        assertEquals("5001", started.getStringExtra("mal_id"))

        // A link without "=id+type" opens nothing.
        val bare = Uri.parse("https://links.example/?link=" + Uri.encode("https://share-links.example/character"))
        val other = startMain(Intent(Intent.ACTION_VIEW, bare, ApplicationProvider.getApplicationContext(), MainActivity::class.java))
        // Ten rounds of a tick and a 50 ms sleep give the link handling time to run before the
        // check that nothing was opened.
        repeat(10) { TestSupport.tick(); Thread.sleep(50) }
        assertTrue(generateSequence { shadowOf(other).nextStartedActivity }.none { it.component?.className == ActivityFragment::class.java.name })
    }
}
