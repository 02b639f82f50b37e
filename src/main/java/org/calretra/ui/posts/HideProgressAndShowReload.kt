/*
 * On the main thread, hides the progress bar and makes the forum reload layout visible instead.
 */
package org.calretra.ui.posts

import android.view.View

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun hideProgressAndShowReload(fragment: AllPostsFragment) = withContext(Dispatchers.Main) {
    fragment.progressBar.visibility = View.GONE
    fragment.layoutReloadForum.visibility = View.VISIBLE
}
