/*
 * Record of a previously viewed item, holding its episode and playback position.
 */
package org.calretra.Models

import java.util.Date

/**
 * The time value is set once at construction and never reassigned, and data-class equality
 * includes it, so otherwise identical records made at different moments are unequal.
 */
data class LastViews(
    var id: Int? = 0,
    var image_url : String? = "",
    var name : String? = "",
    var type: String? = "",
    val  time : Date = Date(),
    var episode : String? = "",
    var idEpisode : Int? = 0,
    var countEpisode : String?= "",

    var playbackPosition : Long? = 0,
    var contentDuration: Long? = 0,


)
