/*
 * Rebuilds the forum list on the main thread from a query snapshot. It keeps or clears the items
 * by isNewData, appends posts passing checkBannedList, attaches a new ForumAdapter and animates
 * the list. Any exception shows the reload layout.
 */
package org.calretra.ui.posts

import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils

import com.google.firebase.firestore.QuerySnapshot

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.calretra.R

internal suspend fun populatePosts(fragment: AllPostsFragment, result: QuerySnapshot) = withContext(Dispatchers.Main) {
    return@withContext try {
        fragment.recyclerView.removeAllViewsInLayout()

        // Clear existing items unless new data is being added
        if (!fragment.isNewData) {
            fragment.items.clear()
            fragment.recyclerView.removeAllViewsInLayout()
            fragment.adapter.notifyDataSetChanged()
        }

        // Populate it with values
        result.documents.forEach {
            // If one document throws while mapping, the whole population stops and control goes to
            // the catch below.
            val post = it.toObject(Post::class.java)

            // Filter banned user
            if (post != null && fragment.checkBannedList(post.publisher_id)) {
                fragment.items.add(post)
            }
        }

        // Animate the recycler view (from bottom to top)
        val animation =
            AnimationUtils.loadLayoutAnimation(
                fragment.activity,
                R.anim.layout_slide_from_bottom
            )
        fragment.recyclerView.layoutAnimation = animation
        fragment.recyclerView.scheduleLayoutAnimation()

        // Remove the progress
        fragment.progressBar.visibility = View.GONE

        // Populate adapter with data
        fragment.adapter = ForumAdapter(fragment.requireActivity(), fragment.items, true)
        // The new adapter replaces the old one, so later load-more appends go to this instance.
        fragment.recyclerView.adapter = fragment.adapter
        // Reset so the next populate clears the items again unless the flag is set beforehand.
        fragment.isNewData = false

        Unit
    } catch (e: Exception) {
        Log.d(fragment.TAG, e.message.toString())
        hideProgressAndShowReloadOnError(fragment)
    }
}
