/*
 * Shows the failure state by hiding the progress bar and revealing the reload layout.
 */
package org.calretra.ui.myPosts

import android.view.View

class ShowPostsError(
    private val fragment: MyPostsFragment) {

        suspend operator fun invoke(){
            fragment.progressBar.visibility = View.GONE
            fragment.layoutReloadMyPosts.visibility = View.VISIBLE
        }
    }
