/*
 * Logs a debug line, then shows a long toast from the application context.
 */
package org.calretra.Adapters

import android.util.Log
import android.widget.Toast

private fun CommentsAdapter.showPinLimitToast() {
    Log.d(TAG, "pinned size is 2")
    Toast.makeText(
        context.applicationContext,
        "يسمح لك بتثبيت 2 تعليق كحد أقصى. يرجى إلغاء التثبيت السابق",
        Toast.LENGTH_LONG
    ).show()
}
