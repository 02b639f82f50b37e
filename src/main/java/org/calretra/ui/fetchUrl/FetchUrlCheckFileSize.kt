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

/**
 * Reads only the connection's headers to show the file size. On IOException the spinner stays
 * visible and no size is shown.
 */
internal suspend fun FetchUrl.checkFileSize(
    listXModelVal0: XModel?, tvSize: TextView?,
    progressSizeFile: ProgressBar?
) {
    // A null model throws here. A null url skips the request silently.
    if (listXModelVal0!!.url != null) {
        try {
            val url = URL(listXModelVal0.url)
            val conn = url.openConnection()
            if (listXModelVal0.cookie != null) {
                conn.setRequestProperty("Cookie", listXModelVal0.cookie)
            }
            conn.connect()
            var length = ""
            // contentLengthLong needs API 24. Older releases read the Int length, which cannot
            // exceed about 2 GB.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                length = calculateFileSize(conn.contentLengthLong)
            } else {
                length = calculateFileSize(conn.contentLength.toLong())
            }
            val h = length
            if (conn is HttpURLConnection) conn.disconnect()
            withContext(Dispatchers.Main) {
                if (tvSize != null && progressSizeFile != null) {
                    tvSize.text = h
                    progressSizeFile.visibility = View.INVISIBLE
                }
            }
        } catch (exception: IOException) {
            Log.d(TAG, "null")
            exception.printStackTrace()
        }
    }
}
