/*
 * Sets isFavorite from whether the document exists and shows the matching heart icon: the white
 * one when it exists, the plain one otherwise.
 */
package org.calretra.ui.details

import android.annotation.SuppressLint
import com.google.firebase.firestore.DocumentSnapshot
import org.calretra.R

@SuppressLint("UseCompatLoadingForDrawables")
internal fun DetailsTV.updateFavoriteIcon(document: DocumentSnapshot) {
    if (document.exists()) {
        isFavorite = true
        binding.fabAddTv.setImageDrawable(resources.getDrawable(R.drawable.ic_favorite_white, null))
        // The early return skips the reset below.
        return
    }
    isFavorite = false
    binding.fabAddTv.setImageDrawable(resources.getDrawable(R.drawable.ic_favorite, null))
}
