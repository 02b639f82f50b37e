/*
 * Regex replacement function that returns each match unchanged.
 */
package org.calretra.ui.posts

import kotlin.text.MatchResult

internal object SavePostWithPollMentions : (MatchResult) -> String {

	override fun invoke(match: MatchResult): String {
		return match.value
	}
}
