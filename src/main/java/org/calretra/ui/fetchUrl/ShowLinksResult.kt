/*
 * Success path used by fetchLinks: dismisses the progress dialog and shows the green icon, hiding
 * the red one, when both icons exist. It then reverses modelLinks in place, so the last scraped
 * link comes first, and passes the list to multipleQualityDialog with false.
 */
package org.calretra.ui.fetchUrl

import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.xpero.ugetter.Model.XModel

/**
 * for getting download urls result. this not download, but get link.
 **/
suspend fun FetchUrl.showLinksResult(
    progress: AlertDialog, iconGreenDone: ImageView?,
    iconRedError: ImageView?, modelLinks: ArrayList<XModel>,
) {
    try {
        progress.dismiss()
        if (iconGreenDone != null && iconRedError != null) {
            iconGreenDone.visibility = View.VISIBLE
            iconRedError.visibility = View.INVISIBLE
        }
        modelLinks.reverse()
        multipleQualityDialog(modelLinks, false)
    } catch (e: Exception) {
        Log.d(TAG, "error main: " + e.message)
    }
}
