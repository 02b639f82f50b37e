/*
 * Returns the FirebaseAuth singleton each time this zero-argument function is invoked.
 */
package org.calretra.ui.fetchUrl

import com.google.firebase.auth.FirebaseAuth

internal object FetchUrlAuthProvider : Function0<FirebaseAuth> {
    override fun invoke(): FirebaseAuth {
        return FirebaseAuth.getInstance()
    }
}
