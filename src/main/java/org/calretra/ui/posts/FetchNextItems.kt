/*
 * Runs the next-page query off the main thread and hands the snapshot to applyNextItems on
 * Dispatchers.Main. On failure it does the same cleanup itself, so the loading row disappears and
 * scrolling can trigger another fetch.
 */
package org.calretra.ui.posts

import android.util.Log
import com.google.firebase.firestore.Query
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

internal suspend fun SuggestedPostsFragment.fetchNextItems(nextItems: Query) {
    try {
        // A failed query is caught below, which drops the loading row and re-arms the listener.
        val result = nextItems.get().await()
        Log.d(TAG, result.size().toString())
        withContext(Dispatchers.Main) {
            applyNextItems(result)
        }
    } catch (e: CancellationException) {
        // Rethrown so a cancelled coroutine is not treated as a failed fetch.
        throw e
    } catch (e: Exception) {
        Log.e(TAG, "Failed to fetch next items", e)
        withContext(Dispatchers.Main) {
            adapter.removeNull()
            infiniteScrollListener.setLoaded()
        }
    }
}
