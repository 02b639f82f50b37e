/*
 * Searches the fragment's indexmeilisearch for the text and puts the result in the shared
 * ObjectRef, which the caller reads after invoke returns.
 */
package org.calretra.ui.search

import com.meilisearch.sdk.model.SearchResult

import kotlin.jvm.internal.Ref

class MeiliSearchRequest(
    private val response: Ref.ObjectRef<SearchResult>,
    private val fragment: SearchFragment,
    private val text: String
) {
    suspend operator fun invoke() {
        response.element = fragment.indexmeilisearch.search(text)
    }
}
