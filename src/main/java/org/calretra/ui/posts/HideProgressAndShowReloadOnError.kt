/*
 * Hides the progress bar and shows the reload layout on Main; populatePosts calls it when filling
 * the list throws.
 */
package org.calretra.ui.posts

import android.view.View

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun hideProgressAndShowReloadOnError(fragment: AllPostsFragment) = withContext(Dispatchers.Main) {
    fragment.progressBar.visibility = View.GONE
    fragment.layoutReloadForum.visibility = View.VISIBLE
}
