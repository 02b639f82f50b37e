/*
 * Carries one download entry's five text fields, all read-only and fixed at construction.
 */
package org.calretra.Models

class ItemDownload(val id:String , val name:String , val image:String , val type:String , val countEpisode:String)
