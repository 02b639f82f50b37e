package org.calretra.ui.details

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import org.calretra.LoginActivity
import org.calretra.Models.ItemDetails
import org.calretra.Models.MyList
import org.calretra.Models.Report
import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.databinding.ActivityDetailsMovieBinding
import org.calretra.services.CheckCache

class DetailsMovieActivity : AppCompatActivity() {
    val TAG = "DetailsMovieActivity"
    private var id: String? = null
    private var userIsScored: Boolean? = null
    private var userRating: Int = 0

    private lateinit var auth: FirebaseAuth
    val db = FirebaseFirestore.getInstance()
    private var isFavorite = false

    private lateinit var binding: ActivityDetailsMovieBinding
    private lateinit var itemsDetails: ArrayList<ItemDetails>


    private fun saveRatingUser(rating: String, isScored: Boolean) {

        val map = HashMap<String,Any?>()
        // Throws NumberFormatException if rating is not an integer string. In that case nothing is
        // written.
        map["rating_value"] = rating.toInt()
        val variable  = db.collection(Common.ANIME).document(id.toString()).collection("users_ratings").document()
        if (isScored) {
            db.runBatch { batch ->
                // my_ratings
                batch.update(variable,map)

                // get current rating value
                db.collection(Common.ANIME).document(id.toString()).get().addOnSuccessListener { result ->
                    val oldRating :Double = if(result["rating"] == null) 0.0 else result["rating"].toString().toDouble()

                    // get users_voted number
                    val oldNumberOfUsers :Double = if (result["numberOfUsers"] == null) 0.0 else result["numberOfUsers"].toString().toDouble()

                    // The document read runs asynchronously, so the rating write below goes
                    // directly to the anime document and is not part of this batch. The batch
                    // itself commits only the rating_value update. numberOfUsers is not written
                    // here because the user was already counted.
                    val newRating = ((oldRating * oldNumberOfUsers) + rating.toInt()) / oldNumberOfUsers
                    // items
                    val map2 = HashMap<String, Any>()
                    map2.put("rating", newRating)

                    binding.itemDetails?.let {
                        db.collection(Common.ANIME).document(it[0].id.toString())
                            .update(map2)
                    }
                }.addOnFailureListener {
                    Log.d(TAG, it.stackTraceToString())
                }
            }.addOnSuccessListener{
                this.onSaveRatingSuccess(it)
            }.addOnFailureListener{ exception ->
                onSaveRatingFailure(exception)
            }
        } else {
            // my_ratings
            val map = HashMap<String, Any?>()
            map.put("rating_value", rating.toInt())

            val batch = db.batch()
            batch.set(variable,map)

                    // get current rating value
                    db.collection(Common.ANIME).document(id.toString()).get().addOnSuccessListener { result ->
                        val oldRating :Double = if(result["rating"] == null) 0.0 else result["rating"].toString().toDouble()

                        // get users_voted number
                        val oldNumberOfUsers  :Double = if (result["numberOfUsers"] == null) 0.0 else result["numberOfUsers"].toString().toDouble()

                        // Running mean with one more vote. For example, a stored rating of 8.0
                        // from 3 users plus a new vote of 5 gives (24 + 5) / 4 = 7.25 with 4
                        // users. When both fields are missing they count as 0.0, so the first vote
                        // becomes the rating itself.
                        val newRating = ((oldRating * oldNumberOfUsers) +  rating.toInt()) /( oldNumberOfUsers + 1)
                        val newNumberOfUsers = oldNumberOfUsers +1

                        // items
                        val map2 = HashMap<String, Any>()
                        map2.put("numberOfUsers", newNumberOfUsers)
                        map2.put("rating", newRating)

                        // The batch is committed only inside this block. If the read fails or
                        // itemDetails is null, neither the vote nor the aggregate is written, so
                        // they never diverge.
                        binding.itemDetails?.let {
                            batch.update(db.collection(Common.ANIME).document(it[0].id.toString()), map2)
                            batch.commit().addOnSuccessListener {
                                onSaveRatingSuccess(it)
                            }.addOnFailureListener{ exception ->
                                onSaveRatingFailure(exception)
                            }
                        }
                    }.addOnFailureListener {
                        Log.d(TAG, "create rating: ${it.stackTraceToString()}")
                    }


        }
    }

    private fun onSaveRatingSuccess(v: Void?) {
        Log.d(TAG, "saveRatingUser is success")
    }

    private fun onSaveRatingFailure(exception: Exception) {
        Log.d(TAG, "saveRatingUser is failed")
    }


