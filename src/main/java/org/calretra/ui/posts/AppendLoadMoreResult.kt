package org.calretra.ui.posts

import com.google.firebase.firestore.QuerySnapshot

/**
 * Called on Main by loadMorePosts because it changes the adapter.
 */
internal fun appendLoadMoreResult(fragment: AllPostsFragment, snapshot: QuerySnapshot) {
    when {
        snapshot.size() >= 1 -> {
            try {
                // Remember the last document of the page
                fragment.lastVisible = snapshot.documents[snapshot.size() - 1]

                // Remove the null placeholder item
                fragment.adapter.removeNull()

                // Create mutable list to hold post objects
                val newItems = mutableListOf<Post>()

                // Extract the post object from the snapshot and append to the list; a document
                // that does not map to a post is skipped, not the whole page
                snapshot.forEach { doc ->
                    val post = try { doc.toObject(Post::class.java) } catch (_: Exception) { return@forEach }

                    // Filter banned user
                    if (fragment.checkBannedList(post.publisher_id)) {
                        newItems.add(post)
                    }
                }

                // Update adapter to take effect on main thread
                if (newItems.isNotEmpty()) {
                    fragment.adapter.addData(newItems)
                }
            } catch (_: Exception) {}
        }
        else -> {
            // An empty page only removes the placeholder and adds nothing.
            fragment.adapter.removeNull()
        }
    }
    // Reached on every path, even after a swallowed exception; throws if the listener is null.
    fragment.infiniteScrollListener!!.setLoaded()
}
