package org.calretra.Adapters

import android.util.Log

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.calretra.notification.PushNotification
import org.calretra.notification.RetrofitInstance

// Posts the push notification in the background and logs the outcome.
fun ReplayCommentAdapter.sendNotification(notification: PushNotification) = CoroutineScope(Dispatchers.IO).launch {
    // Any exception, network failures included, is logged and swallowed, so the caller never sees
    // an error.
    try {
        val response = RetrofitInstance.api.postNotification(notification)
        if (response.isSuccessful) {
            Log.e(TAG, "success")
        } else {
            Log.e(TAG, "Failed: ${response.errorBody()}")
        }
    } catch (e: Exception) {
        Log.e(TAG, "Exception: $e")
    }

}
