package org.calretra.ui.account

import android.util.Log

import org.calretra.notification.PushNotification
import org.calretra.notification.RetrofitInstance

internal suspend fun ProfileFragment.sendNotification(notification: PushNotification)  {
    // Every failure, including thrown exceptions, is only logged, so callers never see an error.
    try {
        val response = RetrofitInstance.api.postNotification(notification)
        if(response.isSuccessful) {
            Log.e(TAG, "success")
        }else{
            Log.e(TAG, "Failed: ${response.errorBody()}")
        }
    }catch (e: Exception) {
        Log.e(TAG, "Exception: $e")
    }
}
