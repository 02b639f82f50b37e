/*
 * Handles a click on a file row: it disables that row's container, then passes the chosen model to
 * checkFileSize along with the progress and size views.
 */
package org.calretra.ui.fetchUrl

import android.util.Log
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.xpero.ugetter.Model.XModel

suspend fun FetchUrl.checkFileSizeFromClick(frameLayoutInfo: FrameLayout, fileList: ArrayList<XModel>, pos: Int, progressSizeFile: ProgressBar, tvSize: TextView) {
    Log.d(TAG, "start task")
    frameLayoutInfo.isEnabled = false
    val xModel = fileList[pos]
    checkFileSize(xModel, progressSizeFile, tvSize)
}
