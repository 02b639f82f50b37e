/*
 * Acts on a fetched content length. A size of 1200 or less counts as failure and goes through the
 * same errorUrls bookkeeping as getUrlGdError. A larger size shows the green icon and opens a
 * quality dialog. URLs containing Common.jwPlayer take one XModel per x.jwplayer entry. Any other
 * URL becomes a single Normal item passed along with its size. An exception anywhere falls back to
 * the failure bookkeeping and the red icon.
 */
package org.calretra.ui.fetchUrl

import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.xpero.ugetter.Model.XModel
import org.calretra.Utils.Common

fun getUrlGdSuccess(progress: AlertDialog, size : Long, x : FetchUrl,
                    finalIcon_green_done: ImageView?, finalIcon_red_error: ImageView?
                    , furl : String){
    try {
        progress.dismiss()

        // Small or unknown sizes are rejected. For example, 800 or -1 both take this branch.
        if (size <= 1200){
          if (x.errorUrls!!.contains(x.selectUrl).not()) {

             Log.d(x.TAG, "add to list")
             x.errorUrls!!.add(x.selectUrl)
             if (x.checkCountErrors())
             {
                 if (x.btnGetServerAF != null) {
                     FetchUrl.isBtnGetServerAFEnabled = true
                     x.changeColorButtonServerAF()
                 }
             }
          }

            if (finalIcon_green_done != null && finalIcon_red_error != null) {
                finalIcon_green_done.visibility = View.INVISIBLE
                finalIcon_red_error.visibility = View.VISIBLE
            }

        }else{
            if (finalIcon_green_done != null && finalIcon_red_error != null) {
                finalIcon_green_done.visibility = View.VISIBLE
                finalIcon_red_error.visibility = View.INVISIBLE
            }

            //GDtoJwplayer
            if (furl.contains(Common.jwPlayer) &&  x.jwplayer != null){
                val listModels : ArrayList<XModel> = ArrayList()

                // Each entry is split on "+q=". For example, "a.mp4+q=720p" gives url "a.mp4" and
                // quality "720p". An entry without the separator throws at index 1, and the catch
                // keeps the whole entry with quality " ". Any text after a second "+q=" is
                // dropped, so "a+q=b+q=c" gets quality "b".
                for (i in 0..x.jwplayer!!.lastIndex){
                    try {
                        val url = x.jwplayer!![i].split("+q=")[0]
                        val quality = x.jwplayer!![i].split("+q=")[1]

                        Log.d(x.TAG, url)

                        val item = XModel()
                        item.url = url
                        item.quality = quality

                        listModels.add(item)
                    }catch (ex : Exception){
                        val urlOnly = XModel()
                        urlOnly.url = x.jwplayer!![i]
                        urlOnly.quality = " "

                        listModels.add(urlOnly)
                    }
                }

                x.multipleQualityDialog(listModels, false)

            }else{
                //GD
                val listModels : ArrayList<XModel> = ArrayList()
                val item = XModel()
                item.quality = "Normal"
                item.url = furl

                listModels.add(item)

                // The size reaches the dialog along with the single item.
                x.showDialogQuality(listModels, size);
            }
        }

    }catch (ex : Exception){

        // This mirrors getUrlGdError's bookkeeping so that a failure after the size check is still
        // recorded once.
        if (x.errorUrls!!.contains(x.selectUrl).not()) {

            Log.d(x.TAG, "error add to list")
            x.errorUrls!!.add(x.selectUrl)
            if (x.checkCountErrors())
            {
                if (x.btnGetServerAF != null) {
                    FetchUrl.isBtnGetServerAFEnabled = true
                    x.changeColorButtonServerAF()
                }
            }
        }

        if (finalIcon_green_done != null && finalIcon_red_error != null) {
            finalIcon_green_done.visibility = View.INVISIBLE
            finalIcon_red_error.visibility = View.VISIBLE
        }
    }
}
