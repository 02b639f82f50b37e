package org.calretra.ui.posts

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.calretra.notification.PushNotification
import org.calretra.notification.RetrofitInstance

class EditPostFragment {

	/**
	 * Runs on the IO dispatcher and returns at once; the returned Job is the caller's only handle.
	 */
	fun sendNotification(notification: PushNotification) = CoroutineScope(Dispatchers.IO).launch {

		// Every exception is caught and logged, so none escapes the coroutine.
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


}
