/*
 * Registers a new account. The sign-up button checks connectivity and validates the name, email
 * and password fields, then createAccount asks Firebase Authentication to create the user. On
 * success it starts two Firestore writes to users/<uid>: the messaging token, and a profile
 * document holding a random username and device identifiers built from Build fields and the
 * Android ID. It also starts a display-name update. When the profile write completes, a toast is
 * shown, ActivityFragment opens with extra "fragment" = 3, and this screen finishes. Common
 * receives the token and both device identifiers as shared values for other screens.
 */
package org.calretra

import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Patterns
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.exoplayer2.util.Log
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.UserProfileChangeRequest
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.FirebaseMessaging
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.calretra.Utils.Common
import org.calretra.databinding.ActivitySignUpBinding
import org.calretra.ui.fragmentsActivity.ActivityFragment

class SignUpActivity : AppCompatActivity() {
    private val TAG = "SignUpActivityTAG"
    private lateinit var binding: ActivitySignUpBinding
    private lateinit var auth: FirebaseAuth
    /**
     * Created with the activity instance and shared by createProfile and retrieveAndStoreToken for
     * every write to the "users" collection.
     */
    private val  db: FirebaseFirestore = FirebaseFirestore.getInstance()
     private lateinit var face:Typeface
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySignUpBinding.inflate(layoutInflater)
        setContentView(binding.root)

        auth = FirebaseAuth.getInstance()

        // Only face1 is applied below, to the toolbar title, the sign-up button and the
        // have-account link.
        face = Typeface.createFromAsset(assets, "fonts/font1.ttf");
        val face1 = Typeface.createFromAsset(assets, "fonts/arabic_kufi.ttf");

        setSupportActionBar(binding.toolbarSignUp)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = ""

        binding.titleToolbarLogin.typeface = face1
        binding.btnSignUp.typeface = face1
        binding.tvHaveAccount.typeface = face1

        // Checks run in a fixed order, and the first failure sets an error on its field, focuses
        // it and stops, so the user sees one problem at a time.
        binding.btnSignUp.setOnClickListener {
            if (!Common.isInternetAvailable(this)) {
                Toast.makeText(this, resources.getString(R.string.no_internet), Toast.LENGTH_SHORT)
                    .show()
                return@setOnClickListener
            }

            // The name is not trimmed, so surrounding spaces count toward its length limits.
            val name = binding.edNameSignUp.text.toString()
            val email = binding.edEmailSignUp.text.toString().trim()
            val pass = binding.edPassSignUp.text.toString().trim()
            val passConfirm = binding.edPassConfirmSignUp.text.toString().trim()

            if (name.isNotEmpty() && !name.isBlank()) {
                // Accepted names are 4 to 25 characters long; "Ali" (3) is rejected and "Omar" (4)
                // passes.
                if (name.length <= 3 || name.length > 25) {
                    binding.edNameSignUp.error = "الاسم غير صالح"
                    binding.edNameSignUp.requestFocus()
                    return@setOnClickListener
                }
            } else {
                binding.edNameSignUp.error = "هذا الحقل مطلوب !"
                binding.edNameSignUp.requestFocus()
                return@setOnClickListener
            }
            if (email.isNotEmpty() && !name.isBlank()) {
                if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    binding.edEmailSignUp.error = "البريد الإلكتروني غير صالح !"
                    binding.edEmailSignUp.requestFocus()
                    return@setOnClickListener
                }
            } else {
                binding.edEmailSignUp.error = "هذا الحقل مطلوب !"
                binding.edEmailSignUp.requestFocus()
                return@setOnClickListener
            }
            // Passwords are trimmed before this check, so at least six characters besides leading
            // or trailing spaces are needed; "12345" fails.
            if (pass.length <= 5) {
                binding.edPassSignUp.error =
                    "يجب ان تكون كلمة المرور على الأقل 6 احرف او ارقام"
                binding.edPassSignUp.requestFocus()
                return@setOnClickListener
            }
            if (passConfirm.length <= 5) {
                binding.edPassConfirmSignUp.error =
                    "يجب ان تكون كلمة المرور على الأقل 6 احرف او ارقام"
                binding.edPassConfirmSignUp.requestFocus()
                return@setOnClickListener
            }

