/*
 * Hides the progress bar and reveals the reload layout on the popular-posts fragment.
 */
package org.calretra.ui.posts

import android.view.View

private class ShowReloadLayout(private val fragment: PopularPostsFragment) {
    suspend operator fun invoke() {
        fragment.progressBar.visibility = View.GONE
        fragment.layoutReloadForum.visibility = View.VISIBLE
    }
}
