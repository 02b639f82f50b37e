package org.calretra.ui.details

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import org.calretra.LoginActivity
import org.calretra.Models.ItemDetails
import org.calretra.Models.Watched
import org.calretra.R
import org.calretra.Utils.Common.ANIME

class DetailsTV : AppCompatActivity() {

    val TAG: String = "DetailsTV"
    private lateinit var details: ArrayList<ItemDetails>
    private val detailsScope = CoroutineScope(Dispatchers.IO)
    private val checkMyListScope = CoroutineScope(Dispatchers.IO)
    private val checkMyWatchedScope = CoroutineScope(Dispatchers.IO)
    private val checkUserIfScoredScope = CoroutineScope(Dispatchers.IO)
    private val createDynamicLinkScope = CoroutineScope(Dispatchers.IO)

    private val db: FirebaseFirestore = FirebaseFirestore.getInstance()
    private lateinit var auth: FirebaseAuth
    private var idAnime: String? = null
    private var watchedDone: Boolean = false
    private var watchingNow: Boolean = false
    private var WLWI: Boolean = false
    private var completeItLater: Boolean = false

    /**
     * These are shared by every instance of the activity, so opening another details screen
     * overwrites them.
     */
    companion object {
        var imageEP: String? = null
        var NAME_ANIME: String? = null
        var COUNT_EPISODES = ""
    }

    /**
     * Cancelling each scope stops coroutines still running after the activity is gone, such as the
     * checkMyWatched load.
     */
    override fun onDestroy() {
        super.onDestroy()
        detailsScope.cancel()
        checkMyListScope.cancel()
        checkMyWatchedScope.cancel()
        checkUserIfScoredScope.cancel()
        createDynamicLinkScope.cancel()
    }

    /**
     * Counts a status change and syncs the myList entry. The caller sets the four status flags
     * before calling; s names the status just toggled and isMarked tells whether it was turned on
     * (+1) or off (-1).
     */
    private fun saveWatchedMyList(s: String, isMarked: Boolean) {
        try {
            // If any status is still set, the entry is overwritten with the current flags. If none
            // is set, the entry is deleted instead.
            if (watchedDone || WLWI || watchingNow || completeItLater) {
                // adjust the counters, then store the entry in myList
                if (isMarked) {
                    // Each status is counted twice, once on the anime document and once on the
                    // user document, so both increments must stay paired. An s outside these four
                    // names changes no counter, but the entry is still written.
                    when (s) {
                        "complete_it_later" -> {
                            db.collection(ANIME)
                                .document(idAnime.toString())
                                .update("complete_it_later", FieldValue.increment(1))
                            db.collection("users")
                                .document(auth.currentUser!!.uid)
                                .update("complete_it_later",  FieldValue.increment(1))
                        }
                        "watchingNow" -> {
                            db.collection(ANIME)
                                .document(idAnime.toString())
                                .update("watchingNow", FieldValue.increment(1))
                            db.collection("users")
                                .document(auth.currentUser!!.uid)
                                .update("watchingNow",  FieldValue.increment(1))
                        }
                        "WLWI" -> {
                            db.collection(ANIME)
                                .document(idAnime.toString())
                                .update("WLWI", FieldValue.increment(1))
                            db.collection("users")
                                .document(auth.currentUser!!.uid)
                                .update("WLWI",  FieldValue.increment(1))
                        }
                        "watchedDone" -> {
                            db.collection(ANIME)
                                .document(idAnime.toString())
                                .update("watchedDone", FieldValue.increment(1))
                            db.collection("users")
                                .document(auth.currentUser!!.uid)
                                .update("watchedDone",  FieldValue.increment(1))
                        }
                    }
                } else {
                    when (s) {
                        "complete_it_later" -> {
                            db.collection(ANIME)
                                .document(idAnime.toString())
                                .update("complete_it_later", FieldValue.increment(-1))
                            db.collection("users")
                                .document(auth.currentUser!!.uid)
                                .update("complete_it_later",  FieldValue.increment(-1))
                        }
                        "watchingNow" -> {
                            db.collection(ANIME)
                                .document(idAnime.toString())
                                .update("watchingNow", FieldValue.increment(-1))
                            db.collection("users")
                                .document(auth.currentUser!!.uid)
                                .update("watchingNow",  FieldValue.increment(-1))
                        }
                        "WLWI" -> {
                            db.collection(ANIME)
                                .document(idAnime.toString())
                                .update("WLWI", FieldValue.increment(-1))
                            db.collection("users")
                                .document(auth.currentUser!!.uid)
                                .update("WLWI",  FieldValue.increment(-1))
                        }
                        "watchedDone" -> {
                            db.collection(ANIME)
                                .document(idAnime.toString())
                                .update("watchedDone", FieldValue.increment(-1))
                            db.collection("users")
                                .document(auth.currentUser!!.uid)
                                .update("watchedDone",  FieldValue.increment(-1))
                        }
                    }
                }
                // Only the first element of details feeds the entry. If the list is empty, this
                // throws inside the try, and the counter updates already sent stay applied.
                val details = details[0]
                val model = Watched(
                    id = details.id,
                    name = details.name,
                    x320 = details.image_url,
                    type = details.type,
                    genres = details.genres,
                    watchingNow = watchingNow,
                    WLWI = WLWI,
                    watchedDone = watchedDone,
                    complete_it_later = completeItLater,
                    time = Calendar.getInstance().time,
                    year = details.year
                )
                db.collection("MyList")
                    .document(auth.currentUser!!.uid)
                    .collection("myList")
                    .document(idAnime.toString())
                    .set(model).addOnSuccessListener {
                        Log.d(TAG, "save watched is success")
                    }
            } else {
                // no status left: remove the entry from myList
                db.collection("MyList")
                    .document(auth.currentUser!!.uid)
                    .collection("myList")
                    .document(idAnime.toString()).delete()
                    .addOnSuccessListener {
                        Log.d(TAG, "save watched is success")

                        // In this branch the counters are decremented only after the delete
                        // succeeds. In the branch above, the counters are updated without waiting
                        // for the entry write.
                        when (s) {
                            "complete_it_later" -> {
                                db.collection(ANIME)
                                    .document(idAnime.toString())
                                    .update("complete_it_later", FieldValue.increment(-1))
                                db.collection("users")
                                    .document(auth.currentUser!!.uid)
                                    .update("complete_it_later",  FieldValue.increment(-1))
                            }
                            "watchingNow" -> {
                                db.collection(ANIME)
                                    .document(idAnime.toString())
                                    .update("watchingNow", FieldValue.increment(-1))
                                db.collection("users")
                                    .document(auth.currentUser!!.uid)
                                    .update("watchingNow",  FieldValue.increment(-1))
                            }
                            "WLWI" -> {
                                db.collection(ANIME)
                                    .document(idAnime.toString())
                                    .update("WLWI", FieldValue.increment(-1))
                                db.collection("users")
                                    .document(auth.currentUser!!.uid)
                                    .update("WLWI",  FieldValue.increment(-1))
                            }
                            "watchedDone" -> {
                                db.collection(ANIME)
                                    .document(idAnime.toString())
                                    .update("watchedDone", FieldValue.increment(-1))
                                db.collection("users")
                                    .document(auth.currentUser!!.uid)
                                    .update("watchedDone",  FieldValue.increment(-1))
                            }
                        }
                    }
            }
        } catch (e: Exception) {}
    }

