/*
 * Robolectric tests of the sign-in and sign-up screens against the seeded Auth and Firestore data,
 * with each test starting signed out. Two helpers fill in a screen's fields and press its button,
 * then return the activity without waiting. Each test then waits for the asynchronous result and
 * checks the Auth user, the users document, toasts, dialogs or the next started activity. Error
 * cases are told apart by the text of the toast or dialog that appears.
 */
package org.calretra

import android.widget.EditText
import android.widget.TextView
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.FirebaseMessaging
import org.calretra.TestSupport.UID
import org.calretra.TestSupport.doc
import org.calretra.TestSupport.done
import org.calretra.Acct.freshStart
import org.calretra.TestSupport.waitFor
import org.calretra.Utils.Common
import org.calretra.ui.fragmentsActivity.ActivityFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Jobs 8 (sign in) and 9 (sign up), and the errors they tell apart by the Auth messages. */
@RunWith(RobolectricTestRunner::class)
class AuthTest {
    @Before
    fun setUp() = freshStart(signedIn = false)

    /**
     * Returns right after the click, so callers wait for the outcome themselves.
     */
    private fun signIn(email: String, password: String): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.ed_email_login).setText(email)
        login.findViewById<EditText>(R.id.ed_pass_login).setText(password)
        login.findViewById<TextView>(R.id.btn_login).performClick()
        return login
    }

    /**
     * Both password fields get the same value, so only the email decides the outcome.
     */
    private fun signUp(email: String): SignUpActivity {
        val signUp = Robolectric.buildActivity(SignUpActivity::class.java).setup().get()
        signUp.findViewById<EditText>(R.id.ed_name_signUp).setText("New Member")
        signUp.findViewById<EditText>(R.id.ed_email_signUp).setText(email)
        signUp.findViewById<EditText>(R.id.ed_pass_signUp).setText("secret77")
        signUp.findViewById<EditText>(R.id.ed_pass_confirm_signUp).setText("secret77")
        signUp.findViewById<TextView>(R.id.btn_signUp).performClick()
        return signUp
    }

    @Test
    fun signInWithSeededAccountOpensMyAccount() {
        val login = signIn("test@example.com", "password123")
        // Signing in writes the device token into the user's document; the wait ends once the
        // field no longer holds the "null" placeholder.
        waitFor("the signed-in user's token") { doc("users/$UID")!!["token"] != "null" }
        assertEquals(UID, FirebaseAuth.getInstance().currentUser!!.uid)
        // The stored token has to equal this device's FCM token.
        assertEquals(done(FirebaseMessaging.getInstance().token), doc("users/$UID")!!["token"])
        val next = shadowOf(login).nextStartedActivity
        assertEquals(ActivityFragment::class.java.name, next.component!!.className)
        // The next screen is ActivityFragment with fragment 3, the account screen that AccountTest
        // also opens.
        assertEquals(3, next.getIntExtra("fragment", 0))
        assertTrue(Common.returnFromLogin && login.isFinishing)
    }

    @Test
    fun googleButtonStartsTheGoogleSignIn() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<TextView>(R.id.btn_login_google).performClick()
        // No credentials are entered: the click alone has to start Google's sign-in activity.
        assertEquals(SignInHubActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
    }

    @Test
    fun authErrorsFollowTheAuthMessages() {
        // Wrong password: the Auth message equals R.string.password_is_invalid, so the "wrong email or password" toast shows.
        val login = signIn("test@example.com", "wrong-password")
        // Waiting for any toast first means the next assertion reports the actual text if it
        // differs.
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("البريد الإلكتروني أو كلمة المرور خاطئة", ShadowToast.getTextOfLatestToast())
        assertNull(FirebaseAuth.getInstance().currentUser)
        // A failed sign-in starts no other screen.
        assertNull(shadowOf(login).nextStartedActivity)
        // A disabled account: its users document's message is shown.
        signIn("disabled@example.com", "password123")
        // The dialog text is read from the platform's message view in the latest dialog.
        waitFor("the disabled-account dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("Account disabled for spam",
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        assertNull(FirebaseAuth.getInstance().currentUser)
        // Signing up with a registered email: the Auth message equals R.string.email_is_already.
        signUp("test@example.com")
        waitFor { ShadowToast.getTextOfLatestToast() == "يوجد مستخدم مسجل بهذا البريد الإلكتروني" }
        // The three error cases run one after another in this test, and each leaves nobody signed
        // in.
        assertNull(FirebaseAuth.getInstance().currentUser)
    }

    @Test
    fun signUpCreatesTheUserDocument() {
        val signUp = signUp("new.member@example.com")
        waitFor("the next screen") { signUp.isFinishing }
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        val user = doc("users/$uid")!!
        assertEquals("New Member", user["name"])
        assertEquals("new.member@example.com", user["email"])
        assertEquals(uid, user["uid"])
        // Worked example: a generated username is user_ followed by exactly nine digits, such as
        // user_123456789.
        assertTrue(user["username"].toString().matches(Regex("user_\\d{9}")))
        // uniqueId_list has to hold only the single id stored in uniqueId_1.
        assertEquals(listOf(user["uniqueId_1"]), user["uniqueId_list"])
        val next = shadowOf(signUp).nextStartedActivity
        assertEquals(3, next.getIntExtra("fragment", 0))
        // The Auth display name is set asynchronously, after the screen has finished, so it is
        // polled rather than asserted once.
        waitFor("the display name") { FirebaseAuth.getInstance().currentUser!!.displayName == "New Member" }
    }
}
