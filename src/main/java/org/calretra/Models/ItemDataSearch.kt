/*
 * Search result entry; fromFireStore defaults to true unless set otherwise.
 */
package org.calretra.Models

data class ItemDataSearch(
    var id: Int = 0,
    var name: String = "",
    var image_url: String = "",
    var type: String = "",
    var fromFireStore: Boolean = true
)
