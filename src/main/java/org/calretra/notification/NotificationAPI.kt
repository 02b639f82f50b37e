/*
 * Retrofit interface that POSTs one PushNotification as a JSON body.
 */
package org.calretra.notification

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface NotificationAPI {
    /**
     * The path is resolved against the Retrofit base URL.
     */
    @POST("fcm/send")
    suspend fun postNotification(@Body notification: PushNotification): Response<ResponseBody>
}