    /**
     * Loads the stored flags on an IO coroutine, so the fields change later and off the main
     * thread. Anything read before this finishes sees the old values.
     */
    private fun checkMyWatched() {
        checkMyWatchedScope.launch {
            try {
                val myWatched = db.collection("MyList")
                    .document(auth.currentUser!!.uid)
                    .collection("myList")
                    .document(idAnime.toString())
                    .get().await()
                // A missing document or field gives null, "null".toBoolean() is false, so absent
                // flags read as unset. Only the text "true", in any case, reads as set.
                watchingNow = myWatched.get("watching_now").toString().toBoolean()
                WLWI = myWatched.get("would_like_watch_it").toString().toBoolean()
                watchedDone = myWatched.get("watched_done").toString().toBoolean()
                completeItLater = myWatched.get("complete_it_later").toString().toBoolean()
            } catch (e: Exception) {
                Log.d(TAG, "error checkMyWatched: ${e.message}")
            }
        }
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId){
            android.R.id.home -> this.finish()
            R.id.report_movie -> {

                // Reporting needs a signed-in user. Otherwise a login prompt is shown, and the
                // item still counts as handled.
                if (auth.currentUser == null){
                    val builder =
                        AlertDialog.Builder(this)
                    val view =
                        LayoutInflater.from(this).inflate(R.layout.login_alert_dialog, null)
                    val btnLogin = view.findViewById<Button>(R.id.btn_login_dialog)
                    val txtAnnounce = view.findViewById<TextView>(R.id.text_login_dialog)
                    txtAnnounce.text = "للإبلاغ يجب عليك تسجيل الدخول"

                    builder.setView(view)
                    val dialog: AlertDialog = builder.create()
                    // create() has already built the dialog, so its window exists here. The
                    // transparent background lets the inflated layout draw its own shape.
                    val window = dialog.window!!
                    window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    dialog.show()

                    btnLogin.setOnClickListener {
                        dialog.dismiss()
                        startActivity(Intent(this, LoginActivity::class.java))
                    }

                    return true
                }

                val builder =
                    AlertDialog.Builder(this)
                val view =
                    LayoutInflater.from(this).inflate(R.layout.layout_report, null)
                val btnSendReport = view.findViewById<Button>(R.id.btn_send_report)
                val edReport = view.findViewById<EditText>(R.id.ed_report)
                val progressReport = view.findViewById<ProgressBar>(R.id.progress_report)

                builder.setView(view)
                val dialog: AlertDialog = builder.create()
                val window = dialog.window!!
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog.show()

                btnSendReport.setOnClickListener {
                    val message = edReport.text.toString()
                    // Messages made only of whitespace are rejected, so nothing blank is sent.
                    if (message.isNotEmpty() && !message.isBlank()) {
                        sendProblem(
                            message = message,
                            dialog = dialog,
                            progressBar = progressReport,
                            btnSend = btnSendReport
                        )
                    } else {
                        Toast.makeText(this, "الرجاء كتابة المشكلة", Toast.LENGTH_SHORT)
                            .show()
                    }
                }
                return true
            }
            else -> return false
        }

        // Only the home branch gets here, since finish() returns nothing and the other branches
        // return early.
        return true
    }
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater: MenuInflater = menuInflater
        inflater.inflate(R.menu.details_movie_menu, menu)
        return true
    }
    /**
     * Returns the status bar height in pixels from the platform dimension. getIdentifier returns 0
     * when the name is not found, and then 64 is used.
     */
    private fun	getStatusBarHeight(): Int {
        var result = 0
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId)
            result
        } else
            64
    }

}
