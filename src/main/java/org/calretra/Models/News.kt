/*
 * Holds one news item: title, two text blocks, several image and video links, a link, an added
 * time and a comments switch.
 */
package org.calretra.Models

import com.google.firebase.Timestamp

/**
 * Text fields default to the string "null" rather than Kotlin null, so a field absent from the
 * source keeps that text.
 */
data class News(
    var id: Int = 0,
    var image_url: String = "null",
    var image_url1: String = "null",
    var title: String = "null",
    var text: String = "null",
    var text2: String = "null",
    var image_url2: String = "null",
    var image_url3: String = "null",
    var image_url_centerCrop2: String = "null",
    var image_url_centerCrop3: String = "null",
    var youtube_url: String = "null",
    var youtube_url2: String = "null",
    var link: String = "null",
    var added_at: Timestamp? = null,
    var commentsEnabled: Boolean = true
)
