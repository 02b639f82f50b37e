/*
 * Checks what MainActivity does at start for a signed-in user after Acct.freshStart. It writes
 * this device's id and the messaging token into users/$UID. When Remote Config turns blocking on
 * and bannedList holds a ban for this device, it shows the blocking dialog, or it lifts the block
 * if the ban has ended. deviceId rebuilds the id the app is matched against, and banThisDevice
 * stores a ban under that id with its unblocking time.
 */
package org.calretra

import android.os.Build
import android.view.View
import android.widget.TextView
import com.google.firebase.Timestamp
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.util.Date
import org.calretra.TestSupport.UID
import org.calretra.TestSupport.doc
import org.calretra.TestSupport.done
import org.calretra.Acct.freshStart
import org.calretra.TestSupport.waitFor
import org.calretra.TestSupport.put
import org.calretra.Utils.Common
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** MainActivity's start for a signed-in user: jobs 3 (device ban; a disabled account: AuthTest) and 4 (device id + token). */
@RunWith(RobolectricTestRunner::class)
class DeviceTest {
    /** The id MainActivity matches against bannedList: ANDROID_ID followed by twelve build fields joined with "+". */
    private fun deviceId() = "5e1c0ffee0d1ce42" + listOf(Build.BOARD, Build.BRAND, Build.DEVICE, Build.DISPLAY, Build.HOST, Build.ID,
        Build.MANUFACTURER, Build.MODEL, Build.PRODUCT, Build.TAGS, Build.TYPE, Build.USER).joinToString("+")

    /** Blocking switched on (Remote Config activate_blocking; the IP lookup off) and this device in bannedList until [untilMs]. */
    private fun banThisDevice(untilMs: Long) {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("activate_blocking" to true, "url_ip_address" to "null"))
        // The ban document's id and its uniqueId_list both use the device id, and
        // the_date_of_unblocking is a Timestamp built from untilMs.
        put("bannedList/${deviceId()}", mapOf("uniqueId_list" to listOf(deviceId()), "title" to "Blocked for a while",
            "text" to "Too many reports", "time_left" to "Time left", "the_date_of_unblocking" to Timestamp(Date(untilMs))))
    }

    @Test
    fun startStoresDeviceIdAndTokenInTheUser() {
        freshStart()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // A token equal to the string "null" counts as not written yet, so the wait lasts until
        // both the real token and uniqueId_1 are stored.
        waitFor("device id and token in users/$UID") { doc("users/$UID")!!.let { it["token"] != "null" && it["uniqueId_1"] != null } }
        val user = doc("users/$UID")!!
        assertEquals(deviceId(), user["uniqueId_1"])
        // uniqueId_list must hold both the device id and the hash_code_unique_id value stored
        // beside it in the same user document.
        assertTrue((user["uniqueId_list"] as List<*>).containsAll(listOf(deviceId(), user["hash_code_unique_id"])))
        // done gives the token task's result, which must match the stored token.
        assertEquals(done(FirebaseMessaging.getInstance().token), user["token"])
        assertEquals("Test User", Common.name)
    }

    @Test
    fun bannedDeviceGetsTheBlockingDialogWithItsCountdown() {
        freshStart()
        // The ban ends 2 days and 1 hour from now; by the time the dialog computes it, a little
        // less is left, so the countdown reads 2 days, 0 hours, 59 minutes.
        banThisDevice(untilMs = System.currentTimeMillis() + 2 * 86_400_000L + 3_600_000L)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the blocking dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Blocked for a while", dialog.findViewById<TextView>(R.id.tvTitleBlock).text.toString())
        assertEquals("Too many reports", dialog.findViewById<TextView>(R.id.tvTextBlock).text.toString())
        assertTrue(dialog.findViewById<TextView>(R.id.tvTimeBlock).text.startsWith("Time left\n2 يوم 0 ساعة 59 دقيقة"))
        assertTrue(Common.userBlocked)
        // Its one button, "close the app", closes it.
        dialog.findViewById<View>(R.id.btnCloseApp).performClick()
        assertTrue(main.isFinishing)
    }

    @Test
    fun expiredBanLiftsTheBlock() {
        freshStart()
        // userBlocked starts true and the ban ended a minute ago; the start must clear the flag
        // and show no dialog.
        Common.userBlocked = true
        banThisDevice(untilMs = System.currentTimeMillis() - 60_000L)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor("the block lifted") { !Common.userBlocked }
        assertNull(ShadowDialog.getLatestDialog())
    }
}
