/*
 * Robolectric tests of the signed-in user's account screens, run against the seeded test store.
 * Before each test the store is reset and the seeded user is signed in. Each test then seeds or
 * edits Firestore documents, opens a screen by its fragment number, drives its views, waits for
 * the asynchronous loads and checks the resulting UI, the started intents or the stored documents.
 * When a screen opens another one, the test follows it by building an ActivityFragment from the
 * captured intent.
 */
package org.calretra

import android.net.Uri
import android.os.Looper
import android.util.Base64
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import java.io.File
import java.time.Duration
import java.util.Date
import org.calretra.TestSupport.UID
import org.calretra.TestSupport.doc
import org.calretra.TestSupport.done
import org.calretra.Acct.freshStart
import org.calretra.TestSupport.waitFor
import org.calretra.TestSupport.put
import org.calretra.TestSupport.screen
import org.calretra.Acct.shows
import org.calretra.Acct.text
import org.calretra.Utils.Common
import org.calretra.ui.fragmentsActivity.ActivityFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The signed-in user's own screens: jobs 31 (my account f3), 32 (edit profile f27), 35 (picture viewer f36), 47 (blocked accounts f38). */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    @Before
    fun setUp() = freshStart()

    /**
     * The profile fills in asynchronously, so the name check makes sure the screen has loaded
     * before a test reads it or clicks on it.
     */
    private fun myAccount(): ActivityFragment = screen(3).also { a -> waitFor("my profile") { a.text(R.id.tv_name) == "Test User" } }

    @Test
    fun myAccountShowsTheSignedInUser() {
        val account = myAccount()
        assertEquals("test@example.com", account.text(R.id.tv_email))
        assertEquals("@test_user", account.text(R.id.tv_username))
    }

    @Test
    fun editProfileSavesANewName() {
        val edit = screen(27)
        waitFor("the form") { edit.text(R.id.ed_name) == "Test User" }
        edit.findViewById<EditText>(R.id.ed_name).setText("Renamed User")
        edit.findViewById<View>(R.id.btnEditProfile).performClick()
        // The activity finishing marks the save as done; the document is read only after that.
        waitFor("the save") { edit.isFinishing }
        val user = doc("users/$UID")!!
        assertEquals("Renamed User", user["name"])
        assertEquals("test_user", user["username"])
        // The rename also stamps last_update_name, which sets the wait between renames checked in
        // the next test.
        assertTrue(user["last_update_name"] is Timestamp)
    }

    @Test
    fun editProfileKeepsTheRenameWaitAndUniqueUsernames() {
        // Worked numbers: with a 30-day wait and the last rename 10 days back (10 × 86,400,000
        // ms), 20 days remain. That is the number in the expected error text, and the name field
        // stays disabled.
        Common.NAME_UPDATE_DAYS = 30
        put("users/otherUser01", mapOf("uid" to "otherUser01", "name" to "Other Person", "username" to "taken_name"))
        done(FirebaseFirestore.getInstance().document("users/$UID")
            .update("last_update_name", Timestamp(Date(System.currentTimeMillis() - 10 * 86_400_000L))))
        val edit = screen(27)
        waitFor("the form") { edit.text(R.id.ed_name) == "Test User" }
        assertFalse(edit.findViewById<EditText>(R.id.ed_name).isEnabled)
        assertEquals("يمكنك تغيير اسمك بعد 20 يوم", edit.findViewById<TextInputLayout>(R.id.ed_name_InputText).error)
        // taken_name belongs to the other seeded user, so the save is refused with a toast and the
        // stored username stays test_user.
        edit.findViewById<EditText>(R.id.ed_username).setText("taken_name")
        edit.findViewById<View>(R.id.btnEditProfile).performClick()
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "الاسم مستخدم بالفعل" }
        assertEquals("test_user", doc("users/$UID")!!["username"])
    }

    @Test
    fun profilePictureOpensInTheViewer() {
        val png = File(RuntimeEnvironment.getApplication().filesDir, "profile_picture.png")
        // The Base64 image bytes are written to a local file so that the viewer loads a file URI
        // without network access.
        png.writeBytes(Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=", 0))
        val url = Uri.fromFile(png).toString()
        done(FirebaseFirestore.getInstance().document("users/$UID").update("profile_picture", url))
        val account = myAccount()
        account.findViewById<View>(R.id.profile_image).performClick()
        // The click only starts an intent, which carries fragment 36 and the picture URL; the
        // viewer is then built from that intent.
        val next = shadowOf(account).nextStartedActivity
        assertEquals(36, next.getIntExtra("fragment", 0))
        assertEquals(url, next.getStringExtra("profilePicture"))
        val viewer = Robolectric.buildActivity(ActivityFragment::class.java, next).setup().get()
        waitFor("the picture") { viewer.findViewById<ImageView>(R.id.ivProfilePicture).drawable != null }
    }

    /** The delete button works only once the box is ticked; the countdown then deletes the account. */
    @Test
    fun deleteAccountAfterTheBoxIsTicked() {
        // This flag is switched on for this test only, and freshStart switches it off again.
        Common.deleteAccountEnable = true
        val account = myAccount()
        shadowOf(account).clickMenuItem(R.id.delete_account)
        val dialog = ShadowDialog.getLatestDialog()
        val delete = dialog.findViewById<View>(R.id.btnDeleteAccount)
        // The delete button starts disabled and becomes enabled only when the box is ticked.
        assertFalse(delete.isEnabled)
        dialog.findViewById<CheckBox>(R.id.checkboxDeleteAccount).isChecked = true
        assertTrue(delete.isEnabled)
        delete.performClick()
        // Advances the main looper's clock by 21 seconds so the countdown runs out without real
        // waiting. Afterwards nobody is signed in and the uid is recorded under deleted_accounts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21))
        waitFor("the deletion") { account.isFinishing }
        assertEquals(null, FirebaseAuth.getInstance().currentUser)
        assertEquals(UID, doc("data/deleted_accounts/deleted_accounts/$UID")!!["uid"])
    }

    @Test
    fun blockedAccountsListsTheUsersIBlocked() {
        // profile_picture holds the string "null", the same placeholder that freshStart uses for
        // Common's user fields.
        put("users/blockedUser01", mapOf("uid" to "blockedUser01", "name" to "Noisy Neighbour", "username" to "noisy_one", "profile_picture" to "null"))
        done(FirebaseFirestore.getInstance().document("users/$UID").update("banned_them", listOf("blockedUser01")))
        val account = myAccount()
        // Waiting here keeps the menu click from racing the load of the banned list.
        waitFor("my banned list") { Common.isLoadedBannedList }
        shadowOf(account).clickMenuItem(R.id.blocked_accounts)
        val next = shadowOf(account).nextStartedActivity
        assertEquals(38, next.getIntExtra("fragment", 0))
        val blocked = Robolectric.buildActivity(ActivityFragment::class.java, next).setup().get()
        waitFor("the blocked user's row") { blocked.shows("Noisy Neighbour") && blocked.shows("@noisy_one") }
    }
}
