package org.calretra.notification

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The push endpoint's base URL is a setting: the system property `calretra.push.url`, read at first use.
 */
object RetrofitInstance {
    val api: NotificationAPI by lazy {
        Retrofit.Builder()
            .baseUrl(System.getProperty("calretra.push.url") ?: "https://fcm.googleapis.com/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(NotificationAPI::class.java)
    }
}
