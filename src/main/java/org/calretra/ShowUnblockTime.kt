/*
 * Converts the Firestore unblock Timestamp to a Date and passes it, with the three strings, to
 * timeLeftUnblock.
 */
package org.calretra

import com.google.firebase.Timestamp
import java.util.Date

fun MainActivity.showUnblockTime(
    TheDateOfUnblocking: Timestamp,
    title: String,
    massage: String,
    timeLeft: String
) {
    val calendar: Date = TheDateOfUnblocking.toDate()
    timeLeftUnblock(calendar, title, massage, timeLeft)
}
