/*
 * Shows the loaded details when the first entry is flagged as publishing; otherwise, and on a load
 * error, it clears the list, hides the progress frame and shows the reload layout.
 */
package org.calretra.ui.details

import android.util.Log
import android.view.View

internal fun DetailsTV.showDetailsOrReload() {
    if (details[0].publishing) {
        binding.linearLayoutTNewTv.visibility = View.VISIBLE
        setData(details[0])
    } else {
        details.clear()
        binding.frameLayoutProgressNewTv.visibility = View.GONE
        binding.layoutReloadTvDetails.visibility = View.VISIBLE
    }
}

internal fun DetailsTV.showDetailsError(error: Exception) {
    details.clear()
    binding.frameLayoutProgressNewTv.visibility = View.GONE
    binding.layoutReloadTvDetails.visibility = View.VISIBLE
    Log.d(TAG, "error loadDataDetails: ${error.message}")
}
