/*
 * Signs a user in with email and password or with a Google account through Firebase
 * Authentication, then opens the main fragment screen or closes itself. Both sign-in paths end in
 * `retrieveAndStoreToken`, which writes the messaging token into the user's Firestore document. A
 * Google sign-in also checks whether that document exists and, if not, builds it in
 * `createProfile`, including device identifiers from `getUniqueId` and `getUniqueIdWithSerial`. A
 * sign-in rejected because the account is disabled is followed by a lookup of the user's document
 * by email, to show the stored reason in a dialog. The progress bar is shown when a sign-in starts
 * and hidden on each finishing callback.
 */
package org.calretra

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.util.Patterns
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.FirebaseMessaging
import java.util.UUID
import org.calretra.Utils.Common
import org.calretra.databinding.ActivityLoginBinding
import org.calretra.ui.fragmentsActivity.ActivityFragment

class LoginActivity : AppCompatActivity() {

    private val TAG: String = "LoginActivityTAG"
    private lateinit var binding: ActivityLoginBinding
    /**
     * Firestore handle made at construction and shared by the users queries, the profile write and
     * the token update.
     */
    private val db = FirebaseFirestore.getInstance()
    /**
     * Assigned in onCreate; `onResume` reads it, which is safe because onCreate always runs first.
     */
    private lateinit var auth: FirebaseAuth
    private lateinit var googleSignInClient: GoogleSignInClient

    /**
     * Registered as a property initializer, so it is in place before the activity starts, as the
     * Activity Result API requires. A cancelled or failed Google picker surfaces as an
     * ApiException from `getResult`.
     */
    private val launchLoginActivity =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->

            val task = GoogleSignIn.getSignedInAccountFromIntent(result.data)
            try {
                // Google Sign In was successful, authenticate with Firebase
                val account = task.getResult(ApiException::class.java)
                // Hands over to Firebase; the progress bar stays visible until that chain's
                // callbacks hide it.
                firebaseAuthWithGoogle(account)
            } catch (e: ApiException) {
                // Google Sign In failed, update UI appropriately
                binding.progressLogin.visibility = View.GONE
                // A duration of -1 equals Snackbar.LENGTH_SHORT.
                Snackbar.make(binding.mainLayout,"فشل في التسجيل حاول مرة اخرى",-1).show()
                Log.w(TAG, "Google sign in failed", e)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Loads the font from assets on each onCreate; it is then applied to the toolbar title and
        // each button and link below.
        val typeface: Typeface = Typeface.createFromAsset(assets,"fonts/arabic_kufi.ttf")
        setSupportActionBar(binding.toolbarLogin)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle("")
        binding.titleToolbarLogin.setTypeface(typeface)

        auth = FirebaseAuth.getInstance()

        binding.btnLogin.setTypeface(typeface)
        binding.btnLoginGoogle.setTypeface(typeface)
        binding.tvCreateAccount.setTypeface(typeface)
        binding.tvForgetPass.setTypeface(typeface)
        binding.tvOr.setTypeface(typeface)


        // google login code
        val gso: GoogleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build()

            // The ID token requested through `default_web_client_id` is what
            // `firebaseAuthWithGoogle` later turns into a Firebase credential.
            googleSignInClient = GoogleSignIn.getClient(this, gso)

        binding.btnLoginGoogle.setOnClickListener {
            // Stops before the Google picker opens when there is no connection, so no progress bar
            // is left showing.
            if (!Common.isInternetAvailable(this)) {

                Toast.makeText(this, resources.getString(R.string.no_internet), Toast.LENGTH_SHORT)
                    .show()
                return@setOnClickListener

            } else {
                signInGoogle()
            }
        }

        binding.btnLogin.setOnClickListener {
            val internet = Common.isInternetAvailable(this)
            if (!internet) {
                Toast.makeText(this, resources.getString(R.string.no_internet), Toast.LENGTH_SHORT)
                    .show()
                return@setOnClickListener
            }

            // Both fields are trimmed, so surrounding spaces neither fail the email pattern nor
            // count toward the password length.
            val email = binding.edEmailLogin.getText().toString().trim()
            val pass = binding.edPassLogin.getText().toString().trim()

            // The checks run in order and stop at the first failure, so only one field shows an
            // error at a time.
            if (email.isEmpty()) {
                binding.edEmailLogin.setError("هذا الحقل مطلوب !")
                binding.edEmailLogin.requestFocus()
                return@setOnClickListener
            } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                binding.edEmailLogin.setError("البريد الإلكتروني غير صالح !")
                binding.edEmailLogin.requestFocus()
                return@setOnClickListener
            } else if (pass.length <= 5) {
                binding.edPassLogin.setError("يجب ان تكون كلمة المرور على الأقل 6 احرف او ارقام")
                binding.edPassLogin.requestFocus()
                return@setOnClickListener
            } else {

                signIn(email, pass)

            }
        }

