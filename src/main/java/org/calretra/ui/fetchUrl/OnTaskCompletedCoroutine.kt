/*
 * Tests the first extracted video link with one connection, then updates FetchUrl's UI on the main
 * thread. On success it shows the green icon and opens the quality dialog. On failure it records
 * the selected URL as failed, may enable the AF server button and shows an error dialog. The
 * progress dialog is dismissed on both paths, and the connection is disconnected when it is HTTP.
 */
package org.calretra.ui.fetchUrl

import android.os.Build
import android.util.Log
import android.view.View
import com.xpero.ugetter.Model.XModel
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.calretra.R

class OnTaskCompletedCoroutine(
    private val vidURL: ArrayList<XModel>,
    private val fetchUrl: FetchUrl
) {
    
    suspend fun run() {
        var connection: URLConnection? = null
        try {
            // Only the first entry is tested; an empty list throws here and takes the error path.
            val model = vidURL[0]
            val url = URL(model.url)
            val con = url.openConnection()
            connection = con
            val cookie = model.cookie
            if (cookie != null) {
                con.setRequestProperty("Cookie", cookie)
            }
            con.connect()
            
            // View updates go to the main dispatcher, while the connection above runs in whatever
            // context called run().
            withContext(Dispatchers.Main) {
                if (fetchUrl.iconGreenDone != null && fetchUrl.iconRedError != null) {
                    fetchUrl.iconGreenDone?.visibility = View.VISIBLE
                    fetchUrl.iconRedError?.visibility = View.INVISIBLE
                }
                
                fetchUrl.multipleQualityDialog(vidURL, false)
                fetchUrl.progrDialog.dismiss()
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                // Each selected URL is recorded once, so a repeated failure neither adds it again
                // nor re-runs checkCountErrors.
                if (!fetchUrl.errorUrls!!.contains(fetchUrl.selectUrl)) {
                    Log.d(fetchUrl.TAG, "add to list")
                    fetchUrl.errorUrls!!.add(fetchUrl.selectUrl)
                    if (fetchUrl.checkCountErrors()) {
                        if (fetchUrl.btnGetServerAF != null) {
                            FetchUrl.isBtnGetServerAFEnabled = true
                            
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                fetchUrl.btnGetServerAF!!.setBackgroundColor(
                                    fetchUrl.resources.getColor(R.color.colorAccent, null)
                                )
                            } else {
                                fetchUrl.btnGetServerAF!!.setBackgroundColor(
                                    fetchUrl.resources.getColor(R.color.colorAccent)
                                )
                            }
                        }
                    }
                }
                
                fetchUrl.progrDialog.dismiss()
                fetchUrl.showDialog("السيرفر محجوب",
                    "السيرفر محجوب يرجى إستخدام VPN للمشاهدة او التنزيل من هذا السيرفر")
            }
        } finally {
            (connection as? HttpURLConnection)?.disconnect()
        }
    }
}
