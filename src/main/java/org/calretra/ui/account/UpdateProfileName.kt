/*
 * Sets the signed-in Firebase user's display name to newName from within EditProfileFragment,
 * ignoring any exception thrown.
 */
package org.calretra.ui.account

import com.google.firebase.auth.UserProfileChangeRequest

internal fun EditProfileFragment.updateProfileName(newName: String) {
    try {
        val profileUpdates = UserProfileChangeRequest.Builder()
            .setDisplayName(newName)
            .build()

        // The update is started without waiting for its result, and a null current user throws
        // here into the empty catch.
        auth.currentUser!!.updateProfile(profileUpdates)
    } catch (_: Exception) {
    }
}
