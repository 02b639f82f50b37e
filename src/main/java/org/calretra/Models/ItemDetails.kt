/*
 * Holds one item's detail fields as properties with defaults and has no methods; other code reads
 * them, while the private-set ones can only be assigned inside this class.
 */
package org.calretra.Models

import java.util.ArrayList
import java.util.HashMap

class ItemDetails {

    /**
     * Readable from anywhere, but only this class can assign it.
     */
    var id =0
        private set

    var mal_rating: Double = 0.0
        private set

    var rating_count: Long = 0
    var scored_by: Long = 0
    var rating_value: Long = 0

    var average_ratings: Double = 0.0
    var number_of_episodes : Int = 0
    var WLWI = 0
    var contain_filler = false
    var allEpisodesFeller = false
    /**
     * Starts null, so readers must handle null until a list is assigned.
     */
    var jwplayer: ArrayList<String>? = null
        private set
    var vid4up: ArrayList<String>? = null
        private set
    var urls: ArrayList<String> ? = null
        private set
    /**
     * Read-only with an empty default; the no-argument constructor offers no way to pass another
     * value.
     */
    val image_url : String = ""
    val duration: String = ""
    val name: String = ""
    val title: String = ""
    val parts_name: String = ""
    val story: String = ""
    val type : String = ""
    val premiered:String = ""
    val status:String = ""
    val available_to_watch = true
    val Broadcast:String = ""
    val quality:String = ""
    val age_group:String = ""
    val genres: String = ""
    var favorite:Int = 0
    val quality_urls: ArrayList<String> = ArrayList()
    var anime_note:String = ""
    var note_to_user:String = ""
    var message = ""
    var season = ""
    var source = ""
    var title_english = ""
    var year :Int = 0
        private set
    var studios: ArrayList<String>? = null
    var related = false
    var trailer_url = ""
    var publishing :Boolean = true
    /**
     * Defaults to the text "null", not to a Kotlin null.
     */
    var note_color = "null"
    /**
     * Starts null; values are typed Any, so readers must cast them.
     */
    var aired : HashMap<String,Any>? = null
    var watchingNow = 0
    var watchedDone = 0

    var complete_it_later = 0
    var votes : HashMap<String,Any>? = null
}
