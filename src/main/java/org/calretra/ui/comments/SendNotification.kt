/*
 * Posts a push notification through the shared Retrofit API and logs the outcome; failures are
 * logged rather than thrown.
 */
package org.calretra.ui.comments

import android.util.Log
import kotlin.coroutines.cancellation.CancellationException
import org.calretra.notification.PushNotification
import org.calretra.notification.RetrofitInstance

internal suspend fun CommentsFragment.sendNotificationNow(notification: PushNotification) {
    try {
        val response = RetrofitInstance.api.postNotification(notification)
        // An error response does not throw here, so its error body is logged instead.
        if (response.isSuccessful) {
            Log.e(TAG, "success")
        } else {
            Log.e(TAG, "Failed: " + response.errorBody())
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: java.lang.Exception) {
        Log.e(TAG, "Exception: $e")
    }
}
