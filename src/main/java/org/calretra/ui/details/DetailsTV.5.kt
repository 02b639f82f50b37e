package org.calretra.ui.details

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import java.text.NumberFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import org.calretra.Models.ItemDetails
import org.calretra.Models.MyList
import org.calretra.Models.Report
import org.calretra.Utils.Common
import org.calretra.databinding.ActivityDetailsTVBinding

class DetailsTV : AppCompatActivity() {
    // Declaring Variables
    var userIsScored: Boolean? = null
    private lateinit var auth: FirebaseAuth
    val TAG = this::class.java.simpleName
    var isFavorite: Boolean = false
    private val db = FirebaseFirestore.getInstance()
    private var idAnime: String? = null
    /**
     * Each scope runs its coroutines on the main thread, and the awaited Firestore and link calls
     * suspend without blocking it.
     */
    private val checkUserIfScoredScope = MainScope()
    private val createDynamicLinkScope = MainScope()

    lateinit var binding: ActivityDetailsTVBinding

    /**
     * Every method reads details[0], so the list must hold at least one item before any of them
     * runs.
     */
    lateinit var details: ArrayList<ItemDetails>


    private fun addToMyList(view: View) {
        try {
            val date = Calendar.getInstance().time
            val myList = MyList(
                details[0].id,
                details[0].image_url,
                details[0].name,
                date,
                details[0].type,
                details[0].genres,
                details[0].year
            )
            // The filled icon is shown before the write finishes; the failure branch puts the
            // outline icon back.
            binding.fabAddTv.setImageDrawable(
                resources.getDrawable(
                    org.calretra.R.drawable.ic_favorite_white,
                    null
                )
            )
            Snackbar.make(view, "تمت الإضافة الى المفضلة ", Snackbar.LENGTH_SHORT)
                .setAction("Action", null).show()
            // Needs a signed-in user: currentUser!! throws otherwise, and the catch below ends the
            // add silently. The document id is the title id, so a repeated add overwrites the same
            // entry.
            db.collection("MyList").document(auth.currentUser!!.uid)
                .collection("favoriteTV").document(details[0].id.toString())
                .set(myList).addOnCompleteListener {
                    // Re-enabled on both outcomes so the user can try again after a failed write.
                    binding.fabAddTv.isEnabled = true
                    if (it.isSuccessful) {
                        // The title and user counters change only after the favorite document is
                        // written, so a failed add never changes them.
                        db.collection(Common.ANIME).document(idAnime.toString())
                            .update("favorite", FieldValue.increment(1))
                        db.collection("users").document(auth.currentUser!!.uid)
                            .update("favorite", FieldValue.increment(1))
                        isFavorite = true
                        binding.fabAddTv.setImageDrawable(
                            resources.getDrawable(
                                org.calretra.R.drawable.ic_favorite_white,
                                null
                            )
                        )
                    } else {
                        Snackbar.make(
                            view,
                            "لم تتم الإضافة ! حاول مرة اخرى",
                            Snackbar.LENGTH_SHORT
                        ).setAction("Action", null).show()
                        binding.fabAddTv.setImageDrawable(
                            resources.getDrawable(
                                org.calretra.R.drawable.ic_favorite,
                                null
                            )
                        )
                    }
                }
        } catch (e: Exception) {
        }
    }

    private fun deleteFromMyList(view: View) {
        // The outline icon is shown before the delete finishes; the failure branch restores the
        // filled icon.
        binding.fabAddTv.setImageDrawable(
            resources.getDrawable(
                org.calretra.R.drawable.ic_favorite,
                null
            )
        )
        Snackbar.make(
            view,
            "تمت الإزالة من المفضلة ",
            Snackbar.LENGTH_SHORT
        ).setAction("Action", null).show()
        // Unlike addToMyList there is no try here, so a null currentUser throws out of this
        // method.
        db.collection("MyList").document(auth.currentUser!!.uid)
            .collection("favoriteTV").document(idAnime.toString())
            .delete().addOnCompleteListener {
                binding.fabAddTv.isEnabled = true
                // Counters drop by one only when the delete succeeded.
                if (it.isSuccessful) {
                    db.collection(Common.ANIME).document(idAnime.toString())
                        .update("favorite", FieldValue.increment((-1).toLong()))
                    db.collection("users").document(auth.currentUser!!.uid)
                        .update("favorite", FieldValue.increment((-1).toLong()))
                    isFavorite = false
                    binding.fabAddTv.setImageDrawable(
                        resources.getDrawable(
                            org.calretra.R.drawable.ic_favorite,
                            null
                        )
                    )
                } else {
                    Snackbar.make(
                        view,
                        "لم تتم الإزالة من المفضلة ",
                        Snackbar.LENGTH_SHORT
                    )
                        .setAction("Action", null).show()
                    binding.fabAddTv.setImageDrawable(
                        resources.getDrawable(
                            org.calretra.R.drawable.ic_favorite_white,
                            null
                        )
                    )
                }
            }
    }

