package org.calretra.Models

/**
 * Has no defaults, so every field must be supplied at construction.
 */
data class ItemDataDownload(
    val id: String,
    val name: String,
    val url: String,
    val idEpisode: Int,
    val image: String,
    val type: Int
)
