/*
 * Logs the caught exception's message under the adapter's TAG, then shows the same short Arabic
 * error toast.
 */
package org.calretra.ui.myPosts

import android.util.Log
import android.widget.Toast

fun MyPostsAdapter.showPinPostErrorToast(e: Exception) {
    Log.d(TAG, "Exception in pinPost > CoroutineScope: ${e.message}")
    Toast.makeText(
        context.applicationContext, "حدث خطأ يرجى إعادة المحاولة", Toast.LENGTH_SHORT
    ).show()
}
