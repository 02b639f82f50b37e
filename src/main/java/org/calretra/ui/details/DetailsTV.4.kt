package org.calretra.ui.details

import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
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
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.xw.repo.BubbleSeekBar
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import org.calretra.LoginActivity
import org.calretra.R
import org.calretra.Models.ItemDetails
import org.calretra.Utils.Common
import org.calretra.databinding.ActivityDetailsTVBinding

class DetailsTV : AppCompatActivity() {
    lateinit var binding: ActivityDetailsTVBinding
    private var mToolbarView: Toolbar? = null
    val TAG = ""
    lateinit var details: ArrayList<ItemDetails>
    var userIsScored: Boolean? = null
    var userRating = 0
    private val db = FirebaseFirestore.getInstance()
    private lateinit var auth: FirebaseAuth
    private var idAnime: String? = null

    override fun onStart() {
        super.onStart()
        //Get the hit rectangle of the NestedScrollView
        val hitRect = Rect()
        binding.nestedScrollViewNewTv.getHitRect(hitRect)
        // Use OnScrollChangeListener to react to scroll changes
        binding.nestedScrollViewNewTv.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, _ ->
            // Fade the toolbar in as the content scrolls, fully opaque from 256px on
            val alpha = if (scrollY < 256) (scrollY shl 24) or 0x000000 else 0xFF000000.toInt()
            // The alpha sits in the top byte of black; for example, scrollY 128 gives 0x80000000,
            // half-transparent. mToolbarView must be set before onStart or this throws.
            mToolbarView!!.setBackgroundColor(alpha)
        })


    }
    private fun showDialogLogin(toMyList: Boolean) {
        //alert dialog
        val mDialog = AlertDialog.Builder(this)
        val login = LayoutInflater.from(this).inflate(R.layout.login_alert_dialog, null)
        val loginTV = login.findViewById<Button>(R.id.btn_login_dialog)
        val loginTV2 = login.findViewById<TextView>(R.id.text_login_dialog)
        // When false, the default text is replaced with the rating-specific login prompt.
        if (!toMyList) {
            loginTV2.text = "لتقييم الأنمي يجب عليك تسجيل الدخول"
        }
        mDialog.setView(login)
        val alertDialog = mDialog.create()
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.show()
        loginTV.setOnClickListener {
            alertDialog.dismiss()
            val loginIntent = Intent(this, LoginActivity::class.java)
            startActivity(loginIntent)
        }
    }

    private fun showDialogRating() {
        var rateNum = 0
        //alert dialog
        val mDialog = AlertDialog.Builder(this)
        val rate = LayoutInflater.from(this).inflate(R.layout.layout_rating_bar, null)
        val ratingBar = rate.findViewById<BubbleSeekBar>(R.id.ratingBar)
        val currentRate = rate.findViewById<TextView>(R.id.tvAddRating)
        val saveRate = rate.findViewById<Button>(R.id.btnSaveRating)
        mDialog.setView(rate)
        val alertDialog = mDialog.create()
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        ratingBar.setOnProgressChangedListener(object : BubbleSeekBar.OnProgressChangedListener {
            override fun onProgressChanged(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean) {
                rateNum = progress
                currentRate.text = progress.toString()
            }

            override fun getProgressOnActionUp(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float) {
            }

            override fun getProgressOnFinally(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean) {
            }
        })
        if (userIsScored != null){//if you are log in
            // The bar is only preset when a stored rating lies in 1..10.
            if (userIsScored == true && userRating > 0 && userRating < 11){ // and you have scored
                ratingBar.setProgress(userRating.toFloat())
            }
        }
        alertDialog.show()

        saveRate.setOnClickListener {
            // Checked first, so nothing is written or dismissed while offline.
            if (!Common.isInternetAvailable(this)) {
                Toast.makeText(this, resources.getString(R.string.no_internet), Toast.LENGTH_SHORT)
                    .show()
                return@setOnClickListener
            }
            // rateNum starts at 0, so a save is rejected unless the bar has reported a value.
            if (rateNum in 1..10) {
                // A user who has already scored goes through updateRating so their previous vote
                // is subtracted first. Everyone else is counted as a new vote.
                if (userIsScored != null){//if you are log in
                    if (userIsScored == true && userRating > 0 && userRating < 11){ // and you have scored
                        updateRating(userRating.toLong(),rateNum.toLong())
                        alertDialog.dismiss()
                    }else{
                        getRating(rateNum.toLong())
                        alertDialog.dismiss()
                    }
                }else{ // if you are not log in
                    getRating(rateNum.toLong())
                    alertDialog.dismiss()
                }
            } else {
                Toast.makeText(this, "يرجى التقييم من 1 الى 10", Toast.LENGTH_SHORT).show()
            }

        }

    }
    private fun updateRating(oldUserRating: Long, value:Long){
        // Without a signed-in user this returns quietly and nothing is changed.
        if (auth.currentUser == null) return
        val oldRating = oldUserRating.toString()
        Log.d(TAG, oldRating)
        binding.tvYourRating.visibility = View.VISIBLE
        binding.tvYourFinalRating.text = "$value/10"
        // Removes the old vote before the new one is added: the sum, the count and that score's
        // bucket all go down. For example, changing 7 to 9 first applies -7, -1 and votes.7 -1.
        // getRating then adds 9 only if this update succeeds. On failure the old vote stays
        // removed.
        db.collection(Common.ANIME).document(idAnime.toString()).update(
            mapOf(
                "rating_value" to FieldValue.increment(-oldUserRating),
                "rating_count" to FieldValue.increment(-1),
                "votes.$oldRating" to FieldValue.increment(-1)
            )
        ).addOnSuccessListener {
            getRating(value)
        }
    }
    private fun getRating(value: Long) {
        db.collection(Common.ANIME).document(idAnime.toString()).get()
            .addOnSuccessListener { snapshot ->
                val source = if (snapshot.metadata.isFromCache) "Local" else "Server"
                // Cached snapshots are refused, so the new average is always built from server
                // values.
                if (source == "Server") {
                    val totalScored = snapshot["rating_count"].toString()
                    val totalAverage = snapshot["rating_value"].toString()
                    // A missing field stringifies to "null". That is treated as the first vote for
                    // this document.
                    if (totalScored != "null" && totalAverage != "null") {
                        Log.d(TAG, "get rating is success")
                        // rating_value holds the sum of all scores, not an average. For example, a
                        // sum of 80 over 10 votes plus a new 9 gives 89 / 11 ≈ 8.09.
                        val newAverage = (value + totalAverage.toLong()).toDouble()
                        val newCount = totalScored.toLong() + 1
                        val finalAverage = newAverage / newCount
                        // An average is only written from the 11th vote on. Below that,
                        // average_ratings is left untouched.
                        if (newCount > 10) {
                            saveRating(finalAverage, value, newCount)
                        } else {
                            saveRating(null, value, newCount)
                        }
                    } else {
                        //in this case a document is getting its first review
                        Log.d(TAG, "get rating is null")
                        saveRating(null, value, 1)
                    }

                } else {
                    Toast.makeText(this, "حدث خطأ! لم يتم حفظ تقييمك يرجى المحاولة مرة اخرى", Toast.LENGTH_LONG).show()
                }
            }.addOnFailureListener {
                Toast.makeText(this, "حدث خطأ! لم يتم حفظ تقييمك يرجى المحاولة مرة اخرى", Toast.LENGTH_LONG).show()
            }
    }
    /**
     * A null avg means average_ratings is not written. The sum, count and vote bucket use
     * increments, but the average is written as the absolute value computed from the earlier read.
     */
    private fun saveRating(avg: Double?, totalValue: Long, countRating:Long) {
        if (auth.currentUser == null) return
        val key = totalValue.toString()
        Log.d(TAG, key)
        if (avg==null){
            db.collection(Common.ANIME).document(idAnime.toString()).update(
                mapOf(
                    "rating_value" to FieldValue.increment(totalValue),
                    "rating_count" to FieldValue.increment(1),
                    "votes.$key" to FieldValue.increment(1)
                )
            ).addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    Toast.makeText(this, "حدث خطأ! لم يتم حفظ تقييمك يرجى المحاولة مرة اخرى", Toast.LENGTH_LONG).show()

                }else{
                    saveRatingUser(totalValue)
                    // A false userIsScored means the user had not rated before, so their
                    // count_rating grows only on a first vote. On the update path it is already
                    // true, so nothing is added there.
                    if (userIsScored != null){
                        if (userIsScored == false){
                            db.collection("users").document(auth.currentUser!!.uid).update(
                                "count_rating",FieldValue.increment(1)
                            )
                        }
                    }
                    Log.d(TAG, "save rating is success")
                    binding.tvYourRating.visibility= View.VISIBLE
                    binding.tvYourFinalRating.text = "$totalValue/10"
                    userRating = totalValue.toInt()
                    userIsScored = true
                    binding.imageAddRating.setImageResource(R.drawable.yellow_star)
                }
            }
        }else{
            db.collection(Common.ANIME).document(idAnime.toString()).update(
                mapOf(
                    "rating_value" to FieldValue.increment(totalValue),
                    "rating_count" to FieldValue.increment(1),
                    "average_ratings" to avg,
                    "votes.$key" to FieldValue.increment(1)
                )
            ).addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    Toast.makeText(this, "حدث خطأ! لم يتم حفظ تقييمك يرجى المحاولة مرة اخرى", Toast.LENGTH_LONG).show()

                }else{
                    saveRatingUser(totalValue)
                    if (userIsScored != null){
                        if (userIsScored == false){
                            db.collection("users").document(auth.currentUser!!.uid).update(
                                "count_rating",FieldValue.increment(1)
                            )
                        }
                    }
                    Log.d(TAG, "save rating is success")
                    binding.tvYourRating.visibility= View.VISIBLE
                    binding.tvYourFinalRating.text = "$totalValue/10"
                    userRating = totalValue.toInt()
                    if (countRating>10){
                        // Locale.US keeps the decimal separator a dot. "#.##" keeps at most two
                        // decimals, so 8.0909 shows as "8.09".
                        val decimalFormatSymbols = DecimalFormatSymbols(Locale.US)
                        val df = DecimalFormat("#.##", decimalFormatSymbols)
                        val formattedNumber = df.format(avg)
                        binding.tvAfRating.text ="$formattedNumber/10"
                        binding.tvAfScoredBy.text ="(${formatNumber(countRating)} شخص)"
                        binding.tvYourRating.visibility= View.VISIBLE
                    }
                    userIsScored = true
                    binding.imageAddRating.setImageResource(R.drawable.yellow_star)
                }
            }
        }


    }
    /**
     * Writes one document per user id under users_ratings, so a re-rating replaces the earlier
     * entry.
     */
    private fun saveRatingUser(totalValue: Long){
        if (auth.currentUser == null) return
        if (totalValue in 1..10) {
            val updateMap = hashMapOf<String, Any?>()
            updateMap["uid"] = auth.currentUser!!.uid
            updateMap["rating_value"] = totalValue
            updateMap["time"] = FieldValue.serverTimestamp()
            // Throws NumberFormatException if idAnime is null or not numeric.
            updateMap["id"] = idAnime.toString().toInt()
            // details must hold at least one item.
            updateMap["anime_title"] = details[0].name
            updateMap["image_url"] = details[0].image_url
            updateMap["type"] = details[0].type
            // Common.name is compared with the text "null", not with a null reference.
            if (Common.name != "null"){
                updateMap["name"] = Common.name
                if (Common.username != "null"){
                    updateMap["username"] = Common.username
                }
                updateMap["profile_picture"] = Common.pictureUrl
                updateMap["profile_picture_path"] = Common.image_path
            }
            db.collection(Common.ANIME).document(idAnime.toString()).collection("users_ratings")
                .document(auth.currentUser!!.uid).set(updateMap).addOnSuccessListener {
                    Log.d(TAG,"saveRatingUser is success")
                }.addOnFailureListener {

                }

        }
    }

}
