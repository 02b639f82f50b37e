/*
 * Fetches a page with Jsoup using a desktop user agent and scans its anchors. It looks for hrefs
 * that contain "mediafire" and end in .mp4, .mkv or .avi. The last matching link goes to
 * getUrlMediaFireResult on the main thread. The string "null" stands for "nothing found" and is
 * what getUrlMediaFireResult checks for.
 */
package org.calretra.ui.fetchUrl

import android.util.Log
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import java.io.IOException

suspend fun getUrlMediaFire(url:String,x : FetchUrl, progress: AlertDialog,
                            finalIcon_green_done: ImageView?, finalIcon_red_error: ImageView?){
    try {
        // getUrlMediaFireResult compares against this exact string.
        var furl = "null"
        try {
            var mediaFireUrl = url
            val doc: Document = Jsoup.connect(mediaFireUrl).userAgent("Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/52.0.2743.82 Safari/537.36").get()
            // The slash is added after the fetch, so it only affects how relative links are built.
            // For example, base "base" with href "/mediafire/v.mp4" becomes
            // "base/mediafire/v.mp4".
            if (!mediaFireUrl.endsWith("/")) {
                mediaFireUrl = "$mediaFireUrl/"
            }
            // get all links
            val links = doc.select("a")
            var link = ""

            for (l in links) {
                link = l.attr("href")

                if (link.contains("mediafire")) {

                    if (!link.startsWith("http")) {
                        link =
                            if (link.startsWith("/")) {
                                mediaFireUrl + link.substring(1)
                            } else {
                                mediaFireUrl + link
                            }
                    }

                    // Each match overwrites furl, so the last matching anchor wins. The suffix
                    // check is case-sensitive, and a link that ends in a query string does not
                    // match.
                    if (link.endsWith(".mp4") || link.endsWith(".mkv") || link.endsWith(".avi")) {
                        Log.d(x.TAG, link)
                        furl = link

                    }
                }
            }
        } catch (e: IOException) {
            // The IOException is swallowed. furl stays "null", and the result handler still runs
            // below.
            e.printStackTrace()
        }

        withContext(Dispatchers.Main){
            getUrlMediaFireResult(progress, furl, x, finalIcon_green_done, finalIcon_red_error
            )
        }

    }catch(ex : Exception){

        // Other exceptions land here. They are logged and the result handler runs with the
        // "null" marker.
        ex.printStackTrace()
        Log.d(x.TAG, "error: ${ex.message}")
        withContext(Dispatchers.Main){
            getUrlMediaFireResult(progress, "null", x, finalIcon_green_done, finalIcon_red_error
            )
        }
    }
}
