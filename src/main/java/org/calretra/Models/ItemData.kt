/*
 * Describes one catalogue item, with a default for each field, so Kotlin also generates a
 * no-argument constructor.
 */
package org.calretra.Models

/**
 * name cannot be reassigned, and logo_url defaults to the text "null", not a Kotlin null.
 */
data class ItemData(
    var id: Int = 0,
    var image_url: String = "",
    var image_background_url: String = "",
    val name: String = "",
    var type: String = "",
    var logo_url: String = "null",
    var content_type: String = "anime",
    var show_type_content: Boolean = false,
    var publishing: Boolean = true,
    var genres: String = "",
    var year: Int = 0,
    var mal_id: Int = 0
)
