/*
 * Tests the signed-in user's lists and two other screens under Robolectric. Each test starts from
 * Misc.reset and a sign-in, seeds documents under the user's MyList path or sets up state, and
 * then opens a screen. Screens are opened either through the UI or directly by number with
 * Misc.screen. Rows are checked with Misc.assertRows, which only looks at the row texts found in
 * titles.
 */
package org.calretra

import android.Manifest
import android.content.Context
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.textfield.TextInputEditText
import org.calretra.TestSupport.UID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Date

/** My lists (37), settings (44) and contact us (45). */
@RunWith(RobolectricTestRunner::class)
class ListsTest {
    /**
     * The only row texts assertRows compares; every other text in a row is ignored.
     */
    private val titles = setOf("Sky Garden", "Night Harbor")

    @Before
    fun setUp() {
        Misc.reset()
        TestSupport.signIn()
    }

    /** More tab → My list (its default sheet) → favourite series: the newest added first. */
    @Test
    fun myFavouritesListTheNewestAddedFirst() {
        // time decides the order: 1003 was added later (2,000,000 ms) than 1001 (1,000,000 ms), so
        // Night Harbor is expected first.
        TestSupport.put("MyList/$UID/favoriteTV/1001", mapOf("id" to 1001, "name" to "Sky Garden", "type" to "TV", "year" to 2023, "time" to Date(1_000_000)))
        TestSupport.put("MyList/$UID/favoriteTV/1003", mapOf("id" to 1003, "name" to "Night Harbor", "type" to "TV", "year" to 2019, "time" to Date(2_000_000)))
        val main = Start.main()
        main.findViewById<View>(R.id.navigation_more).performClick()
        TestSupport.tick()
        // The My list button opens a sheet dialog. Its favourite-series button starts the list
        // screen, whose intent is then used to build that screen.
        main.findViewById<View>(R.id.btnMyList).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        val intent = Start.clickStarts(main, sheet.findViewById(R.id.btnFavoriteTV))
        val list = TestSupport.screen(intent).findViewById<RecyclerView>(R.id.recycler_view_my_list)
        Misc.assertRows(list, titles, listOf("Night Harbor", "Sky Garden"))
    }

    @Test
    fun watchedListShowsOnlyTheEntriesOfItsDocument() {
        // Two entries in the same collection: 1001 is marked watched_done and 1003 is marked
        // watching_now.
        TestSupport.put("MyList/$UID/myList/1001", mapOf("id" to 1001, "name" to "Sky Garden", "watched_done" to true, "time" to Date()))
        TestSupport.put("MyList/$UID/myList/1003", mapOf("id" to 1003, "name" to "Night Harbor", "watching_now" to true, "time" to Date()))
        // With document 3, only the watched_done entry, Sky Garden, is expected; the watching_now
        // entry is left out.
        val list = Misc.screen(8) { putExtra("document", 3) }.findViewById<RecyclerView>(R.id.recycler_view_myWatched)
        Misc.assertRows(list, titles, listOf("Sky Garden"))
    }

    @Test
    fun newEpisodesSwitchSubscribesAndStoresThePreference() {
        // Granted up front, so the switch is tested without depending on a permission prompt.
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val switch = Misc.screen(4).findViewById<SwitchCompat>(R.id.switchNotification)
        switch.performClick()
        // Waits for the switch to be enabled again after the click before reading the stored
        // preference and the toast.
        TestSupport.waitFor { switch.isEnabled }
        val prefs = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("save", Context.MODE_PRIVATE)
        assertTrue(prefs.getBoolean("switchNotification", false))
        assertEquals(ApplicationProvider.getApplicationContext<Context>().getString(R.string.msg_subscribed), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun contactMessageIsStoredUnderItsTitle() {
        val activity = Misc.screen(16)
        activity.findViewById<TextInputEditText>(R.id.edMessageContact).setText("Please add more movies")
        activity.findViewById<android.view.View>(R.id.btnSendContact).performClick()
        TestSupport.tick()
        // With no title chosen, the message is expected under contact/noTitle/noTitle. The query
        // is ticked so its result is ready before result is read.
        val messages = TestSupport.db.collection("contact/noTitle/noTitle").get().also { TestSupport.tick() }.result.documents
        assertEquals(listOf("Please add more movies"), messages.map { it["message"] })
        // single() also checks that exactly one message was stored.
        assertEquals(UID, messages.single()["uid"])
    }
}
