/*
 * Checks a remote URL by opening a connection and reading its reported content length, then passes
 * the outcome to the main thread. A successful connect sends the size to getUrlGdSuccess, and any
 * exception sends control to getUrlGdError. HTTP connections are disconnected in finally on both
 * paths. The blocking connect runs on whatever dispatcher the calling coroutine uses.
 */
package org.calretra.ui.fetchUrl

import android.os.Build
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection

suspend fun getUrlGd(furl: String,progress: AlertDialog, x : FetchUrl,
                     finalIcon_green_done: ImageView?, finalIcon_red_error: ImageView?){
    var connection: URLConnection? = null
    try {
        val url = URL(furl)
        connection = url.openConnection()
        // After 12000 ms without a connection, connect throws and control moves to the error path.
        connection.connectTimeout = 12000
        connection.connect()

        var size : Long = 0

        // contentLengthLong exists only from API 24. Older devices read the int value. An unknown
        // length comes back as -1, which the success handler then counts as a failure.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            size = connection.contentLengthLong
        }else{
            size = connection.contentLength.toLong()
        }

        // The handlers dismiss dialogs and change views, so they must run on the main thread.
        withContext(Dispatchers.Main){
            getUrlGdSuccess(progress, size, x, finalIcon_green_done, finalIcon_red_error, furl)
        }

    }catch(ex : Exception){
        withContext(Dispatchers.Main){
           getUrlGdError(progress, x,finalIcon_green_done,finalIcon_red_error)
        }
    }finally{
        (connection as? HttpURLConnection)?.disconnect()
    }
}
