/*
 * Immutable record of an item with its view count; every field must be supplied.
 */
package org.calretra.Models

data class Views(
    val id:Int,
    val name:String,
    val image:String,
    val idType:String,
    val views:Int
)
