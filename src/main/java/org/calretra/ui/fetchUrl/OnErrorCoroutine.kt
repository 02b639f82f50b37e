package org.calretra.ui.fetchUrl

/**
 * Coroutine class for fetching the MediaFire URL after an error
 */
class OnErrorCoroutine(
    private val fetchUrl: FetchUrl
) {
    
    /**
     * Execute the coroutine task
     */
    suspend fun run() {
        // Both icons must already be set; the !! throws NullPointerException otherwise.
        fetchUrl.getUrlMediaFire(fetchUrl.urlMediafire, fetchUrl.progrDialog, fetchUrl.iconGreenDone!!, fetchUrl.iconRedError!!)
    }
}
