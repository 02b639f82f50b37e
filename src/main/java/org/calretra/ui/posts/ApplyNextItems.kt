/*
 * Appends one fetched page of posts to the existing adapter, keeping only posts that
 * checkBannedList accepts, then re-arms the infinite scroll listener.
 */
package org.calretra.ui.posts

import com.google.firebase.firestore.QuerySnapshot

internal fun SuggestedPostsFragment.applyNextItems(result: QuerySnapshot) {
    if (result.size() >= 1) {

        try {
            // Saved before filtering, so the next page starts after this one even if every post is
            // rejected.
            lastVisible = result.documents[result.size() - 1]

            // The loading row is dropped whether or not any post survives.
            adapter.removeNull()

            val resultPosts = ArrayList<Post>()
            for (document in result) {
                try {
                    val item = document.toObject(Post::class.java)
                    if (checkBannedList(item.publisher_id)) {
                        resultPosts.add(item)
                    }
                } catch (e: Exception) {
                    // A document that fails to map is skipped without ending the page.
                    continue
                }
            }

            if (resultPosts.size > 0) {
                adapter.addData(resultPosts)
            }
        } catch (e: Exception) {

        }
    } else {
        adapter.removeNull()

    }
    // Reached on both branches, so scrolling can request another page.
    infiniteScrollListener!!.setLoaded()
}
