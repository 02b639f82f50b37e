/*
 * Logs the exception message at debug level and shows a short toast; the exception goes no
 * further.
 */
package org.calretra.Adapters

import android.util.Log
import android.widget.Toast

private fun CommentsAdapter.showPinCommentError(exception: Exception) {
    Log.d(TAG, "Exception in pinComment > CoroutineScope: ${exception.message}")
    Toast.makeText(
        context.applicationContext,
        "حدث خطأ يرجى إعادة المحاولة",
        Toast.LENGTH_SHORT
    ).show()
}
