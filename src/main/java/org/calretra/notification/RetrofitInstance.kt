package org.calretra.notification

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The push endpoint's base URL is a setting: the system property `calretra.push.url`.
 */
object RetrofitInstance {
    private val BASE_URL = System.getProperty("calretra.push.url") ?: "https://fcm.googleapis.com/"

    val api: NotificationAPI by lazy {
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(NotificationAPI::class.java)
    }
}
