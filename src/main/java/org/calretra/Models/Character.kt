/*
 * Mutable data class of character fields, each with a default so any field may be omitted.
 */
package org.calretra.Models

import java.util.ArrayList

data class Character(
    var mal_id: Int = 0,
    var image_url: String = "",
    var name: String = "",
    var positions: ArrayList<String>? = null,
    var likes: Int = 0,
    var language: String = "",
    var comments_enabled: Boolean = true,
    var related: ArrayList<String>? = null,
    var color: String = "",
    var title_info_character: String = "",
    var info_character: String = ""
)
