/*
 * Probes the first link in the list with a connection that carries its cookie, then updates the UI
 * on the main thread. A successful connect shows the success icon, opens multipleQualityDialog and
 * dismisses progrDialog. Any exception instead dismisses progrDialog, shows an error dialog and
 * adds selectUrl to errorUrls once. When checkCountErrors then returns true and btnGetServerAF
 * exists, isBtnGetServerAFEnabled is set and the button is tinted with the accent color.
 */
package org.calretra.ui.fetchUrl

import android.os.Build
import android.util.Log
import android.view.View
import com.xpero.ugetter.Model.XModel
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.calretra.R

internal suspend fun FetchUrl.checkFembedNeedVpnCoroutine(listXmodelVal: ArrayList<XModel>) {
    try {
        // Only the first entry is probed, and an empty list throws IndexOutOfBoundsException,
        // which the catch turns into the error path.
        val url = URL(listXmodelVal[0].url)
        val conn = url.openConnection()
        if (listXmodelVal[0].cookie != null) {
            conn.setRequestProperty("Cookie", listXmodelVal[0].cookie)
        }
        conn.connectTimeout = 10000
        conn.readTimeout = 10000
        try {
            // connect() alone is the test: no response is read, so only a failed connection or a
            // 10-second timeout reaches the catch.
            conn.connect()
        } finally {
            (conn as? HttpURLConnection)?.disconnect()
        }
        withContext(Dispatchers.Main) {
            if (iconGreenDone != null && iconRedError != null) {
                iconGreenDone!!.visibility = View.VISIBLE
                iconRedError!!.visibility = View.INVISIBLE
            }
            multipleQualityDialog(listXmodelVal, false)
            progrDialog.dismiss()
        }
    } catch (exception: Exception) {
        withContext(Dispatchers.Main) {
            /*العمل على الـ UI*/
            progrDialog.dismiss()
            showDialog(
                "السيرفر محجوب",
                "السيرفر محجوب يرجى إستخدام VPN للمشاهدة او التنزيل من هذا السيرفر"
            )
            // The contains check keeps a URL that fails again from being added a second time.
            if (!errorUrls!!.contains(selectUrl)) {
                Log.d(TAG, "add to list")
                errorUrls!!.add(selectUrl)
                if (checkCountErrors()) {
                    if (btnGetServerAF != null) {
                        FetchUrl.isBtnGetServerAFEnabled = true
                        // getColor(int, Theme) exists only from API 23; older devices use the
                        // single-argument form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            btnGetServerAF!!.setBackgroundColor(
                                resources.getColor(
                                    R.color.colorAccent,
                                    null
                                )
                            )
                        } else {
                            btnGetServerAF!!.setBackgroundColor(
                                resources.getColor(
                                    R.color.colorAccent
                                )
                            )
                        }
                    }
                }
            }
        }
    }

}
