/*
 * Shows the first loaded details item only if its publishing flag is set, then loads similar items
 * by its parts_name.
 */
package org.calretra.ui.details

import android.view.View

internal fun DetailsMovieActivity.showLoadedDetails() {
    if (itemsDetails[0].publishing) {
        binding.linearLayoutTNewMovie.visibility = View.VISIBLE
        setData(itemsDetails[0])
        partsName = itemsDetails[0].parts_name
        loadDataSimilar(partsName)
    } else {
        // An unpublished item gets the same reset as showLoadError, minus logging, so the reload
        // layout appears.
        itemsDetails.clear()
        binding.frameLayoutProgressMovie.visibility = View.GONE
        binding.layoutReloadTvMovie.visibility = View.VISIBLE
    }
}
