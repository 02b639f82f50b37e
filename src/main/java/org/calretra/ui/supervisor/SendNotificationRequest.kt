package org.calretra.ui.supervisor

import android.util.Log
import kotlin.coroutines.cancellation.CancellationException
import org.calretra.notification.PushNotification
import org.calretra.notification.RetrofitInstance

suspend fun sendNotificationRequest(notification: PushNotification, adapter: ReviewingPostsAdapter) {
    try {
        val response = RetrofitInstance.api.postNotification(notification)
        // Non-2xx HTTP codes do not throw; they land in the else branch.
        if (response.isSuccessful) {
            Log.e(adapter.TAG, "success")
        } else {
            Log.e(adapter.TAG, "Failed: ${response.errorBody()}")
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Errors are only logged, never rethrown except cancellation, so the caller cannot tell
        // whether sending failed.
        Log.e(adapter.TAG, "Exception: $e")
    }
}