    private fun checkUserIfScored(uid: String) {

        db.collection(Common.ANIME).document(id.toString()).collection("users_ratings").document(uid).get()
            .addOnSuccessListener { result ->
                userIsScored = result.exists()
                if (result.exists()) {
                    binding.imageAddRatingMovie.setImageResource(R.drawable.yellow_star)

                    val ratingGet = result["rating_value"]

                    // A missing rating_value field comes back as null, and null.toString() is
                    // "null". This skips the display and leaves userRating at 0.
                    if (ratingGet.toString() != "null") {
                        this.userRating = ratingGet.toString().toInt()
                        binding.tvYourFinalRatingMovie.text = "${ratingGet.toString()}/10"
                        binding.tvYourRatingMovie.visibility = View.VISIBLE
                    }
                }
            }.addOnFailureListener{ excpetion ->
                userIsScored = false
            }

    }

    private fun formatNumber(number: Long): String {
        // Locale.US fixes comma grouping regardless of device locale. For example, 1234567 becomes
        // "1,234,567".
        return NumberFormat.getNumberInstance(Locale.US).format(number)
    }

    private fun checkMyList() {
        // Requires a signed-in user. The !! throws if currentUser is null.
        val documentReference = db.collection("MyList").document(auth.currentUser!!.uid)
            .collection("favoriteMovies").document(id.toString())
        documentReference.get().addOnSuccessListener { result ->
            if (result.exists()) {
                isFavorite = true
                binding.fabAddMovie.setImageDrawable(
                    resources.getDrawable(
                        R.drawable.ic_favorite_white,
                        null
                    )
                )
            } else {
                isFavorite = false
                binding.fabAddMovie.setImageDrawable(resources.getDrawable(R.drawable.ic_favorite, null))
            }
        }
    }


    private fun checkDownload( idEpisode: String) {

        val downloadManager: DownloadManager? = CheckCache.getDownloadManager( this)
        if (downloadManager != null) {
            val downloadCursor = downloadManager.downloadIndex.downloads
            if (downloadCursor.moveToFirst()) {
                do {
                    // A failure on one row is swallowed and the loop moves on to the next
                    // download.
                    try {
                        // Matches by the download request id, so idEpisode must be the same id the
                        // download was started with.
                        if (idEpisode == downloadCursor.download.request.id) {
                            when (downloadCursor.download.state) {
                                Download.STATE_DOWNLOADING -> {

                                    Log.d("check", "id : = Downloading")
                                }
                                Download.STATE_COMPLETED -> {
                                    Log.d("check", "id : = Completed")

                                }
                            }
                        }
                    } catch (e: Exception) {
                    }
                } while (downloadCursor.moveToNext())
            }
        }
    }


    private fun createDynamicLink() {

        // Reads itemsDetails[0]. This throws if the lateinit list is not yet assigned or is empty.
        val shareLink =
            "https://share-links.example/?link=${Common.WEB_SITE}?id=${id}+2&apn=$packageName&afl=${Common.WEB_SITE}&st=${itemsDetails[0].name}&sd=Watch now on Calretra&si=${itemsDetails[0].image_url}"

        FirebaseDynamicLinks.getInstance().createDynamicLink()
            .setLongLink(Uri.parse(shareLink))
            .buildShortDynamicLink()
            .addOnSuccessListener { link ->
                // Short link created
                val shortLink = link.shortLink
                val previewLink = link.previewLink
                Log.d("createDynamicLink", shortLink.toString())
                Log.d("createDynamicLink2", previewLink.toString())


                val sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SEND
                sendIntent.putExtra(
                    Intent.EXTRA_TEXT, "${itemsDetails[0].name} \n" +
                            "شاهد الانمي الآن على انمي فاير\n${shortLink.toString()}"
                )
                sendIntent.type = "text/plain"

                val shareIntent = Intent.createChooser(sendIntent, "مشاركة بـ")
                startActivity(shareIntent)
            }
            .addOnFailureListener {
                Log.d("createDynamicLink", "error")
                Toast.makeText(this, "حدث خطأ في إنشاء الرابط حاول مرة اخرى", Toast.LENGTH_SHORT).show()
            }
    }



    private fun showDialogLogin(myList: Boolean = false) {
        val builder = AlertDialog.Builder(this)
        val dialogLayout = LayoutInflater.from(this).inflate(
            R.layout.login_alert_dialog, null
        )
        val btnLogin = dialogLayout.findViewById<Button>(R.id.btn_login_dialog)
        val textLogin = dialogLayout.findViewById<TextView>(R.id.text_login_dialog)
        // The layout's default text is kept for the favorites prompt. Otherwise it is replaced
        // with the rating-login text.
        if(!myList){
            textLogin.text = "لتقييم الأنمي يجب عليك تسجيل الدخول"
        }
        builder.setView(dialogLayout)
        val dialog = builder.create()
        // Makes the window background transparent so only the inflated layout's own background
        // shows.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
        btnLogin.setOnClickListener {
            dialog.dismiss()
            startActivity(
                Intent(
                    this,
                    LoginActivity::class.java
                )
            )
        }

    }

