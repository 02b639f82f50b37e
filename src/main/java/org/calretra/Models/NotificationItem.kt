/*
 * Holds a notification's sender, kinds, text, name, time and two document references, all starting
 * empty or null.
 */
package org.calretra.Models

import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentReference

class NotificationItem {
    val id = ""
    val senderId = ""
    val typeNotification = ""
    val info = ""
    val type = ""
    /**
     * Private setters leave the time and both references read-only to code outside this class.
     */
    var time: Timestamp? = null
        private set
    var documentReference: DocumentReference? = null
        private set
    var referenceNotification: DocumentReference? = null
        private set
    val name = ""
    val idAnime = ""
}
