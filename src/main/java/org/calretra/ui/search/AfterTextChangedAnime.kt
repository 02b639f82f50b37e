/*
 * Runs an anime search for the text, through the fragment's getAnimeFromAlgolia when
 * Common.fullTextSearch is "algolia" and getAnimeFromMeiliSearch otherwise.
 */
package org.calretra.ui.search

import org.calretra.Utils.Common

class AfterTextChangedAnime(
    private val fragment: SearchFragment,
    private val text: String
) {


    suspend operator fun invoke() {
        if (Common.fullTextSearch == "algolia"){
            fragment.getAnimeFromAlgolia(text)

        }else{
            fragment.getAnimeFromMeiliSearch(text)

        }
    }
}
