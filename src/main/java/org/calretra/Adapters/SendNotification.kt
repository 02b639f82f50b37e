package org.calretra.Adapters

import android.util.Log
import kotlin.coroutines.cancellation.CancellationException

import org.calretra.notification.PushNotification
import org.calretra.notification.RetrofitInstance

/**
 * Every failure is only logged. Nothing is returned or rethrown except cancellation, so callers cannot tell whether
 * delivery succeeded.
 */
internal suspend fun CommentsAdapter.sendNotificationInBackground(notification: PushNotification) {
    try {
        val response = RetrofitInstance.api.postNotification(notification)
        if (response.isSuccessful) {
            Log.e(TAG, "success")
        } else {
            Log.e(TAG, "Failed: " + response.errorBody())
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Log.e(TAG, "Exception: $e")
    }
}
