/*
 * Covers another user's profile screens: following and unfollowing from the profile, the follower
 * list reached from it, and that user's public anime list. `setUp` resets the account state and
 * writes the other user's document. Each test writes the Firestore entries its screen reads, opens
 * the screen by fragment number, and polls until the expected text shows up.
 */
package org.calretra

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.Timestamp
import org.calretra.TestSupport.UID
import org.calretra.TestSupport.doc
import org.calretra.Acct.freshStart
import org.calretra.TestSupport.waitFor
import org.calretra.TestSupport.put
import org.calretra.TestSupport.screen
import org.calretra.Acct.shows
import org.calretra.Acct.text
import org.calretra.ui.fragmentsActivity.ActivityFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Another user's screens: jobs 33 (profile f22 and follow), 34 (followers f35), 36 (public lists f23). */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    /**
     * The uid of the profile being viewed, used in every document path below.
     */
    private val other = "otherUser01"

    @Before
    fun setUp() {
        freshStart()
        // Stores 2 followers for this user, which the profile must show as "2". The username shows
        // up on the profile only through this document.
        put("users/$other", mapOf("uid" to other, "name" to "Other Person", "username" to "other_person", "token" to "null",
            "profile_picture" to "null", "image_path" to "/users/$other/myPictures/profile_picture", "followers" to 2L, "following" to 0L))
    }

    /** The profile as the app opens it: uid and name only (a forum author's picture, a followers row …), no username. */
    private fun profile(p: ActivityFragment = screen(22, "uid" to other, "name" to "Other Person")): ActivityFragment = p.also {
        // Both checks are needed: the name comes from the user document, and the follow label only
        // appears once the follow state has been read.
        waitFor("the profile and its follow state") { p.text(R.id.tv_name_user_profile) == "Other Person" && p.text(R.id.btnFollow) == "متابعة" }
    }

    @Test
    fun profileOpenedFromMyFollowersListFollows() {
        // One entry in the signed-in user's followers gives the followers screen (fragment 35) one
        // row to tap.
        put("followers/$UID/myFollowers/$other", mapOf("uid" to other, "name" to "Other Person", "username" to "other_person", "profile_picture" to "null"))
        val list = screen(35, "uid" to UID, "type" to "followers")
        waitFor("my follower's row") { list.shows("Other Person") }
        // Tapping the row starts the profile activity, which is built from the recorded intent.
        list.findViewById<RecyclerView>(R.id.recyclerViewFollowers).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val profile = profile(screen(shadowOf(list).nextStartedActivity))
        // The intent carries no username, so this handle must come from the user document.
        assertEquals("@other_person", profile.text(R.id.tv_username_user_profile))
        assertEquals("2", profile.text(R.id.tvCountFollowers))
        profile.findViewById<TextView>(R.id.btnFollow).performClick()
        waitFor("the unfollow button") { profile.text(R.id.btnFollow) == "إلغاء المتابعة" }
        // Following writes an entry under my following list. It holds the followed user's uid and
        // name, plus a `my_info` map with the signed-in user's own name.
        val entry = doc("following/$UID/myFollowing/$other")!!
        assertEquals(other, entry["uid"])
        assertEquals("Other Person", entry["name"])
        assertEquals("Test User", (entry["my_info"] as Map<*, *>)["name"])
        // Unfollowing asks first, then deletes the entry.
        profile.findViewById<TextView>(R.id.btnFollow).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // After the confirm button, the label goes back to the follow text and the entry is
        // deleted.
        waitFor("the follow button") { profile.text(R.id.btnFollow) == "متابعة" }
        assertNull(doc("following/$UID/myFollowing/$other"))
    }

    @Test
    fun followersOfAProfileAreListed() {
        // Two followers of the other user. fan02's username is the string "null", so the test
        // checks only its name.
        put("followers/$other/myFollowers/fan01", mapOf("uid" to "fan01", "name" to "First Fan", "username" to "first_fan", "profile_picture" to "null"))
        put("followers/$other/myFollowers/fan02", mapOf("uid" to "fan02", "name" to "Second Fan", "username" to "null", "profile_picture" to "null"))
        val profile = profile()
        // Tapping the followers area starts fragment 35 for this profile. The followers activity
        // is built from that intent.
        profile.findViewById<View>(R.id.linearFollowers).performClick()
        val next = shadowOf(profile).nextStartedActivity
        assertEquals(35, next.getIntExtra("fragment", 0))
        val followers = Robolectric.buildActivity(ActivityFragment::class.java, next).setup().get()
        waitFor("both followers") { followers.shows("First Fan") && followers.shows("@first_fan") && followers.shows("Second Fan") }
    }

    @Test
    fun publicListShowsItsAnime() {
        // One entry in the user's favoriteTV list. Fragment 23 is opened with the list's title as
        // `type`.
        put("MyList/$other/favoriteTV/1001", mapOf("id" to 1001L, "name" to "Sky Garden", "type" to "TV",
            "image_url" to "file:///data/local/1001.jpg", "time" to Timestamp.now()))
        val list = screen(23, "uid" to other, "type" to "أنمياتي المفضلة")
        waitFor("the list's anime") { list.shows("Sky Garden") }
    }
}
