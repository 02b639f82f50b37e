/*
 * Builds the feed from a first-page snapshot: it may clear the current items, adds the posts that
 * checkBannedList accepts, then swaps in a new ForumAdapter over the shared items list with a
 * slide-in animation.
 */
package org.calretra.ui.posts

import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.calretra.R

internal suspend fun SuggestedPostsFragment.loadPostsResult(result: QuerySnapshot) {
    try {
        recyclerView.removeAllViewsInLayout()

        // When isNewData is true, posts are appended to items instead of replacing them, and the
        // flag is reset to false after each successful load.
        if (!isNewData) {
            items.clear()
            recyclerView.removeAllViewsInLayout()
            adapter.notifyDataSetChanged()
        }

        for (i in result.documents) {
            val item = i.toObject(Post::class.java)
            if (item != null) {
                if (checkBannedList(item.publisher_id)) {
                    items.add(item)
                }
            }
        }

        val animation =
            AnimationUtils.loadLayoutAnimation(activity, R.anim.layout_slide_from_bottom)
        recyclerView.layoutAnimation = animation
        recyclerView.scheduleLayoutAnimation()

        progressBar.visibility = View.GONE

        // This new adapter is the one applyNextItems later appends pages to.
        adapter = ForumAdapter(requireActivity(), items, true)
        recyclerView.adapter = adapter
        isNewData = false
    } catch (e: Exception) {
        Log.d(TAG, e.message.toString())
        withContext(Dispatchers.Main) {
            // Any failure while loading leaves the reload panel visible instead of the spinner.
            showReloadLayoutAfterError()
        }
    }
}
