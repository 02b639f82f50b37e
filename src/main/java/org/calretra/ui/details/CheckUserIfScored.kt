/*
 * Reacts to a document holding the user's own rating: the yellow star is always set, and a stored
 * score is kept in userRating and shown as, e.g., "7/10"; on failure userIsScored is cleared and
 * the error logged.
 */
package org.calretra.ui.details

import android.annotation.SuppressLint
import android.util.Log
import android.view.View
import com.google.firebase.firestore.DocumentSnapshot
import org.calretra.R

@SuppressLint("UseCompatLoadingForDrawables", "SetTextI18n")
internal fun DetailsTV.showUserScore(document: DocumentSnapshot) {
    binding.imageAddRating.setImageResource(R.drawable.yellow_star)
    // A missing field turns into the text "null"; then no score is shown
    val ratingValue = document.get("rating_value").toString()
    if (ratingValue == "null") return
    userRating = ratingValue.toInt()
    binding.tvYourFinalRating.text = "$ratingValue/10"
    binding.tvYourRating.visibility = View.VISIBLE
}

internal fun DetailsTV.logCheckUserError(error: Exception) {
    userIsScored = false
    Log.d(TAG, "error checkUserIfScored: ${error.message}")
}
