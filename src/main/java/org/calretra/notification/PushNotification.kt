package org.calretra.notification

/**
 * A push for one device token (or topic) in `to`.
 */
data class PushNotification(
    val data: NotificationData,
    val to: String
)