    private fun deleteFromMyList(view: View) {
        // The icon is switched before the delete finishes so the tap feels immediate. It is set
        // again from the result below.
        binding.fabAddMovie.setImageDrawable(resources.getDrawable(R.drawable.ic_favorite, null))
        Snackbar.make(view, "تمت الإزالة من المفضلة ", Snackbar.LENGTH_SHORT)
            .setAction("Action", null).show()
        db.collection("MyList").document(auth.currentUser!!.uid).collection("favoriteMovies")
            .document(id.toString()).delete().addOnCompleteListener {task ->
                binding.fabAddMovie.isEnabled = true
                if (task.isSuccessful) {
                    // Counters are decremented only after the favorite document is actually
                    // removed. These updates are separate writes, not atomic with the delete.
                    db.collection(Common.ANIME).document(id.toString()).update("favorite", FieldValue.increment(-1))
                    db.collection("users").document(auth.currentUser!!.uid).update("favorite", FieldValue.increment(-1))
                    isFavorite = false
                    binding.fabAddMovie.setImageDrawable(
                        resources.getDrawable(
                            R.drawable.ic_favorite,
                            null
                        )
                    )
                } else {
                    // On failure the filled icon is restored, and isFavorite keeps its previous
                    // value.
                    Snackbar.make(view, "لم تتم الإزالة من المفضلة ", Snackbar.LENGTH_SHORT)
                        .setAction("Action", null).show()
                    binding.fabAddMovie.setImageDrawable(
                        resources.getDrawable(
                            R.drawable.ic_favorite_white,
                            null
                        )
                    )
                }
            }
    }

    private fun addToMyList(view: View) {

        try {

            val current = Calendar.getInstance();
            val currentTime = current.time

            val itemDetail = itemsDetails[0]
            val l = MyList(
                id!!.toInt(),
                itemDetail.image_url,
                itemDetail.name,
                currentTime,
                itemDetail.type,
                itemDetail.genres,
                itemDetail.year
            );

            // Optimistic UI: the icon shows the item as favorited before the write completes.
            binding.fabAddMovie.setImageDrawable(resources.getDrawable(R.drawable.ic_favorite_white, null))
            Snackbar.make(view, "تمت الإضافة الى المفضلة ", Snackbar.LENGTH_SHORT)
                .setAction("Action", null).show()

            // Keyed by the anime id, so adding again overwrites the same document instead of
            // duplicating it. The counters below, however, increment on every successful write.
            db.collection("MyList").document(auth.currentUser!!.uid).collection("favoriteMovies").document(id.toString())
                .set(l).addOnCompleteListener {
                    binding.fabAddMovie.isEnabled = true
                    if (it.isSuccessful) {
                        db.collection(Common.ANIME).document(id.toString()).update("favorite", FieldValue.increment(1))
                        db.collection("users").document(auth.currentUser!!.uid).update("favorite", FieldValue.increment(1))
                        isFavorite = true
                        binding.fabAddMovie.setImageDrawable(
                            resources.getDrawable(
                                R.drawable.ic_favorite_white,
                                null
                            )
                        )
                    } else {

                        Snackbar.make(view, "لم تتم الإضافة ! حاول مرة اخرى", Snackbar.LENGTH_SHORT)
                            .setAction("Action", null).show()
                        binding.fabAddMovie.setImageDrawable(resources.getDrawable(R.drawable.ic_favorite, null))

                    }
                }

        } catch (e: Exception) {
        }
    }


    private fun sendProblem(
        message: String,
        dialog: AlertDialog,
        progressBar: ProgressBar,
        btnSend: Button
    ) {

        try {
            // The send button is hidden while the write is pending to prevent duplicate
            // submissions. It is shown again on either outcome.
            progressBar.visibility = View.VISIBLE
            btnSend.visibility = View.GONE
            // An anonymous report stores the literal string "null" as the email.
            val email = if (auth.currentUser != null) auth.currentUser!!.email else "null"

            // document() gives each report a fresh auto-ID, so repeated sends create separate
            // reports.
            val documentPath = db.collection("contact").document("reports")
                .collection("reports-anime").document()
            val report =
                Report(id.toString(), message, itemsDetails[0].name, email.toString())
            documentPath.set(report).addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    progressBar.visibility = View.GONE
                    btnSend.visibility = View.VISIBLE
                    dialog.dismiss()
                    Toast.makeText(
                        this,
                        "لقد تم استلام البلاغ شكرا جزيلا على المساعدة",
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    progressBar.visibility = View.INVISIBLE
                    btnSend.visibility = View.VISIBLE
                    Toast.makeText(
                        this,
                        "لقد حدث خطأ ! حاول مرة اخرى",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        } catch (e: Exception) {
        }


    }

}
