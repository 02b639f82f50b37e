/*
 * Holds one user's profile fields, all mutable with defaults so an empty User can be built.
 */
package org.calretra.Models

data class User(
    var uid:String="",
    var name:String="",
    var username:String="",
    var followers:Int=0,
    var profile_picture:String="",
    var image_path:String="",
    var profile_cover:String="",
    var profile_cover_path:String="",
    var is_from_popular_users:Boolean=true
)