        binding.tvCreateAccount.setOnClickListener {
            val i = Intent(this, SignUpActivity::class.java)
            // The extra key "fragment" with value 3 is the same one passed to ActivityFragment
            // after sign-in.
            i.putExtra("fragment", 3)
            startActivity(i)
        }
        binding.tvForgetPass.setOnClickListener {
           showAlertForgetPass()
        }
    }

    private fun showAlertForgetPass() {
        val builder = AlertDialog.Builder(this)
        // Inflated with a null parent because the dialog, not a view group, hosts the layout.
        val view = LayoutInflater.from(this).inflate(R.layout.layout_forget_pass, null)
        builder.setView(view)
        val dialog = builder.create()
        // Replaces the dialog window's background with a transparent color, so only the inflated
        // layout draws.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val edEmail = view.findViewById<EditText>(R.id.ed_email_pass_reset)
        val btnSendPassReset = view.findViewById<Button>(R.id.btn_send_pass_reset)
        val progressPassReset = view.findViewById<ProgressBar>(R.id.progress_pass_reset)
        dialog.show()
        btnSendPassReset.setOnClickListener {
            val email = edEmail.text.toString()
            if (email.isEmpty()) {
                edEmail.setError("هذا الحقل مطلوب !");
                edEmail.requestFocus();
                return@setOnClickListener
            } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                edEmail.setError("البريد الإلكتروني غير صالح !");
                edEmail.requestFocus();
                return@setOnClickListener
            } else {
                sendMessagePassReset(
                    email,
                    progressPassReset,
                    btnSendPassReset,
                    dialog
                )
            }
        }
    }

    private fun sendMessagePassReset(
        email: String,
        progress: ProgressBar,
        btnSend: Button,
        dialog: AlertDialog
    ) {
        // Disabling the button while the request runs stops repeated sends; both result branches
        // re-enable it.
        btnSend.isEnabled = false
        progress.visibility = View.VISIBLE
        auth.sendPasswordResetEmail(email).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                Log.d(TAG, "Email sent.")
                progress.visibility = View.GONE
                btnSend.isEnabled = true
                dialog.dismiss()
                Toast.makeText(this, "تم الإرسال. يرجى التحقق من بريدك الإلكتروني.", Toast.LENGTH_LONG).show()
            } else {
                val error = task.exception?.message.toString()
                progress.visibility = View.GONE
                btnSend.isEnabled = true
                // Matches the error by its whole message text against a string resource, so any
                // other wording falls to the generic failure toast.
                if (error == resources.getString(R.string.no_user)) {
                    Toast.makeText(this, "هذا البريد الإلكتروني غير مسجل في خوادمنا", Toast.LENGTH_LONG)
                        .show()
                } else {
                    Toast.makeText(this, "فشل في الإرسال يرجى المحاولة مرة اخرى", Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }
    }

    private fun signIn(email: String, pass: String) {
        binding.progressLogin.visibility = View.VISIBLE
        // `FirebaseAuth.getInstance()` returns the same singleton held in `auth`.
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, pass).addOnCompleteListener {
            if (it.isSuccessful) {
                // Runs asynchronously; the activity starts the next screen and finishes without
                // waiting for the token write.
                retrieveAndStoreToken()
                Toast.makeText(this, "تم تسجيل الدخول", Toast.LENGTH_SHORT).show()
                binding.progressLogin.visibility = View.GONE
                // Shared flag in Common, set on both sign-in paths (Google sets it in
                // `checkIfHEHasData`).
                Common.returnFromLogin = true
                val i = Intent(this, ActivityFragment::class.java)
                i.putExtra("fragment", 3)
                startActivity(i)
                finish()

            } else {
                // A disabled account is recognised only by this substring of the exception
                // message; the `!!` throws if the message is null.
                if (it.exception?.message!!.contains("The user account has been disabled")) {
                    db.collection("users")
                        .whereEqualTo("email", email)
                        .get()
                        .addOnSuccessListener { querySnapshot ->
                            binding.progressLogin.visibility = View.GONE
                            // Shown before the result is inspected, so the user sees it even when
                            // no document matches the email.
                            Snackbar.make(binding.mainLayout,"تم ايقاف حسابك.",Snackbar.LENGTH_LONG).show()
                            if (querySnapshot.isEmpty)
                                return@addOnSuccessListener

                            // Only the first matching document is read; any others with the same
                            // email are ignored.
                            val documentSnapshot: DocumentSnapshot = querySnapshot.documents[0]
                            // A missing field gives null, whose toString is "null", which
                            // `toBoolean` turns into false; only "true" in any letter case gives
                            // true.
                            val disabledAccount: Boolean =
                                documentSnapshot["disabled_account"].toString().toBoolean()
                            val messageDisabledAccount =
                                documentSnapshot["message_disabled_account"].toString()
                            if (disabledAccount)
                                    showDialogDisabledAccount(messageDisabledAccount)

                        }.addOnFailureListener { exception ->
                            binding.progressLogin.visibility = View.GONE
                            Snackbar.make(binding.mainLayout,"تم ايقاف حسابك.",Snackbar.LENGTH_LONG).show()
                        }

                } else {

                    binding.progressLogin.visibility = View.GONE
                    // Any failure other than the exact invalid-password message gets the generic
                    // error toast.
                    if (it.exception?.message.toString() == resources.getString(R.string.password_is_invalid)) {
                        Toast.makeText(
                            this,
                            "البريد الإلكتروني أو كلمة المرور خاطئة",
                            Toast.LENGTH_SHORT
                        ).show()

                    } else {
                        Toast.makeText(this, "خطأ في التسجيل ! حاول مرة اخرى", Toast.LENGTH_SHORT)
                            .show()
                    } // end else

                } // end else
            } // end else
        }// end addOnCompleteListener
    }

    private fun showDialogDisabledAccount(messageDisabledAccount: String) {

        val builder  = AlertDialog.Builder(this,R.style.MyDialogTheme)
        builder.setTitle("تم ايقاف حسابك")
        // `toString` of a missing field yields the text "null", so that value selects the built-in
        // default message.
        if (messageDisabledAccount != "null")
            builder.setMessage(messageDisabledAccount)
        else
            builder.setMessage("تم ايقاف حسابك لسوء استخدامك للتطبيق")
        builder.setPositiveButton("حسنا"){dialog , which ->
            dialog .dismiss()
        }
        builder.create()
        builder.show()

    }

    /**
     * Items other than the toolbar up arrow return false instead of going through the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return false
    }

    /**
     * The progress bar shown here is hidden by the launcher's error branch or by the callbacks in
     * `firebaseAuthWithGoogle` and `checkIfHEHasData`.
     */
    private fun signInGoogle() {
        binding.progressLogin.visibility = View.VISIBLE
        val signInIntent = googleSignInClient.signInIntent
        launchLoginActivity .launch(signInIntent)
    }
