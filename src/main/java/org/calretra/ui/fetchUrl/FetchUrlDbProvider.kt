/*
 * Returns the FirebaseFirestore singleton each time this zero-argument function is invoked.
 */
package org.calretra.ui.fetchUrl

import com.google.firebase.firestore.FirebaseFirestore

internal object FetchUrlDbProvider : Function0<FirebaseFirestore> {
    override fun invoke(): FirebaseFirestore {
        return FirebaseFirestore.getInstance()
    }
}
