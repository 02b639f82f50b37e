/*
 * Shows a bottom sheet with an episode's community rating and lets a signed-in user add or change
 * their own score from 1 to 10 in Firestore. createBottomSheet fills the sheet from an ItemSeasons
 * and starts checkUserIfScored, which sets the shared userIsScored and userRating fields from the
 * user's users_ratings document. Saving a new score goes through getRating, and changing an
 * existing one goes through updateRating. Both end in saveRating, which increments the episode
 * totals and then calls saveRatingUser to write the per-user document. The dialog only opens once
 * that lookup has set userIsScored, because that state decides which save path runs.
 */
package org.calretra.ui.fetchUrl

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.xw.repo.BubbleSeekBar

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

import org.calretra.LoginActivity
import org.calretra.Models.ItemSeasons
import org.calretra.R
import org.calretra.Utils.Common

/**
 * id and idEpisode name the documents under Common.ANIME and its episodes subcollection, and every
 * write goes there. name, image and type are only copied into the per-user rating document, and
 * sharedPreferences may be null.
 */
class RatingEpisode(
    private val context: Context,
    private val id: String,
    private val idEpisode: String,
    private val imageEpisode: String,
    private val titleEpisode: String,
    private val sharedPreferences: SharedPreferences?,
    private val name: String = "",
    private val image: String = "",
    private val type: String = "TV"

) {
    private val TAG = "RatingEpisode"
    private val auth = FirebaseAuth.getInstance()
    private val db = FirebaseFirestore.getInstance()
    /**
     * Loaded once when the object is built and used only for the chart legend and the bar value
     * labels.
     */
    private val arabic_kufi: Typeface = Typeface.createFromAsset(context.assets, "fonts/arabic_kufi.ttf")
    /**
     * Three states: null means this user's rating has not been looked up yet or the lookup
     * failed, true means a users_ratings document exists, and false means none was found.
     */
    private var userIsScored: Boolean? = null
    /**
     * Holds the user's stored score, or 0 while it is unknown. It presets the slider and is the
     * old vote that updateRating subtracts, and both uses check that it lies in 1..10.
     */
    private var userRating: Int = 0
    /**
     * Each call builds a new sheet and clears userIsScored, so the user's rating is looked up
     * again for every sheet.
     */
    fun createBottomSheet(resultItem : ItemSeasons) {
        userIsScored = null
        val dialog = BottomSheetDialog(context, R.style.BottomSheetTheme)
        // Inflated with the application context and no parent, then handed to the dialog through
        // setContentView.
        val bottomSheetView = LayoutInflater.from(context.applicationContext).inflate(R.layout.bottom_sheet_rating, null)
        val addRatingEpisode = bottomSheetView.findViewById<LinearLayout>(R.id.linearAddRatingEpisode)
        val imageEpisodeRating = bottomSheetView.findViewById<SimpleDraweeView>(R.id.imageEpisodeRating)
        val imageAddRatingEpisode = bottomSheetView.findViewById<ImageView>(R.id.imageAddRatingEpisode)
        val tvNameEpisodeRating = bottomSheetView.findViewById<TextView>(R.id.tvNameEpisodeRating)
        val tvAfEpisodeRatingBy = bottomSheetView.findViewById<TextView>(R.id.tvAfRatingEpisodeBy)
        val tvYourFinalRatingEpisode = bottomSheetView.findViewById<TextView>(R.id.tvYourFinalRatingEpisode)
        val tvYourRatingEpisode = bottomSheetView.findViewById<TextView>(R.id.tvYourRatingEpisode)
        val tvAfEpisodeRating = bottomSheetView.findViewById<TextView>(R.id.tvAfEpisodeRating)
        val barChartRatingEpisode = bottomSheetView.findViewById<BarChart>(R.id.barChartRatingEpisode)
        tvNameEpisodeRating.text = titleEpisode
        val decimalFormatSymbols = DecimalFormatSymbols(Locale.US)
        val formattedNumber : String
        // set bar chart

        if (resultItem.rating_count > 10 && resultItem.rating_value > 10 && resultItem.average_ratings > 0){
            // This if covers only the setBarChart call, so the formatting on the next two lines
            // runs even when votes is null.
            if (resultItem.votes != null)
                setBarChart(resultItem,barChartRatingEpisode)
                // "#.##" with US symbols gives at most two decimals and a dot separator. For
                // example, 7.456 becomes "7.46" and 8.0 becomes "8".
                val decimalFormat = DecimalFormat("#.##", decimalFormatSymbols)
                formattedNumber = decimalFormat.format(resultItem.average_ratings)
            // Rounding can turn an average just below ten into "10". For example, 9.996 formats to
            // "10", but its raw text "9.996" contains "9.", so "9.99/10" is shown. An exact 10.0
            // prints as "10.0" and keeps "10/10".
            if (formattedNumber == "10") {
                if (resultItem.average_ratings.toString().contains("9.")) {
                tvAfEpisodeRating.text = "9.99/10"
                } else {
                    tvAfEpisodeRating.text = "$formattedNumber/10"
                }
            } else {
                tvAfEpisodeRating.text = "$formattedNumber/10"
            }
            // formatNumber adds US grouping, so a count of 12345 is shown as "(12,345 people)".
            tvAfEpisodeRatingBy.text = "("+formatNumber(resultItem.rating_count) + " شخص)"

        } else {
            tvAfEpisodeRatingBy.text =  "(0 شخص)"
        }
        // Stays false when no preferences were passed in.
        var hideFeller = false
        if (sharedPreferences !=null) {
            hideFeller = sharedPreferences.getBoolean("hideFeller", false)

        }

        // Both branches load the same imageEpisode URI and differ only in decode size. It is
        // 200x200 when the URL is non-empty and hideFeller is off, and 250x200 otherwise.
        if (imageEpisode != "" && !hideFeller) {
            val width = 200
            val height = 200
            val resizeOption = ResizeOptions(width, height)
            val imageUri = Uri.parse(imageEpisode)
            imageEpisodeRating.setImageRequest(ImageRequestBuilder.newBuilderWithSource(imageUri)
                .setResizeOptions(resizeOption)
                .build()
            )
        } else {
            val width = 250
            val height = 200
            val resizeOption = ResizeOptions(width, height)
            val imageUri = Uri.parse(imageEpisode)
            imageEpisodeRating.setImageRequest(ImageRequestBuilder.newBuilderWithSource(imageUri)
                .setResizeOptions(resizeOption)
                .build()
            )
        }
        // Checks run in order: sign-in, then connectivity, then whether the user's rating state is
        // known. Only a known state opens the rating dialog.
        addRatingEpisode.setOnClickListener {
            if (auth.currentUser == null) {
                showDialogLogin()
                return@setOnClickListener
            }
            if (!Common.isInternetAvailable(context)) {
                Toast.makeText(context,"لا يتوفر اتصال بالإنترنت", Toast.LENGTH_SHORT).show()
                return@setOnClickListener

            }
            // While the lookup is unknown or has failed, a tap only starts another lookup. The
            // user has to tap again after it completes to get the dialog.
            if (userIsScored == null) {
                checkUserIfScored(auth.currentUser!!.uid,resultItem.idEpisode.toString(),imageAddRatingEpisode,tvYourFinalRatingEpisode,tvYourRatingEpisode)
            } else {
                showDialogRating(bottomSheetView)

            }
        }
        dialog.setContentView(bottomSheetView)
        dialog.show()
        // Runs after show() and completes asynchronously, later switching the star icon and
        // filling in the user's score if a rating exists.
        if (auth.currentUser != null) {
            checkUserIfScored(auth.currentUser!!.uid,resultItem.idEpisode.toString(),imageAddRatingEpisode,tvYourFinalRatingEpisode,tvYourRatingEpisode)
        }

    }

    /**
     * Reads users_ratings/{userId} under the episode given by the idEpisode argument.
     * createBottomSheet passes resultItem.idEpisode here, while all the writes use the
     * constructor's idEpisode.
     */
    private fun checkUserIfScored(userId: String, idEpisode : String, imageAddRatingEpisode : ImageView, tvYourFinalRatingEpisode : TextView,tvYourRatingEpisode : TextView) {
        db.collection(Common.ANIME).document(id).collection("episodes").document(idEpisode).collection("users_ratings").document(userId)
            .get().addOnSuccessListener { snapshot->
                userIsScored = snapshot.exists()
                // A missing document leaves userIsScored false, so the next save is treated as a
                // first vote.
                if (snapshot.exists()) {
                    imageAddRatingEpisode.setImageResource(R.drawable.yellow_star)
                    // A missing field becomes the string "null", so the star is set but the score
                    // text stays hidden and userRating stays 0.
                    val ratingValue = snapshot.get("rating_value").toString()
                    if (ratingValue !="null") {
                        userRating = ratingValue.toInt()
                        tvYourFinalRatingEpisode.text = "$ratingValue/10"
                        tvYourRatingEpisode.visibility = View.VISIBLE
                    }
                }
        }.addOnFailureListener {
            // A failed lookup leaves the state unknown, so the next tap looks it up again.
            userIsScored = null
        }
    }

    /**
     * Opens the slider dialog. The dialog only collects a score and chooses between updateRating
     * and getRating, and the result appears on the bottom sheet passed in.
     */
    @SuppressLint("SetTextI18n")
    private fun showDialogRating(bottomSheetView: View){
        // Local to this dialog and changed only by getProgressOnFinally, so it stays 0 until that
        // callback reports a value.
        var rate= 0
        val builder = AlertDialog.Builder(context)
        val dialogLayout = LayoutInflater.from(context).inflate(R.layout.layout_rating_bar, null)
        val ratingBar = dialogLayout.findViewById<BubbleSeekBar>(R.id.ratingBar)
        val tvAddRating = dialogLayout.findViewById<TextView>(R.id.tvAddRating)
        val btnSaveRating = dialogLayout.findViewById<Button>(R.id.btnSaveRating)
        val titleRatingDialog = dialogLayout.findViewById<TextView>(R.id.titleRatingDialog)
        titleRatingDialog.text = "تقييم الحلقة"
        with(builder) {
            setView(dialogLayout)
        }
        val alertDialog = builder.create()
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Only getProgressOnFinally does any work; it mirrors the value into the label and into
        // rate.
        ratingBar.onProgressChangedListener = object: BubbleSeekBar.OnProgressChangedListener {
            override fun onProgressChanged(
                bubbleSeekBar: BubbleSeekBar,
                progress: Int,
                progressFloat: Float,
                fromUser: Boolean
            ) {
            }

            override fun getProgressOnActionUp(
                bubbleSeekBar: BubbleSeekBar,
                progress: Int,
                progressFloat: Float
            ) {

            }

            override fun getProgressOnFinally(
                bubbleSeekBar: BubbleSeekBar,
                progress: Int,
                progressFloat: Float,
                fromUser: Boolean
            ) {
                tvAddRating.text = "$progress/10"
                rate = progress
            }


        }
        // Presets the slider only for a user with a stored score in 1..10.
        if(userIsScored != null && userIsScored!!){
            if (userRating > 0 && userRating < 11) {
                ratingBar.setProgress(userRating.toFloat())
            }
        }
        alertDialog.show()
        btnSaveRating.setOnClickListener {
            if(!Common.isInternetAvailable(context)){
                Toast.makeText(context,context.resources.getString(R.string.no_internet), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Rejects 0, the untouched value, and anything outside 1..10.
            if (rate < 1 || rate > 10) {
                Toast.makeText(context, "يرجى التقييم من 1 الى 10", Toast.LENGTH_SHORT).show()
            } else {
                // A user with a valid stored score takes updateRating(old, new). A false or
                // unknown state is saved as a new vote through getRating.
                if(userIsScored != null) {  //user is scored this rating
                    if (userIsScored!! && userRating > 0 && userRating < 11) {
                        updateRating(userRating.toLong(),rate.toLong(),bottomSheetView)
                    } else
                        getRating(rate.toLong(),bottomSheetView)
                } else
                    getRating(rate.toLong(),bottomSheetView)
                // Closes right after the asynchronous save starts. Success and failure show up
                // later through the sheet's views and toasts.
                alertDialog.dismiss()
            }
        }
    }

    /**
     * Reads the totals, subtracts the old vote, then re-adds through saveRating. Example: old 7,
     * new 9, totals 70/10. After the decrement they are 63/9, and saveRating brings them to 72/10,
     * an average of 7.2.
     * The sheet shows the new rating before either write completes.
     */
    private fun updateRating(oldUserRating : Long,newUserRate : Long,bottomSheetView: View) {
        // Without a signed-in user nothing is changed, not even the displayed score.
        if (auth.currentUser == null) {
            return
        }
        val tvYourRatingEpisode = bottomSheetView.findViewById<TextView>(R.id.tvYourRatingEpisode)
        val tvYourFinalRatingEpisode = bottomSheetView.findViewById<TextView>(R.id.tvYourFinalRatingEpisode)
        val userOldRate = oldUserRating.toString()
        // A dotted field path into the votes map. An old score of 7 gives "votes.7", which selects
        // that score's bucket.
        val votesPath = "votes.$userOldRate"
        // The new score is displayed at once. restoreRating puts the old one back if the read or
        // the decrement fails.
        tvYourRatingEpisode.visibility = View.VISIBLE
        tvYourFinalRatingEpisode.text = "$newUserRate/10"
        db.collection(Common.ANIME).document(id).collection("episodes").document(idEpisode)
            .get().addOnSuccessListener { snapshot ->
                val countRating = snapshot.get("rating_count").toString()
                val totalValue = snapshot.get("rating_value").toString()
                // A read served from the local cache may hold stale totals, so it is rejected like
                // a document without rating fields.
                if (snapshot.metadata.isFromCache || countRating == "null" || totalValue == "null") {
                    restoreRating(oldUserRating, tvYourFinalRatingEpisode)
                    return@addOnSuccessListener
                }
                val count = countRating.toLong()
                // Computed from the totals before the decrement. The count does not change because
                // one vote is removed and one re-added, so (70 - 7 + 9) / 10 = 7.2.
                val avgRating = (totalValue.toLong() - oldUserRating + newUserRate).toDouble() / count.toDouble()
                // Removes the old vote from the total, the count and its bucket. saveRating then
                // adds the new vote back with the same three kinds of increments.
                db.collection(Common.ANIME).document(id).collection("episodes").document(idEpisode).update("rating_value",FieldValue.increment(-oldUserRating),"rating_count",FieldValue.increment(-1),votesPath,FieldValue.increment(-1))
                    .addOnSuccessListener {
                        // A null average makes saveRating leave average_ratings untouched when
                        // there are 10 or fewer votes, which matches the more-than-10 rule used
                        // for display.
                        saveRating(if (count > 10) avgRating else null, newUserRate, count, bottomSheetView)
                    }
                    .addOnFailureListener {
                        restoreRating(oldUserRating, tvYourFinalRatingEpisode)
                    }
            }.addOnFailureListener {
                restoreRating(oldUserRating, tvYourFinalRatingEpisode)
            }

    }
    /**
     * Puts the previous score back on the sheet and shows a long error toast.
     */
    private fun restoreRating(oldUserRating: Long, tvYourFinalRatingEpisode: TextView) {
        tvYourFinalRatingEpisode.text = "$oldUserRating/10"
        Toast.makeText(context, "حدث خطأ! لم يتم حفظ تقييمك يرجى المحاولة مرة اخرى", Toast.LENGTH_LONG).show()
    }
    /**
     * Reads the episode totals and computes the average with this vote included. For example,
     * 95/10 plus 8 gives 103/11, or about 9.36, and 11 > 10 passes the average on. 50/9 plus 6
     * gives 56/10, and 10 is not above 10, so null is passed.
     */
    private fun getRating(userRate : Long,bottomSheetView: View) {
        db.collection(Common.ANIME).document(id).collection("episodes").document(idEpisode)
            .get().addOnSuccessListener { snapshot ->
                if (!snapshot.metadata.isFromCache) {
                    var countRating = snapshot.get("rating_count").toString()
                    var totalValue = snapshot.get("rating_value").toString()
                    if (countRating != "null" && totalValue != "null"){
                        Log.d(TAG,"get rating is success")
                        totalValue = (totalValue.toLong() + userRate).toString()
                        countRating = (countRating.toLong() + 1).toString()
                        val avgRating = totalValue.toDouble() / countRating.toDouble()
                        if (countRating.toLong() > 10) {
                            saveRating(avgRating, userRate,countRating.toLong(),bottomSheetView)
                        } else {
                            saveRating(null, userRate,countRating.toLong(),bottomSheetView)
                        }
                    } else { // no rating fields on the episode yet
                        Log.d(TAG,"get rating is null")
                        // With no totals yet, this counts as the first vote and no average is
                        // written. The increments in saveRating start the missing fields from
                        // zero.
                        saveRating(null, userRate, 1,bottomSheetView )
                    }
                } else {
                    Toast.makeText(context, "حدث خطأ! لم يتم حفظ تقييمك يرجى المحاولة مرة اخرى", Toast.LENGTH_LONG).show()
                }
            }.addOnFailureListener{
                Toast.makeText(context, "حدث خطأ! لم يتم حفظ تقييمك يرجى المحاولة مرة اخرى", Toast.LENGTH_LONG).show()
            }

    }
    /**
     * Applies one vote to the episode document. With a null avg it only increments the total, the
     * count and the score's bucket. Otherwise it also overwrites average_ratings with avg and
     * refreshes the community score on the sheet. On success both branches write the per-user
     * document and mark the user as scored.
     */
    private fun saveRating(avg: Double?, userRate : Long, countRating: Long,bottomSheetView: View) {
        if (auth.currentUser == null) {
            return
        }
        val userRateText = userRate.toString()
        val votesPath = "votes.$userRateText"
        if (avg == null) {
            db.collection(Common.ANIME).document(id).collection("episodes").document(idEpisode)
                .update(
                    "rating_value",FieldValue.increment(userRate),
                    "rating_count",FieldValue.increment(1),
                    votesPath,FieldValue.increment(1)
                )
                .addOnCompleteListener { task->
                    if (!task.isSuccessful){
                        Toast.makeText(context, "حدث خطأ! لم يتم حفظ تقييمك يرجى المحاولة مرة اخرى", Toast.LENGTH_LONG).show()
                    } else {
                        // Runs only after the episode totals were saved, so the per-user document
                        // is never written for a failed totals update.
                        saveRatingUser(userRate)
                        // save in user
                        if (userIsScored != null){
                            // The user's count_rating goes up only when the lookup had found no
                            // earlier rating. An unknown state skips it.
                            if (!userIsScored!!)
                                db.collection("users").document(auth.currentUser!!.uid).update("count_rating", FieldValue.increment(1))
                        }
                        Log.d(TAG,"save rating is success")
                        val tvYourRatingEpisode = bottomSheetView.findViewById<TextView>(R.id.tvYourRatingEpisode)
                        val imageAddRatingEpisode = bottomSheetView.findViewById<ImageView>(R.id.imageAddRatingEpisode)
                        val tvYourFinalRatingEpisode = bottomSheetView.findViewById<TextView>(R.id.tvYourFinalRatingEpisode)
                        tvYourRatingEpisode.visibility = View.VISIBLE
                        tvYourFinalRatingEpisode.text = "$userRate/10"
                        userRating = userRate.toInt()
                        // From here on, a second save from the same sheet goes through
                        // updateRating with this score as the old vote.
                        userIsScored = true
                        imageAddRatingEpisode.setImageResource(R.drawable.yellow_star)
                    }
                }
        } else {
            db.collection(Common.ANIME).document(id).collection("episodes").document(idEpisode).update(
                "rating_value",FieldValue.increment(userRate),
                "rating_count",FieldValue.increment(1),
                "average_ratings",avg,
                votesPath,FieldValue.increment(1)
            ).addOnCompleteListener{ task ->
                if (!task.isSuccessful){
                    Toast.makeText(context, "حدث خطأ! لم يتم حفظ تقييمك يرجى المحاولة مرة اخرى", Toast.LENGTH_LONG).show()
                } else {
                    saveRatingUser(userRate)
                    // save in user
                    if (userIsScored != null){
                        if (!userIsScored!!)
                            db.collection("users").document(auth.currentUser!!.uid).update("count_rating", FieldValue.increment(1))
                    }
                    Log.d(TAG,"save rating is success")
                    val tvYourRatingEpisode = bottomSheetView.findViewById<TextView>(R.id.tvYourRatingEpisode)
                    val imageAddRatingEpisode = bottomSheetView.findViewById<ImageView>(R.id.imageAddRatingEpisode)
                    val tvAfEpisodeRating = bottomSheetView.findViewById<TextView>(R.id.tvAfEpisodeRating)
                    val tvAfRatingEpisodeBy = bottomSheetView.findViewById<TextView>(R.id.tvAfRatingEpisodeBy)
                    val tvYourFinalRatingEpisode = bottomSheetView.findViewById<TextView>(R.id.tvYourFinalRatingEpisode)
                    tvYourRatingEpisode.visibility = View.VISIBLE
                    tvYourFinalRatingEpisode.text = "$userRate/10"
                    userRating = userRate.toInt()
                    // Uses the same more-than-10 rule as createBottomSheet. avg is non-null in
                    // this branch, and the try discards any formatting exception.
                    if (countRating > 10) {
                        try {
                            val decimalFormatSymbols = DecimalFormatSymbols(Locale.US)
                            val decimalFormat = DecimalFormat("#.##", decimalFormatSymbols)
                            val formattedNumber = decimalFormat.format(avg!!)
                            tvAfEpisodeRating.text = "$formattedNumber/10"
                            tvAfRatingEpisodeBy.text = "("+formatNumber(countRating) + " شخص)"
                            tvYourRatingEpisode.visibility = View.VISIBLE
                        } catch (_: Exception){ }
                    }
                    userIsScored = true
                    imageAddRatingEpisode.setImageResource(R.drawable.yellow_star)
                }
            }
        }

    }

    /**
     * Replaces the user's users_ratings document through set(), and only for a signed-in user with
     * a score in 1..10. id and idEpisode must be decimal integers, because toInt() throws before
     * the write otherwise.
     */
    private fun saveRatingUser(userRate: Long) {
        if(auth.currentUser != null) {
            if (userRate <= 10 && userRate >= 1) {
                val mapRating = HashMap<String, Any>()
                mapRating["uid"] = auth.currentUser!!.uid
                mapRating["rating_value"] = userRate
                // The server fills in its own time when the write is applied.
                mapRating["time"] = FieldValue.serverTimestamp()
                mapRating["id"] = id.toInt()
                mapRating["idEpisode"] = idEpisode.toInt()
                mapRating["episode_title"] = titleEpisode
                mapRating["anime_title"] = name
                mapRating["image_url"] = image //anime image not episode image
                mapRating["image_episode_url"] = imageEpisode
                mapRating["type"] = type
                // Profile fields are added only when Common.name is not the string "null".
                // username has a second check of its own.
                if (Common.name != "null") {
                    mapRating["name"] = Common.name
                    if (Common.username != "null") {
                        mapRating["username"] = Common.username
                    }
                    mapRating["profile_picture"] = Common.pictureUrl
                    mapRating["profile_picture_path"] = Common.image_path
                }
                // Failure is only logged; the episode totals already saved are not rolled back.
                db.collection(Common.ANIME).document(id).collection("episodes")
                    .document(idEpisode).collection("users_ratings")
                    .document(auth.currentUser!!.uid)
                    .set(mapRating)
                    .addOnSuccessListener {
                        Log.d(TAG,"saveRatingUser is success")
                    }
                    .addOnFailureListener{
                        Log.d(TAG,"saveRatingUser is failed")
                    }

            }
        }
    }
    /**
     * Uses US grouping separators, so 1234567 becomes "1,234,567".
     */
    private fun formatNumber(number: Long): String {
        val formatter = NumberFormat.getNumberInstance(Locale.US)
        return formatter.format(number)
    }
    /**
     * Sets up the chart with no shadows, zoom, gridlines or y-axes, and a white bottom x-axis with
     * ten labels, then fills it through loadBarChart. The bars grow in over 3000 ms.
     */
    private fun setBarChart(itemDetails: ItemSeasons,barChartRatingEpisode : BarChart) {
        barChartRatingEpisode.visibility = View.VISIBLE
        //set bar chart
        barChartRatingEpisode.setDrawBarShadow(false)
        val description = Description()
        description.text = ""
        barChartRatingEpisode.description = description
        barChartRatingEpisode.setPinchZoom(false)
        barChartRatingEpisode.setDoubleTapToZoomEnabled(false)
        barChartRatingEpisode.xAxis.setDrawGridLines(false)
        val rightYAxis = barChartRatingEpisode.axisRight
        rightYAxis.isEnabled = false
        rightYAxis.setDrawGridLines(false)
        val leftYAxis = barChartRatingEpisode.axisLeft
        leftYAxis.isEnabled = false
        leftYAxis.setDrawGridLines(false)
        // The formatter maps bar index i to label i + 1, so index 0 shows "1" and index 9 shows
        // "10".
        val rateValues = ArrayList<String>()
        rateValues.add("1")
        rateValues.add("2")
        rateValues.add("3")
        rateValues.add("4")
        rateValues.add("5")
        rateValues.add("6")
        rateValues.add("7")
        rateValues.add("8")
        rateValues.add("9")
        rateValues.add("10")
        barChartRatingEpisode.setDrawBarShadow(false)
        barChartRatingEpisode.animateY(3000)
        barChartRatingEpisode.setExtraOffsets(5f, 5f, 5f, 15f)
        val xAxis = barChartRatingEpisode.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.labelCount = 10
        xAxis.textSize = 14.0f
        xAxis.valueFormatter = IndexAxisValueFormatter(rateValues)
        xAxis.textColor = Color.WHITE
        xAxis.axisLineColor = Color.TRANSPARENT
        //set legend
        val legend = barChartRatingEpisode.legend
        legend.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
        legend.orientation = Legend.LegendOrientation.HORIZONTAL
        legend.textColor = Color.WHITE
        legend.textSize = 13f
        legend.typeface = arabic_kufi
        legend.setDrawInside(false)

        //get data
        loadBarChart(itemDetails,barChartRatingEpisode)

    }

    /**
     * Builds ten bars where x = score - 1 and y = the count stored under that score's string key
     * in votes. A missing key gives a zero bar, and a null votes map gives ten zero bars.
     */
    private fun loadBarChart(itemDetails : ItemSeasons,barChartRatingEpisode: BarChart) {
        val barList = ArrayList<BarEntry>()
        if (itemDetails.votes == null){
            barList.add(BarEntry(0f, 0f))
            barList.add(BarEntry(1f, 0f))
            barList.add(BarEntry(2f, 0f))
            barList.add(BarEntry(3f, 0f))
            barList.add(BarEntry(4f, 0f))
            barList.add(BarEntry(5f, 0f))
            barList.add(BarEntry(6f, 0f))
            barList.add(BarEntry(7f, 0f))
            barList.add(BarEntry(8f, 0f))
            barList.add(BarEntry(9f, 0f))
        } else {
            try {
                // Each stored count is read through its text form. For example, a Long 12 becomes
                // "12" and then 12f; text that is not a number throws into the catch below.
                if (itemDetails.votes!!["1"] == null) {
                    barList.add(BarEntry(0f, 0f))
                } else { barList.add(BarEntry(0f, itemDetails.votes!!["1"].toString().toFloat())) }
                if (itemDetails.votes!!["2"] == null) {
                    barList.add(BarEntry(1f, 0f))
                } else { barList.add(BarEntry(1f, itemDetails.votes!!["2"].toString().toFloat())) }
                if (itemDetails.votes!!["3"] == null) {
                    barList.add(BarEntry(2f, 0f))
                } else { barList.add(BarEntry(2f, itemDetails.votes!!["3"].toString().toFloat())) }
                if (itemDetails.votes!!["4"] == null) {
                    barList.add(BarEntry(3f, 0f))
                } else { barList.add(BarEntry(3f, itemDetails.votes!!["4"].toString().toFloat())) }
                if (itemDetails.votes!!["5"] == null) {
                    barList.add(BarEntry(4f, 0f))
                } else { barList.add(BarEntry(4f, itemDetails.votes!!["5"].toString().toFloat())) }
                if (itemDetails.votes!!["6"] == null) {
                    barList.add(BarEntry(5f, 0f))
                } else { barList.add(BarEntry(5f, itemDetails.votes!!["6"].toString().toFloat())) }
                if (itemDetails.votes!!["7"] == null) {
                    barList.add(BarEntry(6f, 0f))
                } else { barList.add(BarEntry(6f, itemDetails.votes!!["7"].toString().toFloat())) }
                if (itemDetails.votes!!["8"] == null) {
                    barList.add(BarEntry(7f, 0f))
                } else { barList.add(BarEntry(7f, itemDetails.votes!!["8"].toString().toFloat())) }
                if (itemDetails.votes!!["9"] == null) {
                    barList.add(BarEntry(8f, 0f))
                } else { barList.add(BarEntry(8f, itemDetails.votes!!["9"].toString().toFloat())) }
                if (itemDetails.votes!!["10"] == null) {
                    barList.add(BarEntry(9f, 0f))
                } else { barList.add(BarEntry(9f, itemDetails.votes!!["10"].toString().toFloat())) }
            } catch (_: Exception) {
                barList.add(BarEntry(0f, 0f))
                barList.add(BarEntry(1f, 0f))
                barList.add(BarEntry(2f, 0f))
                barList.add(BarEntry(3f, 0f))
                barList.add(BarEntry(4f, 0f))
                barList.add(BarEntry(5f, 0f))
                barList.add(BarEntry(6f, 0f))
                barList.add(BarEntry(7f, 0f))
                barList.add(BarEntry(8f, 0f))
                barList.add(BarEntry(9f, 0f))
            }
        }
        // This label is the legend text drawn under the chart.
        val barDataSet= BarDataSet(barList,"مستخدمي انمي فاير")
        barDataSet.valueTextColor = Color.WHITE
        barDataSet.valueTextSize = 12.0f
        barDataSet.valueTypeface = arabic_kufi
        // getColor(int, Theme) only exists from API 23; older devices use the single-argument
        // form.
        barDataSet.color = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) context.resources.getColor(R.color.yellow,null) else context.resources.getColor(R.color.yellow)
        barDataSet.highLightColor = Color.WHITE
        //load data
        val barData = BarData(barDataSet)
        // A width of 0.9 of each x step leaves a small gap between neighbouring bars.
        barData.barWidth = 0.9f
        barChartRatingEpisode.data = barData
        // Forces a redraw with the new data; the animation was already set up in setBarChart.
        barChartRatingEpisode.invalidate()

    }
    /**
     * Asks the user to sign in. The button closes the dialog before starting LoginActivity from
     * the stored context.
     */
    private fun showDialogLogin() {
        val builder = AlertDialog.Builder(context)
        val dialogLayout = LayoutInflater.from(context).inflate(R.layout.login_alert_dialog, null)
        val btnLoginDialog = dialogLayout.findViewById<Button>(R.id.btn_login_dialog)
        val tvTextLoginDialog = dialogLayout.findViewById<TextView>(R.id.text_login_dialog)
        tvTextLoginDialog.text = "لتقييم الحلقة يجب عليك تسجيل الدخول"
        with(builder) {
            setView(dialogLayout)
        }
        val alertDialog = builder.create()
        // A transparent window lets the inflated layout supply the dialog's visible background.
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.show()
        btnLoginDialog.setOnClickListener {
            alertDialog.dismiss()
            val loginIntent = Intent(context, LoginActivity::class.java)
            context.startActivity(loginIntent)
        }
    }
}
