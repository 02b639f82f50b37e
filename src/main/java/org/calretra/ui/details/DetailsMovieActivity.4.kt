package org.calretra.ui.details

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Source
import com.xw.repo.BubbleSeekBar
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.HashMap
import java.util.Locale
import org.calretra.R
import org.calretra.Models.ItemDetails
import org.calretra.Utils.Common
import org.calretra.databinding.ActivityDetailsMovieBinding

class DetailsMovieActivity : AppCompatActivity() {
    private var id: String? = null
    private var videoId: String? = null
    private lateinit var binding: ActivityDetailsMovieBinding
    private val TAG = "DetailsMovieActivity"
    private val db = FirebaseFirestore.getInstance()
    private var userIsScored: Boolean? = null
    private var userRating = 0
    private lateinit var auth: FirebaseAuth
    private lateinit var itemsDetails: ArrayList<ItemDetails>
    private var mToolbarView: Toolbar? = null


    /**
     * Opens the poster in a dialog. Fresco decodes it down to about 680x1000, so a large source
     * image is not held in memory at full size.
     */
    private fun showLargePoster(imageUrl: String?) {
        val dialogBuilder = AlertDialog.Builder(this)
        val inflater = LayoutInflater.from(this)
        val layout = inflater.inflate(R.layout.layout_poster, null)
        dialogBuilder.setView(layout)
        val dialogImageView: SimpleDraweeView = layout.findViewById(R.id.large_poster)
        val resizeOptions = ResizeOptions(680, 1000)
        val imageRequest =
            ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl))
                .setResizeOptions(resizeOptions)
                .build()
        dialogImageView.setImageRequest(imageRequest)
        val alertDialog = dialogBuilder.create()
        // The transparent window background means only the inflated poster layout is visible,
        // without the default dialog frame.
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.show()
    }

    override fun onStart() {
        super.onStart()
        // checkDownload runs only once an id is set. Because it is in onStart, it runs again each
        // time the screen returns to the foreground.
        id?.let { checkDownload(it) }
        binding.nestedScrollViewMovie.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            val headerBlackColor = 0x000000
            // The toolbar fades from transparent to opaque black over the first 256 pixels of
            // scroll.
            var newAlpha = scrollY
            if (scrollY < 256) {
                val isScrollY = scrollY
                // `and` and `shl` have equal precedence and group left to right, so this is
                // (scrollY and 0xFF) shl 24, which puts the scroll offset in the alpha byte. For
                // example, scrollY 128 gives 0x80000000, a half-transparent black.
                newAlpha = isScrollY and 0xFF shl 24
                // Calculate the new color
                val newColor = headerBlackColor or newAlpha
                // Set the background color to the new color
                mToolbarView!!.setBackgroundColor(newColor)
            } else {
                // Set the background color to 0xFF000000 when scrollY is greater than or equal to 256
                mToolbarView!!.setBackgroundColor(-0x1000000)
            }
        })
    }

    private fun showDialogRating() {
        var ratingValue = 0
        val dialogBuilder = AlertDialog.Builder(this)
        val inflater = LayoutInflater.from(this)
        val layout = inflater.inflate(R.layout.layout_rating_bar, null)
        val ratingBar = layout.findViewById<BubbleSeekBar>(R.id.ratingBar)
        val tvAddRating = layout.findViewById<TextView>(R.id.tvAddRating)
        val btnRating = layout.findViewById<Button>(R.id.btnSaveRating)
        dialogBuilder.setView(layout)
        val alertDialog = dialogBuilder.create()
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // keep the chosen value for the save button and show it in the dialog
        ratingBar.setOnProgressChangedListener(object : BubbleSeekBar.OnProgressChangedListener {
            override fun onProgressChanged(
                bubbleSeekBar: BubbleSeekBar?,
                progress: Int,
                progressFloat: Float,
                fromUser: Boolean
            ) {
                ratingValue = progress
                tvAddRating.text = progress.toString()
            }

            override fun getProgressOnActionUp(
                bubbleSeekBar: BubbleSeekBar?,
                progress: Int,
                progressFloat: Float
            ) {
            }

            override fun getProgressOnFinally(
                bubbleSeekBar: BubbleSeekBar?,
                progress: Int,
                progressFloat: Float,
                fromUser: Boolean
            ) {
            }
        })
        // A rating the user saved before, if it is between 1 and 10, is shown on the bar when the
        // dialog opens.
        if (userIsScored != null) {
            if (userIsScored == true && userRating > 0 && userRating < 11) {
                ratingBar.setProgress(userRating.toFloat())
            }
        }
        alertDialog.show()
        btnRating.setOnClickListener({
            if (!Common.isInternetAvailable(this)) {
                Toast.makeText(
                    this, resources.getString(
                        R.string.no_internet
                    ), Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }
            // A value of 0 means the bar was never moved in this dialog, so it is rejected along
            // with anything outside 1..10.
            if (ratingValue < 1 || ratingValue > 10) {
                Toast.makeText(this, "يرجى التقييم من 1 الى 10", Toast.LENGTH_SHORT).show()
                return@setOnClickListener

            }
            // For a user who has rated before, the old vote is removed first. If userIsScored is
            // null or false, the new vote is only added.
            if (userIsScored != null) {
                if (userIsScored == true && userRating > 0 && userRating < 11) {
                    updateRating(userRating.toLong(), ratingValue.toLong())
                    alertDialog.dismiss()
                    return@setOnClickListener
                }
                getRating(ratingValue.toLong())
                alertDialog.dismiss()
            } else {
                getRating(ratingValue.toLong())
                alertDialog.dismiss()
            }
        })
    }

    private fun updateRating(oldUserRating: Long, value: Long) {
        val currentUser = auth.currentUser
        if (currentUser == null) {
            return
        }
        val oldUserRatingStr = oldUserRating.toString()
        // The UI shows the new rating before the write finishes. If the update fails, nothing
        // re-adds a vote.
        binding.tvYourRatingMovie.visibility = View.VISIBLE
        binding.tvYourFinalRatingMovie.text = "$value/10"
        // Reverses the earlier vote. For example, if the old rating was 7, the total drops by 7,
        // the count by 1, and the votes.7 bucket by 1.
        val updateData = hashMapOf<String, Any>(
            "rating_value" to FieldValue.increment(-oldUserRating),
            "rating_count" to FieldValue.increment(-1),
            "votes.$oldUserRatingStr" to FieldValue.increment(-1)
        )
        db.collection(Common.ANIME).document("$id")
            .update(updateData)
            .addOnSuccessListener {
                getRating(value)
            }
    }

    // get the rating from fire store
    private fun getRating(value: Long) {
        db.collection(Common.ANIME).document("$id").get()
            .addOnSuccessListener { documentSnapshot ->
                val source = if (documentSnapshot.metadata.isFromCache)
                    Source.CACHE else Source.SERVER
                if (source === Source.SERVER) {
                    val ratingCount = documentSnapshot["rating_count"].toString()
                    val ratingValue = documentSnapshot["rating_value"].toString()
                    // toString() of a missing field is "null", so a document with no ratings yet
                    // is treated as this first vote, with count 1.
                    if (ratingCount == "null" || ratingValue == "null") {
                        Log.d(TAG, "get rating is null")
                        saveRating(null, value, 1)
                    } else {
                        Log.d(TAG, "get rating is success")
                        val newRatingValue = ratingValue.toLong() + value
                        val newRatingCount = ratingCount.toLong() + 1
                        // For example, a total of 80 over 10 votes plus a new 6 gives 86/11 ≈
                        // 7.82. An average is stored only once there are more than 10 ratings.
                        val average = newRatingValue.toDouble() / newRatingCount
                        if (newRatingCount > 10) {
                            saveRating(average, value, newRatingCount)
                        } else {
                            saveRating(null, value, newRatingCount)
                        }
                    }
                } else {
                    Toast.makeText(
                        this, "حدث خطأ! لم يتم حفظ تقييمك يرجى المحاولة مرة اخرى",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
            .addOnFailureListener { e ->
                Toast.makeText(
                    this, "حدث خطأ! لم يتم حفظ تقييمك يرجى المحاولة مرة اخرى",
                    Toast.LENGTH_LONG
                ).show()
            }
    }

    //save the rating to fire store
    private fun saveRating(avg: Double?, totalValue: Long, countRating: Long) {
        val currentUser = auth.currentUser
        if (currentUser == null) {
            return
        }
        val strTotalValue = totalValue.toString()
        val updateData: MutableMap<String, Any?> = HashMap()
        // The counters use server-side increments. average_ratings is written as a plain value
        // computed from the earlier read.
        updateData["rating_value"] = FieldValue.increment(totalValue)
        updateData["rating_count"] = FieldValue.increment(1)
        updateData["votes.$strTotalValue"] = FieldValue.increment(1)
        if (avg == null) {
            db.collection(Common.ANIME)
                .document("" + id).update(updateData)
                .addOnCompleteListener(OnCompleteListener<Void> { task ->
                    if (!task.isSuccessful) {
                        Toast.makeText(
                            this,
                            "حدث خطأ! لم يتم حفظ تقييمك يرجى المحاولة مرة اخرى",
                            Toast.LENGTH_LONG
                        ).show()
                        return@OnCompleteListener
                    }
                    saveRatingUser(totalValue)
                    // The user's count_rating goes up only when userIsScored is false. A null
                    // state skips it, as does a re-rating.
                    if (userIsScored != null) {
                        if (userIsScored == false) {
                            val auth = auth.currentUser
                            db.collection("users")
                                .document(auth!!.uid).update("count_rating", FieldValue.increment(1))
                        }
                    }
                    Log.d(TAG, "save rating is success")
                    binding.tvYourRatingMovie.visibility = View.VISIBLE
                    binding.tvYourFinalRatingMovie.text = "$totalValue/10"
                    userRating = totalValue.toInt()
                    userIsScored = true
                    binding.imageAddRatingMovie.setImageResource(R.drawable.yellow_star)
                })
        } else {
            updateData["average_ratings"] = avg
            db.collection(Common.ANIME).document("" + id)
                .update(updateData)
                .addOnCompleteListener(OnCompleteListener<Void> { task ->
                    if (!task.isSuccessful) {
                        Toast.makeText(
                            this,
                            "حدث خطأ! لم يتم حفظ تقييمك يرجى المحاولة مرة اخرى",
                            Toast.LENGTH_LONG
                        ).show()
                        return@OnCompleteListener
                    }
                    saveRatingUser(totalValue)
                    if (userIsScored != null) {
                        if (userIsScored == false) {
                            val auth = auth.currentUser
                            db.collection("users").document(auth!!.uid)
                                .update("count_rating", FieldValue.increment(1))
                        }
                    }
                    Log.d(TAG, "save rating is success")
                    binding.tvYourRatingMovie.visibility = View.VISIBLE
                    binding.tvYourFinalRatingMovie.text = "$totalValue/10"
                    userRating = totalValue.toInt()
                    if (countRating > 10) {
                        // Locale.US keeps "." as the decimal separator on every device. "#.##"
                        // gives at most two decimals, for example 7.8181 becomes "7.82".
                        val otherSymbols = DecimalFormatSymbols(Locale.US)
                        val df = DecimalFormat("#.##", otherSymbols)
                        val format = df.format(avg)
                        binding.tvAfRatingMovie.text = "$format/10"
                        binding.tvAfScoredByMovie.text =
                            "(" + formatNumber(countRating) + " شخص)"
                        binding.tvYourRatingMovie.visibility = View.VISIBLE
                    }
                    userIsScored = true
                    binding.imageAddRatingMovie.setImageResource(R.drawable.yellow_star)
                })
        }
    }

    /**
     * save the users rating to fire store
     *
     * @param totalValue the value of rating
     */
    private fun saveRatingUser(totalValue: Long) {
        val currentUser = auth.currentUser
        // Nothing is written without a signed-in user or for a rating outside 1..10.
        if (currentUser == null || totalValue > 10 || totalValue < 1) return
        val data: MutableMap<String, Any?> = HashMap()
        val currentUser1 = auth.currentUser
        data["uid"] = currentUser1!!.uid
        data["rating_value"] = totalValue
        data["time"] = FieldValue.serverTimestamp()
        // id must be numeric. toInt() throws on a non-numeric id, and on a null id, which becomes
        // "null" here.
        data["id"] = "$id".toInt()
        // itemsDetails must already hold at least one entry. Index 0 throws on an empty list.
        data["anime_title"] = itemsDetails[0].name
        data["image_url"] = itemsDetails[0].image_url
        data["type"] = itemsDetails[0].type
        // Profile fields are added only when Common.name is not the literal string "null".
        // Username is checked the same way.
        if (Common.name != "null") {
            data["name"] = Common.name
            if (Common.username != "null") {
                data["username"] = Common.username
            }
            data["profile_picture"] = Common.pictureUrl
            data["profile_picture_path"] = Common.image_path
        }
        // The document is keyed by uid, so each user has one entry per title. A later rating
        // overwrites it through set().
        db.collection(Common.ANIME).document("" + id).collection("users_ratings")
            .document(auth.currentUser!!.uid)
            .set(data)
            .addOnSuccessListener { aVoid: Void? ->
            }
            .addOnFailureListener { e: Exception? ->
            }
    }

}
