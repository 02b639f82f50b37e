/*
 * Turns a BubbleSeekBar's settled rating into a label and a shared Ref.IntRef value, ignoring
 * intermediate progress events.
 */
package org.calretra.ui.details

import android.widget.TextView

import com.xw.repo.BubbleSeekBar

import kotlin.jvm.internal.Ref

internal class RatingProgressListener(
    private val tvAddRating: TextView,
    private val value: Ref.IntRef
) : BubbleSeekBar.OnProgressChangedListener {
    /**
     * Live drag updates are ignored, so the label changes only after the bar settles.
     */
    override fun onProgressChanged(
        bubbleSeekBar: BubbleSeekBar?,
        progress: Int,
        progressFloat: Float,
        fromUser: Boolean
    ) {
    }

    override fun getProgressOnActionUp(
        bubbleSeekBar: BubbleSeekBar?,
        progress: Int,
        progressFloat: Float
    ) {
    }

    override fun getProgressOnFinally(
        bubbleSeekBar: BubbleSeekBar?,
        progress: Int,
        progressFloat: Float,
        fromUser: Boolean
    ) {
        // Progress 7, for example, shows "7/10" and leaves 7 in value.element for the caller to
        // read.
        tvAddRating.text = "$progress/10"
        value.element = progress
    }
}
