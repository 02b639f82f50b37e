/*
 * Swaps the progress bar for the reload layout; LoadPosts calls it on the main dispatcher after an
 * exception.
 */
package org.calretra.ui.posts

import android.view.View

internal class ShowReloadLayoutAfterError(private val fragment: PopularPostsFragment) {
    suspend operator fun invoke() {
        fragment.progressBar.visibility = View.GONE
        fragment.layoutReloadForum.visibility = View.VISIBLE
    }
}
