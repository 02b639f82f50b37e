package org.calretra.ui.fetchUrl

/**
 * Coroutine class for fetching a RecyclerView item's URL on click
 */
class SetRecyclerViewUrlsCoroutine(
    private val fetchUrl: FetchUrl,
    private val urls: String
) {
    
    /**
     * Execute the coroutine task
     */
    suspend fun run() {
        // The URL is fixed at construction; both icons must be non-null or !! throws.
        fetchUrl.getUrlGD(urls, fetchUrl.progrDialog, fetchUrl.iconGreenDone!!, fetchUrl.iconRedError!!)
    }
}
