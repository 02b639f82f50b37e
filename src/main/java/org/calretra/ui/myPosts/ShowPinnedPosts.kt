/*
 * Called as a function, it only calls the fragment's getPosts to continue loading.
 */
package org.calretra.ui.myPosts

class ShowPinnedPosts(private val fragment: MyPostsFragment) {

    suspend operator fun invoke() {
        fragment.getPosts()
    }
}
