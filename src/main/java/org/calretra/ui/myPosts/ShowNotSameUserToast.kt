/*
 * Logs a debug line under the adapter's TAG, then shows a short Arabic error toast.
 */
package org.calretra.ui.myPosts

import android.util.Log
import android.widget.Toast

fun MyPostsAdapter.showNotSameUserToast() {
    Log.d(TAG, "not same user")
    Toast.makeText(
        context.applicationContext, "حدث خطأ يرجى إعادة المحاولة", Toast.LENGTH_SHORT
    ).show()
}
