/*
 * Fills the fragment's shared items list from a Firestore query result and builds a new
 * RecyclerView adapter over it. Unless the fragment marks the data as new, the list is cleared
 * first. Then the first pinned post goes at index 0 and the query documents are appended. The
 * adapter is replaced, isNewData is reset, and a pin listener reloads the pinned post on the IO
 * dispatcher. Any exception hides the progress bar and shows the reload layout.
 */
package org.calretra.ui.myPosts

import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import androidx.lifecycle.lifecycleScope
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.ui.posts.Post

class ShowPosts(
    private val fragment: MyPostsFragment, private val result: QuerySnapshot) {

        suspend operator fun invoke(){
            try {
                fragment.recyclerView.removeAllViewsInLayout()
                // When isNewData is true, the old items stay and the new documents are added after
                // them.
                if (!fragment.isNewData) {
                    fragment.items.clear()
                    fragment.recyclerView.removeAllViewsInLayout()
                    fragment.adapter.notifyDataSetChanged()
                }

                if (fragment.itemPinnedPost.size > 0) {
                    val pinnedPost: Post = fragment.itemPinnedPost[0]
                    fragment.items.add(0, pinnedPost)
                }

                // A pinned post that is published is already shown at the top
                for (documentSnapshot in result.documents) {
                    val item = documentSnapshot.toObject(Post::class.java)!!
                    // Unpinned posts are always added, and so are pinned posts that are not
                    // published.
                    if (!item.pinned)
                        fragment.items.add(item)
                    else if (item.status != Common.PUBLISHED) {
                        fragment.items.add(item)
                    }

                }

                val controller = AnimationUtils.loadLayoutAnimation(
                    fragment.activity,
                    R.anim.layout_slide_from_bottom
                )
                fragment.recyclerView.layoutAnimation = controller
                fragment.recyclerView.scheduleLayoutAnimation()

                fragment.progressBar.visibility = View.GONE

                // A new adapter is built on each call, so the pin listener below has to be set on
                // this instance.
                fragment.adapter = MyPostsAdapter(fragment.requireActivity(), fragment.items)
                fragment.recyclerView.adapter = fragment.adapter

                // Resetting the flag makes the next call clear the list again unless the fragment
                // sets it first.
                fragment.isNewData = false

                fragment.adapter.onItemPinListener(object : MyPostsAdapter.OnItemPinCommentListener{
                    override fun onPinListener() {
                        fragment.lifecycleScope.launch(Dispatchers.IO) {
                            fragment.getPinnedPost()
                        }
                    }

                })

            } catch (e: Exception) {
                Log.d(fragment.TAG, e.message.toString())
                withContext(Dispatchers.Main) {
                    fragment.progressBar.visibility = View.GONE
                    fragment.layoutReloadMyPosts.visibility = View.VISIBLE
                }
            }
        }
    }