    private fun createDynamicLink() {
        createDynamicLinkScope.launch {
            try {
                // Long link that is shortened below
                val shareLinkText = "https://links.example/?" +
                        "link=${Common.WEB_SITE}?id=$idAnime+1" +
                        "&apn=${packageName}" +
                        "&afl=${Common.WEB_SITE}" +
                        "&st=${details[0].name}" +
                        "&sd=Watch now on Calretra" +
                        "&si=${details[0].image_url}"


                val dynamicLink = FirebaseDynamicLinks.getInstance().createDynamicLink()
                    .setLongLink(Uri.parse(shareLinkText))
                    .buildShortDynamicLink()
                    .await()

                val shortLink = dynamicLink.shortLink


                // The share button gets this listener only after the short link is built; if
                // building fails, the listener is left as it was and the error is shown as a
                // toast.
                withContext(Dispatchers.Main) {
                    binding.fabShareTv.setOnClickListener {
                        val shareIntent = Intent(Intent.ACTION_SEND)
                        shareIntent.type = "text/plain"
                        val shareBody =
                            getString(org.calretra.R.string.share_with_firebase)
                        val shareSub = shortLink
                        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
                        shareIntent.putExtra(Intent.EXTRA_TEXT, shareSub)
                        startActivity(
                            Intent.createChooser(
                                shareIntent,
                                "Share ${details[0].name}"
                            )
                        )
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    Toast.makeText(
                        applicationContext,
                        e.localizedMessage,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    private fun sendProblem(
        message: String,
        dialog: AlertDialog,
        progressBar: ProgressBar,
        btnSend: Button
    ) {

        try {
            progressBar.visibility = View.VISIBLE
            btnSend.visibility = View.GONE
            // A signed-out reporter is stored with the literal text "null" as the email.
            val email = if (auth.currentUser != null) {
                auth.currentUser!!.email
            } else {
                "null"
            }
            val problem = Report(
                idAnime.toString(),
                message,
                details[0].name,
                email.toString()
            )
            // document() with no id creates a new auto-id document, so every send adds a separate
            // report.
            db.collection("contact")
                .document("reports").collection("reports-anime").document().set(problem)
                .addOnCompleteListener {
                    // The send button comes back on both outcomes, but the dialog closes only on
                    // success, so a failed message can be resent.
                    btnSend.visibility = View.VISIBLE
                    if (it.isSuccessful) {
                        progressBar.visibility = View.GONE
                        Toast.makeText(
                            this,
                            "تم الارسال بنجاح",
                            Toast.LENGTH_SHORT
                        ).show()
                        dialog.dismiss()
                    } else {
                        progressBar.visibility = View.GONE
                        Toast.makeText(
                            this,
                            "خطأ في الارسال حاول مرة اخرى !",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
        } catch (e: Exception) {

        }
    }

    private fun checkUserIfScored(uid: String) {
        checkUserIfScoredScope.launch {
            try {
                val document = db.collection(Common.ANIME).document(idAnime.toString())
                    .collection("users_ratings")
                    .document(uid).get().await()
                // Set from the lookup result: false when the user has no rating document. It stays
                // null if the lookup throws.
                userIsScored = document.exists()

                if (document.exists()) {
                    withContext(Dispatchers.Main) {
                        showScoredState(document)
                    }


                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    showScoreError(e)
                }
            }
        }
    }

    /**
     * Locale.US fixes the output whatever the device language is, e.g. 1234567 -> "1,234,567".
     */
    private fun formatNumber(number: Long): String {
        val numberFormat = NumberFormat.getNumberInstance(Locale.US)
        return numberFormat.format(number)
    }

    private fun saveRatingUserFailure(e: Exception) {
        // Only a fixed message is logged; the exception passed in is not written.
        Log.d(TAG, "saveRatingUser is failed")
    }


}
