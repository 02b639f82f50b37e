/*
 * Wraps the fragment's profile-image result launcher as a function that launches any given Intent.
 */
package org.calretra.ui.account

import android.content.Intent

class ProfileEditImageLauncher(private val fragment: EditProfileFragment) : Function1<Intent, Unit> {
    override fun invoke(intent: Intent) {
        fragment.launchProfileEditImageActivity.launch(intent)
    }
}