private fun firebaseAuthWithGoogle(acct: GoogleSignInAccount) {
        Log.d(TAG, "firebaseAuthWithGoogle:" + acct.id!!)

        // Only the ID token is passed; the access-token argument is null.
        val credential = GoogleAuthProvider.getCredential(acct.idToken, null)
        auth.signInWithCredential(credential)
            .addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    // For a returning user the token update lands on the existing document. For a
                    // new user it may run before the document exists; `createProfile` calls this
                    // again once its write succeeds.
                    retrieveAndStoreToken()
                    checkIfHEHasData()
                } else {

                        // Same disabled-account handling as the email path, except that a Google
                        // account without an email skips the Firestore lookup.
                        if (task.exception?.message!!.contains("The user account has been disabled")) {
                            if (acct.email == null) {
                                Snackbar.make(binding.mainLayout,"تم ايقاف حسابك.",Snackbar.LENGTH_LONG).show()
                                binding.progressLogin.visibility = View.GONE
                                return@addOnCompleteListener
                            }
                            db.collection("users")
                                .whereEqualTo("email", acct.email.toString())
                                .get()
                                .addOnSuccessListener { querySnapshot ->
                                    binding.progressLogin.visibility = View.GONE
                                    Snackbar.make(binding.mainLayout,"تم ايقاف حسابك.",Snackbar.LENGTH_LONG).show()
                                    if (querySnapshot.isEmpty)
                                        return@addOnSuccessListener

                                    val documentSnapshot: DocumentSnapshot =
                                        querySnapshot.documents[0]
                                    val disabledAccount: Boolean =
                                        documentSnapshot["disabled_account"].toString().toBoolean()
                                    val messageDisabledAccount =
                                        documentSnapshot["message_disabled_account"].toString()
                                    if (disabledAccount)
                                        showDialogDisabledAccount(messageDisabledAccount)

                                }.addOnFailureListener { exception ->
                                    binding.progressLogin.visibility = View.GONE
                                    Snackbar.make(binding.mainLayout,"تم ايقاف حسابك.",Snackbar.LENGTH_LONG).show()
                                }
                        } else {
                            // If sign in fails, display a message to the user.
                            binding.progressLogin.visibility = View.GONE
                            Log.w(TAG, "signInWithCredential:failure", task.exception)
                        }
                }
            }
    }

    /**
     * Decides between first-time setup and a normal entry by reading `users/{uid}`. Setting
     * `returnFromLogin` first means it is true on every branch.
     */
    private fun checkIfHEHasData() {
        Common.returnFromLogin = true
        db.collection("users").document(auth.currentUser!!.uid).get()
            .addOnSuccessListener { value ->
                if (value["uid"].toString() == "null") {
                    createProfile(auth.currentUser!!)
                } else {
                    binding.progressLogin.visibility = View.GONE
                    Log.d(TAG, "signInWithCredential:success")
                    Snackbar.make(binding.mainLayout,"تم التسجيل بنجاح : "+auth.currentUser!!.email,-1).show()
                    val i = Intent(this,ActivityFragment::class.java)
                    i.putExtra("fragment" ,3)
                    startActivity(i)
                    finish()
                }
            }.addOnFailureListener {
                binding.progressLogin.visibility = View.GONE
                Log.d(TAG, "signInWithCredential:success")
                val user = auth.currentUser
                Snackbar.make(binding.mainLayout,"تم التسجيل بنجاح : "+user!!.email,-1).show()
                finish()
            }
    }

    // Device id built from ANDROID_ID plus the build properties
    @SuppressLint("HardwareIds")
    private fun getUniqueId(): String {
        // Joins the build properties with "+" into one descriptive string; the same expression is
        // rebuilt in `getUniqueIdWithSerial` and `createProfile`.
        val devIDShort = (Build.BOARD + "+" + Build.BRAND +
                "+" + Build.DEVICE + "+" +
                Build.DISPLAY + "+" + Build.HOST +
                "+" + Build.ID + "+" + Build.MANUFACTURER
                + "+" + Build.MODEL + "+" + Build.PRODUCT
                + "+" + Build.TAGS + "+" + Build.TYPE + "+"
                + Build.USER)

        // ANDROID_ID is a per-device settings value; reading it is what the HardwareIds lint
        // warning flags, hence the suppression.
        val uniquePseudoID = Settings.Secure.getString(
            contentResolver,
            Settings.Secure.ANDROID_ID
        )
        Log.d(TAG, "device id: $uniquePseudoID$devIDShort")


        // return unique id
        return uniquePseudoID + devIDShort

    }

    // Device id as a UUID from the build properties and the serial number
    private fun getUniqueIdWithSerial(): String {
        // A fixed "35" followed by one digit per property, each the length mod 10. For example, a
        // BOARD of "goldfish" (8 chars) adds "8" and a MODEL of 11 chars adds "1".
        val m_szDevIDShort = ("35" +
                Build.BOARD.length % 10 + Build.BRAND.length % 10 +
                Build.CPU_ABI.length % 10 + Build.DEVICE.length % 10 +
                Build.MANUFACTURER.length % 10 + Build.MODEL.length % 10 +
                Build.PRODUCT.length % 10)

        var serial: String
        try {
            // Reads Build.SERIAL by reflection; `[null]` reads it as a static field. Any
            // reflection error goes to the catch block.
            serial = Build::class.java.getField("SERIAL")[null].toString()
            Log.d(TAG, "S: " + serial)
            if (serial == "unknown") {
                val devIDShort = (Build.BOARD + "+" + Build.BRAND +
                        "+" + Build.DEVICE + "+" +
                        Build.DISPLAY + "+" + Build.HOST +
                        "+" + Build.ID + "+" + Build.MANUFACTURER
                        + "+" + Build.MODEL + "+" + Build.PRODUCT
                        + "+" + Build.TAGS + "+" + Build.TYPE + "+"
                        + Build.USER)
                // The two 32-bit string hash codes are widened to Long (sign-extended) and used as
                // the UUID's most and least significant halves. The result depends only on build
                // values, so it is the same on each call on the same build.
                return UUID(m_szDevIDShort.hashCode().toLong(), devIDShort.hashCode().toLong()).toString()
            } else {
                return UUID(m_szDevIDShort.hashCode().toLong(), serial.hashCode().toLong()).toString()
            }

        } catch (exception: Exception) {
            val devIDShort = (Build.BOARD + "+" + Build.BRAND +
                    "+" + Build.DEVICE + "+" +
                    Build.DISPLAY + "+" + Build.HOST +
                    "+" + Build.ID + "+" + Build.MANUFACTURER
                    + "+" + Build.MODEL + "+" + Build.PRODUCT
                    + "+" + Build.TAGS + "+" + Build.TYPE + "+"
                    + Build.USER)
            // The same fallback as the "unknown" case, so a failed serial read and an unknown
            // serial produce the same UUID.
            serial = devIDShort
            return UUID(m_szDevIDShort.hashCode().toLong(), serial.hashCode().toLong()).toString()

        }

    }

    /**
     * Member extension on IntRange that takes precedence over the standard library's `random`
     * inside this class. For 100000000..900000000 it scales Math.random() by 800000001 and adds
     * 100000000, then truncates, giving a value from 100000000 through 900000000.
     */
    fun IntRange.random() =
        (Math.random() * (endInclusive + 1 - start) + start).toInt()






    /**
     * Builds the first Firestore document for a new Google user, then closes the activity whether
     * or not the write succeeds.
     */
    private fun createProfile(user: FirebaseUser) {
        val profile: MutableMap<String, Any?> = HashMap()

        profile["name"] = user.displayName
        profile["displayNameFromGoogle"] = user.displayName
        profile["email"] = user.email
        profile["uid"] = user.uid
        profile["is_updated_image"] = true
        // Stores the text "null" rather than a real null, matching the "null" text checks used
        // elsewhere for missing values.
        profile["profile_picture"] = "null"
        // Built from `auth.currentUser`, which is the same account as `user` when called from
        // `checkIfHEHasData`.
        profile["image_path"] = "/users/" + auth.currentUser?.uid + "/myPictures/profile_picture"

        // creation time of the user account
        try {
            val metadata = auth.currentUser!!.metadata
            // Creation time of the Firebase account in milliseconds since the epoch; any exception
            // here leaves the field out of the profile.
            val creationTimestamp = metadata!!.creationTimestamp
            profile["creationTimestamp"] = creationTimestamp
        } catch (_: Exception) {
        }

        // default username: user_ + random number
        try {
            val number = (100000000..900000000).random()
            profile["username"] = "user_$number"
        } catch (_: Exception) {
        }

        // The identifiers are also kept in Common so other screens can read them without querying
        // Firestore.
        val uniqueID = getUniqueId()
        Common.uniqueId = uniqueID
        profile[Common.uniqueIdName] = uniqueID

        val uniqueIdWithSerial = getUniqueIdWithSerial()
        Common.uniqueIdWithHashCode = uniqueIdWithSerial
        val devIDShort = (Build.BOARD + "+" + Build.BRAND +
                "+" + Build.DEVICE + "+" + Build.DISPLAY + "+" +
                Build.HOST + "+" + Build.ID + "+" +
                Build.MANUFACTURER + "+" +
                Build.MODEL + "+" + Build.PRODUCT + "+" +
                Build.TAGS + "+" + Build.TYPE + "+" + Build.USER)
        profile["hash_code_unique_id"] = uniqueIdWithSerial
        profile["info_device"] = devIDShort
        // Used inside a plain `set`, which replaces the whole document, so the list starts with
        // just this one ID.
        profile["uniqueId_list"] = FieldValue.arrayUnion(uniqueID)
        db.collection("users")
            .document(user.uid)
            .set(profile)
            .addOnCompleteListener {
                // The token is written only after a successful profile write, because Firestore's
                // `update` fails on a document that does not yet exist.
                if (it.isSuccessful) retrieveAndStoreToken()
                binding.progressLogin.visibility = View.GONE
                Log.d(TAG, "signInWithCredential:success")
                Snackbar.make(
                    binding.mainLayout,
                    "تم التسجيل بنجاح : " + user.email, Snackbar.LENGTH_SHORT
                ).show()
                // Finishes without starting ActivityFragment, unlike the returning-user branch.
                finish()
            }
    }

    private fun retrieveAndStoreToken() {
        // Fetches the current messaging registration token; on failure it logs and writes nothing.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.w(TAG, "Fetching FCM registration token failed", task.exception)
                return@addOnCompleteListener
            }
            val token = task.result
            Log.d(TAG, token)
            // Held in Common as well as written to Firestore.
            Common.token = token
            // Sets the current token and adds it to `token_list` only if absent, so signing in
            // again on the same device does not duplicate it.
            db.collection("users").document(auth.currentUser!!.uid)
                .update(
                    "token",
                    token,
                    "token_list",
                    FieldValue.arrayUnion(token)
                )
        }
    }

    /**
     * Any signed-in user causes the screen to close when it resumes, for example on return from
     * SignUpActivity after an account was created.
     */
    override fun onResume() {
        super.onResume()
        if (auth.currentUser != null)
            finish()
    }
}
