package org.calretra.notification

/**
 * The data payload of a push; MyFirebaseMessagingService reads these keys.
 */
data class NotificationData(
    val title: String,
    val message: String,
    val fromUser: Boolean,
    val follow: Boolean
)
