package org.calretra.ui.posts

import android.util.Log
import com.google.firebase.firestore.Query
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

internal suspend fun SuggestedPostsFragment.fetchNextItems(nextItems: Query) {
    try {
        // A failed query is caught here, so applyNextItems and setLoaded do not run.
        val result = nextItems.get().await()
        Log.d(TAG, result.size().toString())
        // applyNextItems changes the adapter, so it runs on the main thread.
        withContext(Dispatchers.Main) {
            applyNextItems(result)
        }
    } catch (e: Exception) {

    }
}
