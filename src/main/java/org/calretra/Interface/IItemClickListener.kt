/*
 * Callback for a tap on a list row, given its view and position.
 */
package org.calretra.Interface

import android.view.View

interface IItemClickListener {
    fun onItemClickListener(view: View, position: Int)
}
