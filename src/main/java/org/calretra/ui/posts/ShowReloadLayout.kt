/*
 * Swaps the progress bar for the reload layout, so the spinner disappears.
 */
package org.calretra.ui.posts

import android.view.View

internal fun SuggestedPostsFragment.showReloadLayout() {
    progressBar.visibility = View.GONE
    layoutReloadForum.visibility = View.VISIBLE
}
