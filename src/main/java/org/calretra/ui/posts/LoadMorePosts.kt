package org.calretra.ui.posts

import android.util.Log

import com.google.firebase.firestore.Query

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

/**
 * The fetch runs off Main; if it fails, the placeholder is removed and setLoaded is called, so a
 * later scroll tries again.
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
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        withContext(Dispatchers.Main) {
            fragment.adapter.removeNull()
            fragment.infiniteScrollListener!!.setLoaded()
        }
    }
}
