/*
 * Answers the adapter's pin callback by reloading the pinned comments on a background coroutine.
 */
package org.calretra.ui.comments

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.calretra.Adapters.CommentsAdapter

class CommentPinListener(private val fragment: CommentsFragment) : CommentsAdapter.OnItemPinCommentListener {
    override fun onPinListener() {
        // The coroutine runs in the fragment's lifecycle scope on the IO dispatcher, so it is
        // cancelled with the fragment.
        fragment.lifecycleScope.launch(Dispatchers.IO) {
            fragment.getPinnedComments()
        }
    }
}
