package org.calretra.ui.fetchUrl

import kotlin.jvm.internal.Ref

/**
 * Coroutine class for handling RecyclerView URL click operations
 */
class SetRecyclerViewClickCoroutine(
    private val fetchUrl: FetchUrl,
    private val finalUrl: Ref.ObjectRef<String>
) {
    
    /**
     * Execute the coroutine task
     */
    suspend fun run() {
        // finalUrl.element is read when run executes, so a reassignment made before then is used.
        fetchUrl.getUrlGD(finalUrl.element, fetchUrl.progrDialog, fetchUrl.iconGreenDone!!, fetchUrl.iconRedError!!)
    }
}
