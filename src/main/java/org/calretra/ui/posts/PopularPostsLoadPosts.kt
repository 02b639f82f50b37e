/*
 * Rebuilds the popular-posts list from a Firestore query result, appending accepted posts to the
 * fragment's items, animating the list in, hiding the progress bar and attaching a new
 * ForumAdapter; any exception shows the reload layout instead.
 */
package org.calretra.ui.posts

import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.calretra.R

private class LoadPosts(
    private val fragment: PopularPostsFragment,
    private val posts: QuerySnapshot
) {
    suspend operator fun invoke() {
        try {
            fragment.recyclerView.removeAllViewsInLayout()
            // With isNewData false the old items are cleared so the result replaces them;
            // otherwise posts are appended.
            if (!fragment.isNewData) {
                fragment.items.clear()
                fragment.recyclerView.removeAllViewsInLayout()
                fragment.adapter.notifyDataSetChanged()
            }
            // Skip posts whose publisher is on the banned list
            posts.documents.forEach {
                val post = it.toObject(Post::class.java)
                // Kept only if it maps to a Post and checkBannedList returns true for its
                // publisher_id.
                if (post != null && fragment.checkBannedList(post.publisher_id)) {
                    fragment.items.add(post)
                }
            }

            val controller = AnimationUtils.loadLayoutAnimation(
                fragment.activity,
                R.anim.layout_slide_from_bottom
            )
            fragment.recyclerView.layoutAnimation = controller
            fragment.recyclerView.scheduleLayoutAnimation()

            fragment.progressBar.visibility = View.GONE

            fragment.adapter = ForumAdapter(fragment.requireActivity(), fragment.items, true)
            fragment.recyclerView.adapter = fragment.adapter
            // Later calls replace the list unless isNewData is set true again.
            fragment.isNewData = false
        } catch (e: Exception) {
            Log.d(fragment.TAG, e.message.toString())
            withContext(Dispatchers.Main) {
                ShowReloadLayoutAfterError(fragment)()
            }
        }
    }
}
