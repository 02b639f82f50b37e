/*
 * Function object that launches the given Intent through the fragment's launchAddImageActivity
 * launcher.
 */
package org.calretra.ui.posts

import android.content.Intent

internal class CreatePostFragmentLaunchLambda(private val fragment: CreatePostFragment) : (Intent) -> Unit {

	override fun invoke(intent: Intent) {
		fragment.launchAddImageActivity.launch(intent)
	}
}
