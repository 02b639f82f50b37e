/*
 * Callback for a long press on a row, given view and position.
 */
package org.calretra.Interface

import android.view.View

interface IItemLongClickListener {
    fun onItemLongClickListener(view: View, position: Int)
}
