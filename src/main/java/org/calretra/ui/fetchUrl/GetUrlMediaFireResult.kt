/*
 * Finishes the MediaFire lookup on the main thread by dismissing the progress dialog. The "null"
 * marker shows the red icon. Any other value shows the green icon and passes a single Normal
 * XModel to showDialogQualityMediaFire. Icons change only when both views are non-null. Unlike the
 * GD handlers, this does not touch errorUrls.
 */
package org.calretra.ui.fetchUrl

import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.xpero.ugetter.Model.XModel

fun getUrlMediaFireResult(
    progress: AlertDialog, furl : String, x : FetchUrl, finalIcon_green_done: ImageView?,
    finalIcon_red_error: ImageView?
    ){
    try {
        progress.dismiss()

        // This is a string comparison against the marker from getUrlMediaFire, not a null check.
        if (furl == "null") {
            Log.d(x.TAG, "UDMF == null")

            if (finalIcon_green_done != null && finalIcon_red_error != null) {
                finalIcon_green_done.visibility = View.INVISIBLE
                finalIcon_red_error.visibility = View.VISIBLE
            }

        }else {
            if (finalIcon_green_done != null && finalIcon_red_error != null) {
                finalIcon_green_done.visibility = View.VISIBLE
                finalIcon_red_error.visibility = View.INVISIBLE
            }

            val listModels : ArrayList<XModel> = ArrayList()

            val itemMediaFire = XModel()
            itemMediaFire.quality = "Normal"
            itemMediaFire.url = furl
            listModels.add(itemMediaFire)

            x.showDialogQualityMediaFire(listModels);
        }
    }catch (ex : Exception){
        // If the dialog call throws after the green icon was set, this resets the icons to the red
        // error state.
        Log.e(x.TAG, "getUrlMediaFireResult failed", ex)
        if (finalIcon_green_done != null && finalIcon_red_error != null) {
            finalIcon_green_done.visibility = View.INVISIBLE
            finalIcon_red_error.visibility = View.VISIBLE
        }
    }

}
