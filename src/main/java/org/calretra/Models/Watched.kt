/*
 * Mutable record of a watched title whose four viewing-status flags all default to false.
 */
package org.calretra.Models

import java.util.Date

/**
 * time defaults to the moment the object is constructed.
 */
data class Watched(
    var id:Int=0,
    var name:String="",
    var image_url:String="",
    var type:String="",
    var genres:String="",
    var watching_now:Boolean=false,
    var would_like_watch_it:Boolean=false,
    var watched_done:Boolean=false,
    var complete_it_later:Boolean=false,
    var time: Date=Date(),
    var year:Int=0

)
