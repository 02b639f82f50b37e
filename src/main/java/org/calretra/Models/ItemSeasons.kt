/*
 * Mutable data holder for one episode entry: links, quality options, skip range, image, text and
 * rating fields, all defaulted so an empty instance can be filled in field by field.
 */
package org.calretra.Models

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor; note_color
 * defaults to the text "null", not a null reference.
 */
data class ItemSeasons (
    var idEpisode : Int = 0,
    var name : String = "",
    var urls: ArrayList<String>? = null,
    var feller : Boolean = false,
    var quality : ArrayList<String> = arrayListOf(),
    var skipFrom : Long = 0L,
    var skipTo : Long = 0L,
    var image : String = "",
    var jwplayer : ArrayList<String>? = null,
    var message : String = "",
    var commentsEnabled: Boolean = true,
    var note_color : String = "null",
    var synopsis : String = "",

    var rating_count: Long = 0,
    var rating_value: Long = 0,
    var average_ratings: Double = 0.0,
    var votes: HashMap<String, Any>? = null

)
