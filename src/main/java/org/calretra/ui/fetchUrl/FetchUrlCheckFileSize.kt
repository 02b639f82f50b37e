/*
 * Reads a link's content length and, on the main thread, shows it as calculateFileSize formats it,
 * then hides the progress bar. An IOException is only logged, and the views stay as they were.
 */
package org.calretra.ui.fetchUrl

import android.os.Build
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.xpero.ugetter.Model.XModel
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun FetchUrl.checkFileSize(
    xModel: XModel?, tvSize: TextView?,
    progressSizeFile: ProgressBar?
) {
    // A null xModel throws NullPointerException here, and the IOException catch does not handle
    // it.
    if (xModel!!.url != null) {
        try {
            val url = URL(xModel.url)
            val conn = url.openConnection()
            if (xModel.cookie != null) {
                conn.setRequestProperty("Cookie", xModel.cookie)
            }
            conn.connect()
            var length = ""
            // contentLengthLong exists from API 24; before that the int value is widened, and an
            // unknown length is -1 either way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                length = calculateFileSize(conn.contentLengthLong)
            } else {
                length = calculateFileSize(conn.contentLength.toLong())
            }
            if (conn is HttpURLConnection) conn.disconnect()
            withContext(Dispatchers.Main) {
                if (tvSize != null && progressSizeFile != null) {
                    tvSize.text = length
                    progressSizeFile.visibility = View.INVISIBLE
                }
            }
        } catch (exception: IOException) {
            Log.d(TAG, "null")
            exception.printStackTrace()
        }
    }
}
