/*
 * Same visibility swap as showReloadLayout; loadPostsResult calls it on failure.
 */
package org.calretra.ui.posts

import android.view.View

internal fun SuggestedPostsFragment.showReloadLayoutAfterError() {
    progressBar.visibility = View.GONE
    layoutReloadForum.visibility = View.VISIBLE
}
