/*
 * Holds one episode entry; added_at is a nullable Firebase Timestamp, and comments start enabled.
 */
package org.calretra.Models

import com.google.firebase.Timestamp

data class Episode(
    var id: Int = 0,
    var image_url: String = "",
    var image_v2: String = "",
    var name: String = "",
    var idEpisode: Int = 0,
    var title: String = "",
    var episode: String = "",
    var added_at: Timestamp? = null,
    var commentsEnabled: Boolean = true
)
