/*
 * Logs a debug line, then shows a longer Arabic toast using Toast.LENGTH_LONG through the
 * adapter's application context.
 */
package org.calretra.ui.myPosts

import android.util.Log
import android.widget.Toast

fun MyPostsAdapter.showPinnedLimitToast() {
    Log.d(TAG, "pinned size is 1")
    Toast.makeText(
        context.applicationContext, "يسمح لك بتثبيت مشاركة واحده فقط. يرجى إلغاء التثبيت السابق", Toast.LENGTH_LONG
    ).show()
}
