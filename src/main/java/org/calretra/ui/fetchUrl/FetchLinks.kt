/*
 * Scrapes the page at url with Jsoup and builds XModel entries from the link and label pairs
 * inside div.list-group elements. On success the list goes to showLinksResult on Dispatchers.Main.
 * If any exception is thrown, it is logged and showBackupServerError runs on the main dispatcher
 * instead.
 */
package org.calretra.ui.fetchUrl

import android.util.Log
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.xpero.ugetter.Model.XModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup

suspend fun FetchUrl.fetchLinks(
    url: String, progress: AlertDialog,
    iconGreenDone: ImageView?, iconRedError: ImageView?
) {
    try {
        val modelLinks = ArrayList<XModel>()
        val doc = Jsoup.connect(url).get()
        val divList = doc.select("div.list-group")

        // Reads only positions 0 to 4, pairing the i-th small label with the i-th anchor by
        // position; a missing element gives empty text and an empty href.
        for (i in 0..4) {
            val smallTag = divList.select("div.list-group").select("small").eq(i).text()
            // Example: "720p (source)" becomes "720p " with the trailing space kept, while a label
            // without the marker yields "" here, so the raw label is used below.
            val replaceString = if (smallTag.contains("(source)")) {
                smallTag.replace("(source)", "")
            } else {
                ""
            }
            val aTag = divList.select("div.list-group").select("a").eq(i)
            val getLinks = aTag.attr("href")
            // Hrefs of 10 characters or fewer, including an empty one from a missing anchor, add
            // no model.
            if (getLinks.length > 10) {
                val model =
                    XModel()
                model.url = (getLinks)
                if (replaceString != "") {
                    model.quality = (replaceString)
                } else {
                    model.quality = (smallTag)
                }
                modelLinks.add(model)
            }
        }
        withContext(Dispatchers.Main) {
            showLinksResult(progress, iconGreenDone, iconRedError, modelLinks)
        }
    } catch (e: Exception) {
        Log.d(TAG, "error get links: " + e.message)
        withContext(Dispatchers.Main) {
            showBackupServerError(progress, iconGreenDone, iconRedError)
        }
    }
}
