/*
 * Holds one user's row data; every property has a default, so a no-argument constructor exists,
 * and an empty username hides the handle.
 */
package org.calretra.ui.followers

import com.google.firebase.Timestamp

data class FollowersModel(
    var uid: String = "",
    var name: String = "",
    var username: String = "",
    var profile_picture: String = "",
    var image_path: String = "",
    var uniqueId: String = "",

    var blocked_at: Timestamp? = null,
    var the_date_of_unblocking: Timestamp? = null,
    var disabled_account: Boolean = false
)
