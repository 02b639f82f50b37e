/*
 * Shows the empty state once loading ends: it hides the progress bar and the reload layout, shows
 * the add-post layout, and picks the message and add button from the fragment's sort order.
 */
package org.calretra.ui.myPosts

import android.view.View

class ShowEmptyPosts(
    private val fragment: MyPostsFragment) {

        suspend operator fun invoke() {
            // Only the "new" order shows the add button, because it means the user has no posts at
            // all; any other order hides the button.
            if (fragment.orderBy == "new") {
                fragment.progressBar.visibility = View.GONE
                fragment.layoutReloadMyPosts.visibility = View.GONE
                fragment.tvNotFoundPosts.text = "لم تقم بإنشاء مشاركة حتى الآن"
                fragment.btnAddPost.visibility = View.VISIBLE
                fragment.layoutAddPost.visibility = View.VISIBLE
            } else {
                fragment.progressBar.visibility = View.GONE
                fragment.layoutReloadMyPosts.visibility = View.GONE
                fragment.btnAddPost.visibility = View.GONE
                fragment.layoutAddPost.visibility = View.VISIBLE
                fragment.tvNotFoundPosts.text = "\"لا يوجد نتائج\""
            }
        }
    }
