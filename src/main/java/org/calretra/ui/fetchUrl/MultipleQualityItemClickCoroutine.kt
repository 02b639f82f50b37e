/*
 * Handles a click on one quality entry: it disables the info frame, then has FetchUrl check the
 * chosen XModel's file size into the given progress bar and text view.
 */
package org.calretra.ui.fetchUrl

import android.util.Log
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.xpero.ugetter.Model.XModel
import java.util.ArrayList

/**
 * Coroutine class for handling multiple quality item clicks
 */
class MultipleQualityItemClickCoroutine(
    private val fetchUrl: FetchUrl,
    private val frameLayoutInfo: FrameLayout,
    private val list: ArrayList<XModel>,
    private val index: Int,
    private val progressSizeFile: ProgressBar,
    private val tvSize: TextView
) {
    
    /**
     * Execute the coroutine task
     */
    suspend fun run() {
        Log.d(fetchUrl.TAG, "start task")
        
        frameLayoutInfo.isEnabled = false
        
        // index must be within list bounds, or this throws before any size check starts.
        val model = list[index]
        
        fetchUrl.checkFileSize(model, progressSizeFile, tvSize)
    }
}
