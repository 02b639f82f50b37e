package org.calretra.ui.fetchUrl

import android.util.Log
import android.view.View

/**
 * Shows the reload layout and hides the episode menu buttons when loading the episode fails.
 **/
internal suspend fun FetchUrl.showEpisodeError(e: Exception) {
    binding.progressServers.visibility = View.GONE
    binding.layoutReloadTvServers.visibility = View.VISIBLE
    // The button updates have their own try, so a failure there still reaches the log line.
    try {
        btnNextEp?.isVisible = false
        btnBackEp?.isVisible = false
        btnComments?.isVisible = false
    } catch (e: java.lang.Exception) {
    }
    Log.d(TAG, "getEpisode error in coroutines: " + e.message)
}
