package org.calretra.ui.posts

import android.view.View
import com.google.android.material.card.MaterialCardView
import com.google.android.material.chip.Chip

/**
 * Hands every click to the fragment, along with the chips and card captured at construction.
 */
class CreatePostFragmentOnClickListener(
	private val fragment: CreatePostFragment,
	private val chip1: Chip,
	private val chip2: Chip,
	private val chip3: Chip,
	private val card: MaterialCardView
) : View.OnClickListener {

	override fun onClick(view: View) {
		fragment.lambdaClick(chip1, chip2, chip3, card, view)
	}
}
