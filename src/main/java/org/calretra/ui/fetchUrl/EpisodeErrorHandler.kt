/*
 * On an episode fetch error, swaps the server progress indicator for the reload layout, hides the
 * next, back and comments buttons, and logs the exception message.
 */
package org.calretra.ui.fetchUrl

import android.util.Log
import android.view.View

internal fun FetchUrl.showEpisodeError(exception: Exception) {
    binding.progressServers.visibility = View.GONE
    binding.layoutReloadTvServers.visibility = View.VISIBLE
    try {
        btnNextEp?.isVisible = false
        btnBackEp?.isVisible = false
        btnComments?.isVisible = false
    }catch (e: Exception){}

    Log.d(TAG, "getEpisode error : ${exception.message}")
}
