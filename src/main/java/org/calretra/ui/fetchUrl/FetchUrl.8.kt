package org.calretra.ui.fetchUrl

import android.annotation.SuppressLint
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.applovin.mediation.MaxAdListener
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog
import com.github.javiersantos.materialstyleddialogs.enums.Style
import com.google.firebase.firestore.FieldValue
import com.unity3d.ads.IUnityAdsInitializationListener
import org.calretra.LoginActivity
import org.calretra.R
import org.calretra.ui.fragmentsActivity.ActivityFragment

class FetchUrl : AppCompatActivity(),
    MaxAdListener,
    IUnityAdsInitializationListener {

    private val TAG: String = "FetchUrl"
    private lateinit var  sharedPreferences: SharedPreferences
    private var downloadNote = false

    /**
     * Does nothing when no user is signed in. The menu handler routes signed-out users to the
     * login dialog before this can be reached.
     */
    private fun sendProblem(message: String, dialog: AlertDialog, progressBar: ProgressBar, btnSend: Button) {
        if (auth.currentUser == null) {
            return
        }
        progressBar.visibility = View.VISIBLE
        btnSend.isEnabled = false
        btnSend.visibility = View.GONE
        // Falls back to the text "null" only if there is no current user. A signed-in account
        // without an email stores a real null instead.
        var firebaseUserEmail: String? = "null"
        if (auth.currentUser != null) {
            firebaseUserEmail =auth.currentUser!!.email
        }
        // Report key joins the title id and the episode number, for example id "abc" and idEpisode
        // 5 give "abc-5". The same key is used as the comments id for episodes.
        val reportEpisodeRef = db.collection("contact")
            .document("reports")
            .collection("reports-episodes")
            .document("$id-$idEpisode")
        // One document per user under reported_by, keyed by uid, so a second report from the same
        // account on the same episode is refused below.
        val userReportRef = reportEpisodeRef.collection("reported_by").document(auth.currentUser!!.uid)
        userReportRef.get().addOnSuccessListener { userReportDoc ->
            if (userReportDoc.exists()) {
                progressBar.visibility = View.GONE
                dialog.dismiss()
                Toast.makeText(this, "لقد قمت بإبلاغنا من قبل!", Toast.LENGTH_SHORT).show()
            } else {
                userReportRef.set(
                    mapOf(
                        "report_time" to FieldValue.serverTimestamp(),
                        "uid" to auth.currentUser!!.uid,
                        "email" to firebaseUserEmail,
                        "message" to message
                    )
                ).addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        // Runs only after the per-user record is stored. update() fails if the
                        // episode document is missing, and the failure listener then creates it.
                        reportEpisodeRef.update(
                            mapOf(
                                "last_report_time" to FieldValue.serverTimestamp(),
                                "message" to message,
                                "total_reports" to FieldValue.increment(1)
                            )
                        ).addOnFailureListener { e ->
                            // The episode report document does not exist yet, so create it
                            if (e.message.toString().contains("No document")) {
                                // On a new document, increment(1) starts total_reports at 1, so
                                // the first reporter is counted once, either by the update or by
                                // this set.
                                reportEpisodeRef.set(
                                    mapOf(
                                        "report_time" to FieldValue.serverTimestamp(),
                                        "last_report_time" to FieldValue.serverTimestamp(),
                                        "id_document" to "$id-$idEpisode",
                                        "id" to id,
                                        "id_episode" to idEpisode.toString(),
                                        "title" to "$name $episode",
                                        "total_reports" to FieldValue.increment(1)
                                    )
                                )
                            }
                        }
                        // Success is shown as soon as the per-user record is written. The episode
                        // update and its fallback set finish later and are never waited on.
                        btnSend.isEnabled = true
                        btnSend.visibility = View.VISIBLE
                        mMessage = message
                        progressBar.visibility = View.GONE
                        Toast.makeText(this, "تم الارسال", Toast.LENGTH_SHORT).show()
                        dialog.dismiss()
                    } else {
                        progressBar.visibility = View.GONE
                        Toast.makeText(this, "حدث خطأ في الارسال حاول مرة اخرى !", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }.addOnFailureListener {
            progressBar.visibility = View.GONE
            Toast.makeText(this, "حدث خطأ في الارسال حاول مرة اخرى !", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Set only after a report is sent successfully. Reading it before then throws.
     */
    private lateinit var  mMessage: String

    private var id: String? = null
    private var idEpisode: Int = 0
    private var episode: String? = null
    private var name: String? = null
    private var image: String? = null
    private var position: Int? = null
    private var countEpisode: String? = null
    private var type: String? = null

    private fun showDialogLogin() {
        val dialogBuilder = AlertDialog.Builder(this)
        val inflater = LayoutInflater.from(this)
        val layout = inflater.inflate(R.layout.login_alert_dialog, null)
        val btnLogin = layout.findViewById<Button>(R.id.btn_login_dialog)
        val text = layout.findViewById<TextView>(R.id.text_login_dialog)
        text.text = "للإبلاغ يجب عليك تسجيل الدخول"

        dialogBuilder.setView(layout)
        val dialog = dialogBuilder.create()
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()

        btnLogin.setOnClickListener {
            dialog.dismiss()
            startActivity(Intent(this, LoginActivity::class.java))
        }

    }

    private fun showDialogReport() {
        val dialogBuilder = AlertDialog.Builder(this)
        val inflater = LayoutInflater.from(this)
        val layout = inflater.inflate(R.layout.layout_report, null)
        val btnSend = layout.findViewById<Button>(R.id.btn_send_report)
        val edReport = layout.findViewById<EditText>(R.id.ed_report)
        val txtReport = layout.findViewById<TextView>(R.id.text_report)
        val progress = layout.findViewById<ProgressBar>(R.id.progress_report)
        dialogBuilder.setView(layout)

        val typeface = Typeface.createFromAsset(assets, "fonts/arabic_kufi.ttf")
        txtReport.typeface = typeface
        btnSend.typeface = typeface

        txtReport.text = "يرجى كتابة المشكلة وارسالها وسيتم إصلاح المشكلة في اسرع وقت ممكن .\nيرجى عدم تكرار التبليغ"

        val dialog = dialogBuilder.create()
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
        btnSend.setOnClickListener {
            // Refuses empty text and text that is only whitespace.
            if (edReport.text.toString().isNotEmpty() && !edReport.text.toString().isBlank()) {
                sendProblem(edReport.text.toString(), dialog, progress, btnSend)
            } else {
                Toast.makeText(this , "يرجى كتابة المشكلة" , Toast.LENGTH_SHORT).show()
            }
        }

    }



    private fun downloadNote() {
        Log.d(TAG, "downloadNote")
        val style = MaterialStyledDialog.Builder(this)
            .setTitle("ملاحظة")
            .setDescription("عند اختيارك التنزيل بواسطة انمي فاير ستظهر التنزيلات على تطبيق انمي فاير فقط لمشاهدة التنزيلات انتقل الى صفحة المزيد ثم التنزيلات .")
            .setStyle(Style.HEADER_WITH_ICON)
            .setHeaderDrawable(R.drawable.header_background)
            .setIcon(R.drawable.ic_error)
            .withDialogAnimation(true)
            .setPositiveText("حسناً")
            .setNegativeText("عدم الإظهار مرة اخرى")
            .onPositive { }
            .onNegative {
                // The preferences field may not be set up yet, so it is opened here on first use
                // from the "save" file.
                if (this::sharedPreferences.isInitialized) {
                    try {
                        val editor = sharedPreferences.edit()

                        // Saves "downloadNote" as true so the note can be skipped on later opens.
                        editor.putBoolean("downloadNote", true).apply()
                        editor.apply()
                    } catch (err: Exception) {
                        Log.d(TAG, err.message.toString())
                    }

                } else {
                    try {
                        sharedPreferences = getSharedPreferences("save", MODE_PRIVATE)

                        val editor = sharedPreferences.edit()

                        editor.putBoolean("downloadNote", true).apply()
                        editor.apply()
                    } catch (err: Exception) {
                        Log.d(TAG, err.message.toString())
                    }
                }
                // The in-memory flag is set even when the preference write threw.
                downloadNote = true
            }
            .build()

        style.show()

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater: MenuInflater = menuInflater
        inflater.inflate(R.menu.servers_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            R.id.backEp -> {
                backEp()
                return true
            }
            R.id.nextEp -> {
                nextEp()
                return true
            }

            R.id.report_server -> {
                if (auth.currentUser == null) {
                    showDialogLogin()
                } else {
                    showDialogReport()
                }

                return true
            }

            R.id.serverBntComment -> {
                // Movies have no episodes, so comments are keyed by the title id alone. Both
                // "Movie" and "m" count as a movie type.
                if (type != "Movie" && type != "m") {
                    val intent = Intent(this, ActivityFragment::class.java)
                    intent.putExtra("fragment", 17)
                    intent.putExtra("idComments", "$id-$idEpisode")
                    intent.putExtra("idAnime", id)
                    intent.putExtra("type", type)
                    startActivity(intent)
                } else {
                    val intent = Intent(this, ActivityFragment::class.java)
                    intent.putExtra("fragment", 17)
                    intent.putExtra("idComments", id)
                    intent.putExtra("idAnime", id)
                    intent.putExtra("type", type)
                    startActivity(intent)
                }
                return true
            }

            else -> {
                return false
            }
        }
    }
@SuppressLint("UseRequireInsteadOfGet")
private fun nextEp() {

    // Opens a fresh FetchUrl for the next episode and finishes this one, so moving between
    // episodes does not stack screens. For example, idEpisode 5 and position 4 become 6 and 5. The
    // episode count is not checked here.
    val intent = Intent(this, FetchUrl::class.java)
    intent.putExtra("name", name)
    intent.putExtra("type", type)
    intent.putExtra("id", id)
    intent.putExtra("idEpisode", this.idEpisode + 1)
    intent.putExtra("image", this.image)
    intent.putExtra("countEpisode", this.countEpisode)
    // A missing position restarts at 0 instead of stepping.
    if (position != null){
        intent.putExtra("position", position!! + 1)
    }else{
        intent.putExtra("position", 0)
    }

    startActivity(intent)
    finish()

    }
    @SuppressLint("UseRequireInsteadOfGet")
    private fun backEp() {

        // Same as nextEp but steps back one, for example idEpisode 5 and position 4 become 4 and
        // 3. No lower bound is applied here.
        val intent = Intent(this, FetchUrl::class.java)
        intent.putExtra("name", name)
        intent.putExtra("type", type)
        intent.putExtra("id", id)
        intent.putExtra("idEpisode", this.idEpisode - 1)
        intent.putExtra("image", this.image)
        intent.putExtra("countEpisode", this.countEpisode)
        // A missing position is sent as 0.
        if (position != null){
            intent.putExtra("position", position!! - 1)
        }else{
            intent.putExtra("position", 0)
        }

        startActivity(intent)
        finish()

    }

}
