/*
 * Error path used by fetchLinks: dismisses the progress dialog, switches the status icons to red
 * when both are given, and shows a fixed dialog about the backup server failing. Exceptions here
 * are only logged.
 */
package org.calretra.ui.fetchUrl

import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog

internal suspend fun FetchUrl.showBackupServerError(
    progress: AlertDialog, iconGreenDone: ImageView?,
    iconRedError: ImageView?
) {
    try {
        progress.dismiss()
        if (iconGreenDone != null && iconRedError != null) {
            iconGreenDone.visibility = View.INVISIBLE
            iconRedError.visibility = View.VISIBLE
        }
        showDialog(
            "السيرفر الاحتياطي لا يعمل!",
            "يرجى الابلاغ عن هذه الحلقة لكي يتم اصلاح السيرفر الاحتياطي باسرع وقت ممكن."
        )
    } catch (e: Exception) {
        Log.d(TAG, "error main: " + e.message)
    }
}
