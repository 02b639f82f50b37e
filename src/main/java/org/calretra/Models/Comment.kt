/*
 * Holds the fields of one comment, with a default for every property so the JVM also gets a
 * no-argument constructor, as Firestore object mapping requires.
 */
package org.calretra.Models

import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentReference

/**
 * Timestamp, documentReference and both user lists default to null, not empty, so readers must
 * handle null.
 */
data class Comment(
    var comment: String = "",
    var spoiler: Boolean = false,
    var senderId: String = "",
    var name: String = "",
    var username: String = "",
    var profile_picture: String = "",
    var image_path: String = "",
    var timestamp: Timestamp? = null,
    var documentReference: DocumentReference? = null,
    var likes: Int = 0,
    var token: String = "",
    var dislikes: Int = 0,
    var replies: Int = 0,
    var users_likes: ArrayList<String>? = null,
    var users_dislikes: ArrayList<String>? = null,
    var invisible: Boolean = false,
    var info: String = "",
    var pinned: Boolean = false,
    var pinned_by: String = ""
)
