/*
 * Hides the progress bar and shows the not-found text on the popular-posts fragment.
 */
package org.calretra.ui.posts

import android.view.View

private class ShowNotFound(private val fragment: PopularPostsFragment) {
    suspend operator fun invoke() {
        fragment.progressBar.visibility = View.GONE
        fragment.tvNotFound.visibility = View.VISIBLE
    }
}
