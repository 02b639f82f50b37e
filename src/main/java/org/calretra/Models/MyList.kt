/*
 * Holds an id, image link, name, type, genres, year and time as one Firestore-mappable record.
 */
package org.calretra.Models

import com.google.firebase.firestore.IgnoreExtraProperties
import java.util.Date

/**
 * Firestore skips unmatched document fields; all-default parameters supply the no-argument
 * constructor.
 */
@IgnoreExtraProperties
data class MyList(
    var id : Int? = 0,
    var image_url: String?="",
    var name : String? = "",
    var time: Date = Date(),
    var type : String = "",
    var genres : String = "",
    var year : Int = 0
){
}
