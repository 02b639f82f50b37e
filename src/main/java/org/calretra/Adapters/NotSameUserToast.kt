/*
 * Logs a debug line and shows a short toast built from the application context.
 */
package org.calretra.Adapters

import android.util.Log
import android.widget.Toast

private fun CommentsAdapter.showNotSameUserToast() {
    Log.d(TAG, "not same user")
    Toast.makeText(
        context.applicationContext, "حدث خطأ يرجى إعادة المحاولة",
        Toast.LENGTH_SHORT
    ).show()
}