            // Both fields get the error, and the confirm field keeps focus because it requests
            // focus last.
            if (pass != passConfirm) {
                binding.edPassSignUp.error = "لايوجد تطابق"
                binding.edPassSignUp.requestFocus()

                binding.edPassConfirmSignUp.error = "لايوجد تطابق"
                binding.edPassConfirmSignUp.requestFocus()
                return@setOnClickListener
            }
            createAccount(email, pass, name)

        }
        binding.tvHaveAccount.setOnClickListener { finish() }
    }

    /**
     * Math.random() lies in [0, 1) and is scaled by the count of values, end + 1 - start, then
     * shifted by start and truncated, giving start..end inclusive. For 100000000..900000000 the
     * width is 800000001, so the largest possible result is 900000000.
     */
    fun random(range: IntRange): Int {
        val start: Int = range.start
        val end: Int = range.endInclusive
        return (Math.random() * (end + 1 - start) + start).toInt()
    }

    private fun createAccount(email: String, password: String, name: String) {
        binding.progressSignUp.visibility = View.VISIBLE
        val auth = FirebaseAuth.getInstance()
        auth.createUserWithEmailAndPassword(email, password)
            .addOnCompleteListener {
                // The progress indicator stays visible on success and is hidden only by
                // createProfile's failure branch or replaced when the next screen opens.
                if (it.isSuccessful) {
                    val user = it.result.user
                    if (user == null) {
                        Toast.makeText(this, "حدث خطأ !", Toast.LENGTH_SHORT).show();
                        binding.progressSignUp.visibility = View.GONE
                        return@addOnCompleteListener
                    }

                    retrieveAndStoreToken() // add token to database if sign-up succeeds

                    createProfile(name, email, user)
                    // updateProfile returns a Task that is not awaited here, so the coroutine only
                    // starts the request; the catch covers only exceptions thrown while starting
                    // it.
                    CoroutineScope(Dispatchers.IO).launch {
                        try {
                            user.updateProfile(
                                UserProfileChangeRequest.Builder()
                                    .setDisplayName(name)
                                    .build()
                            )
                        } catch (_: Exception) {
                        }
                    }
                } else {
                    // A disabled account is recognized only by this text inside the exception
                    // message.
                    if (it.exception?.message!!.contains("The user account has been disabled")) {
                        binding.progressSignUp.visibility = View.GONE
                        Toast.makeText(
                            this,
                            "تم حظر هذا الحساب بسبب سوء الاستعمال",
                            Toast.LENGTH_LONG
                        ).show()
                    } else {
                        binding.progressSignUp.visibility = View.GONE
                        val error = it.exception?.message.toString()
                        Log.d(TAG, error)

                        // A duplicate email is detected by comparing the whole exception message
                        // with a string resource, so any other wording falls through to the
                        // generic error toast.
                        if (error == resources.getString(R.string.email_is_already)) {
                            Toast.makeText(
                                this,
                                "يوجد مستخدم مسجل بهذا البريد الإلكتروني",
                                Toast.LENGTH_SHORT
                            ).show();
                        } else {
                            Toast.makeText(
                                this,
                                "خطأ في التسجيل ! حاول مرة اخرى",
                                Toast.LENGTH_SHORT
                            ).show();
                        }
                    }
                }
            }
    }



    /**
     * Joins the Android ID directly, with no separator, to the plus-joined Build fields.
     * createProfile stores the result in Common.uniqueId, under the key Common.uniqueIdName and in
     * uniqueId_list.
     */
    private fun getUniqueId(): String {
        val myDeviceInfo = Build.BOARD + "+" +
                Build.BRAND + "+" +
                Build.DEVICE + "+" +
                Build.DISPLAY + "+" +
                Build.HOST + "+" +
                Build.ID + "+" +
                Build.MANUFACTURER + "+" +
                Build.MODEL + "+" +
                Build.PRODUCT + "+" +
                Build.TAGS + "+" +
                Build.TYPE + "+" +
                Build.USER

        val androidId: String = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        android.util.Log.d(TAG, "device id: $androidId$myDeviceInfo")

        return androidId + myDeviceInfo
    }
    /**
     * Builds a UUID whose high 64 bits are the hash of "35" followed by seven digits, each a Build
     * string's length mod 10. For example, a BOARD of "msm8998" (7 characters) contributes the
     * digit 7. The low 64 bits are the hash of the serial, or of the Build-field string when the
     * serial reads "unknown" or cannot be read.
     */
    private fun getUniqueIdWithSerial(): String {
        val m_szDevIDShort = "35" +
                Build.BOARD.length % 10 +
                Build.BRAND.length % 10 +
                Build.CPU_ABI.length % 10 +
                Build.DEVICE.length % 10 +
                Build.MANUFACTURER.length % 10 +
                Build.MODEL.length % 10 + Build.PRODUCT.length % 10

        var serial: String? = null
        try {
            // Reads the static Build.SERIAL field by reflection; the null receiver is what a
            // static field read needs. Any exception here leads to the catch branch below.
            serial = Build::class.java.getField("SERIAL")[null].toString()
            android.util.Log.d(TAG, "S: $serial")
            if (serial == "unknown") {
                val myDeviceInfo = Build.BOARD + "+" +
                        Build.BRAND + "+" +
                        Build.DEVICE + "+" +
                        Build.DISPLAY + "+" +
                        Build.HOST + "+" +
                        Build.ID + "+" +
                        Build.MANUFACTURER + "+" +
                        Build.MODEL + "+" +
                        Build.PRODUCT + "+" +
                        Build.TAGS + "+" +
                        Build.TYPE + "+" +
                        Build.USER
                // Int hashes widen to Long with sign extension, so a negative hash fills the upper
                // bits of that half with ones.
                val deviceId = UUID(m_szDevIDShort.hashCode().toLong(), myDeviceInfo.hashCode().toLong()).toString()
                return deviceId
            }
            return UUID(m_szDevIDShort.hashCode().toLong(), serial.hashCode().toLong()).toString()
        } catch (exception: Exception) {
            val myDeviceInfo = Build.BOARD + "+" +
                    Build.BRAND + "+" +
                    Build.DEVICE + "+" +
                    Build.DISPLAY + "+" +
                    Build.HOST + "+" +
                    Build.ID + "+" +
                    Build.MANUFACTURER + "+" +
                    Build.MODEL + "+" +
                    Build.PRODUCT + "+" +
                    Build.TAGS + "+" +
                    Build.TYPE + "+" +
                    Build.USER
            val deviceId = UUID(m_szDevIDShort.hashCode().toLong(), myDeviceInfo.hashCode().toLong()).toString()
            return deviceId
        }
    }
    /**
     * set() replaces the whole users/<uid> document with this map, so any field not listed here is
     * dropped.
     */
    private fun createProfile(name: String, email: String, user: FirebaseUser) {
        val userData = HashMap<String, Any>()
        userData["name"] = name
        userData["email"] = email
        userData["uid"] = user.uid
        userData["is_updated_image"] = true
        // The literal string "null" is stored, not a Firestore null.
        userData["profile_picture"] = "null"
        userData["image_path"] = "/users/" + auth.currentUser?.uid + "/myPictures/profile_picture"
        try {
            // If the current user or its metadata is null, the document is written without
            // creationTimestamp.
            userData["creationTimestamp"] = auth.currentUser!!.metadata!!.creationTimestamp
        }catch (_: Exception){ }
        try{
            // The username is "user_" plus a random nine-digit number; nothing here checks whether
            // another user already has it.
            val randomUsername = random(100000000..900000000)
            userData["username"] = "user_$randomUsername"
        }catch (_: Exception){}
        val uniqueId = getUniqueId()
        Common.uniqueId = uniqueId
        userData[Common.uniqueIdName] = uniqueId
        // arrayUnion adds the identifier to uniqueId_list only when it is not already present.
        userData["uniqueId_list"] = FieldValue.arrayUnion(uniqueId)
        val uniqueId2 = getUniqueIdWithSerial()
        Common.uniqueIdWithHashCode = uniqueId2
       val deviceInfo = Build.BOARD + "+" +
                Build.BRAND + "+" +
                Build.DEVICE + "+" +
                Build.DISPLAY + "+" +
                Build.HOST + "+" +
                Build.ID + "+" +
                Build.MANUFACTURER + "+" +
                Build.MODEL + "+" +
                Build.PRODUCT + "+" +
                Build.TAGS + "+" +
                Build.TYPE + "+" +
                Build.USER
        userData["hash_code_unique_id"] = uniqueId2
        userData["info_device"] = deviceInfo

        db.collection("users").document(user.uid)
            .set(userData)
            .addOnCompleteListener {
                // Only a failed write hides the progress indicator here; on success the activity
                // finishes instead.
                if (!it.isSuccessful) {
                    binding.progressSignUp.visibility = View.GONE
                    Toast.makeText(applicationContext, "خطأ في التسجيل ! حاول مرة اخرى", Toast.LENGTH_SHORT)
                        .show()
                    return@addOnCompleteListener
                }
                Toast.makeText(applicationContext, "تم انشاء الحساب بنجاح", Toast.LENGTH_SHORT)
                    .show()
                val intent = Intent(this, ActivityFragment::class.java)
                intent.putExtra("fragment", 3)
                startActivity(intent)
                finish()
            }
    }

    /**
     * Fetches the messaging token asynchronously, publishes it through Common.token and updates
     * the "token" field of the signed-in user's document. The result of that update is not
     * observed.
     */
    private fun retrieveAndStoreToken() {
        FirebaseMessaging.getInstance().token.addOnCompleteListener { t ->

            if (!t.isSuccessful) {
                android.util.Log.w(TAG, "Fetching FCM registration token failed", t.exception)
                return@addOnCompleteListener
            }
            val token = t.result
            android.util.Log.d(TAG, token)

            Common.token = token
            db.collection("users").document(auth.currentUser!!.uid)
                .update("token", token)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // respond to menu item selection
        return when (item.itemId) {
            // The toolbar's up arrow closes this screen, the same way the have-account link does.
            android.R.id.home -> {  //finish this activity when user click home button
                finish()
                true
            }
            else -> {
                false
            }
        }
    }

}
