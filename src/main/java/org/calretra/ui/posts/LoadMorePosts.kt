package org.calretra.ui.posts

import android.util.Log

import com.google.firebase.firestore.Query

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

/**
 * The fetch runs off Main; if it fails, the error is ignored and setLoaded is not reached.
 */
internal suspend fun loadMorePosts(fragment: AllPostsFragment, nextItems: Query) = withContext(Dispatchers.Default) {
    return@withContext try {
        // Get the data from firestore
        val snapshot = nextItems.get().await()
        Log.d(fragment.TAG, snapshot.size().toString())

        // Back to Main because the append changes the adapter.
        withContext(Dispatchers.Main) {
            // Append the loaded posts to the recyclerView
            appendLoadMoreResult(fragment, snapshot)
        }
    } catch (_: Exception) { }
}
