/*
 * When a details load fails, clears the cached details, hides the progress frame and shows the
 * reload layout.
 */
package org.calretra.ui.details

import android.util.Log
import android.view.View

internal fun DetailsMovieActivity.showLoadError(e: Exception) {
    itemsDetails.clear()
    binding.frameLayoutProgressMovie.visibility = View.GONE
    binding.layoutReloadTvMovie.visibility = View.VISIBLE
    Log.d(TAG, "error loadDataDetails: " + e.message)
}
