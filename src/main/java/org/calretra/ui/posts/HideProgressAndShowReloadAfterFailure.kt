/*
 * This is the same main-thread step as the other reload helpers: the progress bar goes, the forum
 * reload layout shows.
 */
package org.calretra.ui.posts

import android.view.View

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun hideProgressAndShowReloadAfterFailure(fragment: AllPostsFragment) = withContext(Dispatchers.Main) {
    fragment.progressBar.visibility = View.GONE
    fragment.layoutReloadForum.visibility = View.VISIBLE
}
