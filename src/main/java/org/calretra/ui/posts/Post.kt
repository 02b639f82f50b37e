/*
 * Holds one post's fields as a mutable data class, with Firebase timestamp and document-reference
 * types, so that any caller can build, copy or compare a post in a single value.
 */
package org.calretra.ui.posts

import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentReference

/**
 * Every property has a default, so Kotlin also emits a no-argument constructor for reflective
 * mappers. Equality and copy cover all fields, document_reference included. The like, dislike and
 * poll lists are nullable, while the vote and photo lists start empty. category defaults to the
 * text "null", not to a null value.
 */
data class Post (
    var publisher_id: String = "",
    var post_id: String = "",
    var document_reference: DocumentReference? = null,
    var post_content: String = "",
    var type: String = "",
    var name: String = "",
    var username: String = "",
    var user_token: String = "",
    var user_picture_url: String = "",
    var user_picture_path: String = "",
    var crated_at: Timestamp? = null,
    var comments: Long = 0,
    var likes: Long = 0,
    var dislikes: Long = 0,
    var users_likes: ArrayList<String>? = null,
    var users_dislikes: ArrayList<String>? = null,
    var comment_enabled: Boolean = true,
    var spoiler: Boolean = false,
    var updated: String = "",
    var new_update: Boolean = false,
    var status: String = "",
    var poll_options: ArrayList<String>? = null,
    var poll_votes: MutableMap<String, Int>? = null,
    var votes: Long = 0,
    var users_votes1: ArrayList<String> = ArrayList(),
    var users_votes2: ArrayList<String> = ArrayList(),
    var users_votes3: ArrayList<String> = ArrayList(),
    var users_votes4: ArrayList<String> = ArrayList(),
    var users_votes5: ArrayList<String> = ArrayList(),
    var photo_url: String = "",
    var photo_path: String = "",
    var number_of_photos: Int = 0,
    var photos_url: ArrayList<String> = ArrayList(),
    var photos_path: ArrayList<String> = ArrayList(),
    var pinned: Boolean = false,
    var supervisor_id: String = "",
    var category: String = "null"
)
