/*
 * Passes the text to the fragment's getCharactersFromAlgolia, with no backend choice.
 */
package org.calretra.ui.search

class AfterTextChangedCharacters(
    private val fragment: SearchFragment,
    private val text: String
) {
    suspend operator fun invoke() {
        fragment.getCharactersFromAlgolia(text)
    }
}
