/*
 * Handles failure on the main thread. It dismisses the progress dialog, records the selected URL
 * in errorUrls once, may re-enable the AF server button, and shows the red icon.
 */
package org.calretra.ui.fetchUrl

import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog

fun getUrlGdError(progress: AlertDialog, x : FetchUrl, finalIcon_green_done: ImageView?, finalIcon_red_error: ImageView?){

    progress.dismiss()

       // The contains check means each selectUrl is counted only once. errorUrls must be non-null
       // here, or !! throws.
       if (x.errorUrls!!.contains(x.selectUrl).not()) {
        Log.d(x.TAG, "error add to list")
        x.errorUrls!!.add(x.selectUrl)
        // The shared flag is set and the button recolored only when checkCountErrors returns true
        // and the button exists.
        if (x.checkCountErrors())
        {
            if (x.btnGetServerAF != null) {
                FetchUrl.isBtnGetServerAFEnabled = true
                x.changeColorButtonServerAF()
            }
        }
    }

    // Icons change only when both views are given.
    if (finalIcon_green_done != null && finalIcon_red_error != null) {
        finalIcon_green_done.visibility = View.INVISIBLE
        finalIcon_red_error.visibility = View.VISIBLE
    }
}
