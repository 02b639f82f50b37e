/*
 * Maps a regex match to its own matched text, unchanged.
 */
package org.calretra.ui.comments

import kotlin.text.MatchResult

internal object AtMentionTransform : Function1<MatchResult, String> {
    override fun invoke(match: MatchResult): String {
        return match.value
    }
}
