/*
 * Stops RecyclerView from intercepting a gesture once its summed horizontal movement outweighs its
 * vertical movement, which leaves the gesture to child views. All other events go to
 * RecyclerView's own interception.
 */
package org.calretra.Utils

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class RecyclerViewFixed(context: Context, attrs: AttributeSet) :
    RecyclerView(context, attrs) {
    var lastX = 0f
    private var xDistance = 0f
    var lastY = 0f
    var yDistance = 0f

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                yDistance = 0f
                xDistance = yDistance
                lastX = ev.x
                lastY = ev.y
                computeScroll()
            }
            MotionEvent.ACTION_MOVE -> {
                val curX = ev.x
                val curY = ev.y
                // Each MOVE adds the absolute step since the previous event, so zig-zag motion
                // counts in full: x steps of 3 and -3 add 6.
                xDistance += Math.abs(curX - lastX)
                yDistance += Math.abs(curY - lastY)
                lastX = curX
                lastY = curY

                // Equal totals still fall through to super.
                if (xDistance > yDistance) {
                    return false
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }
}
