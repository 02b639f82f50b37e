/*
 * Listens to a BubbleSeekBar and, once progress settles, writes the value into the text view as,
 * e.g., "6/10" and into the shared IntRef so the caller can read the chosen score.
 */
package org.calretra.ui.details

import android.annotation.SuppressLint
import android.widget.TextView
import com.xw.repo.BubbleSeekBar
import kotlin.jvm.internal.Ref

class DetailsTVShowDialogRating1(
    private val tvAddRating: TextView, private val value: Ref.IntRef
) : BubbleSeekBar.OnProgressChangedListener {
    /**
     * Intermediate moves are ignored; only the settled value counts.
     */
    override fun onProgressChanged(
        bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean
    ) {
    }

    @SuppressLint("SetTextI18n")
    override fun getProgressOnFinally(
        bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean
    ) {
        tvAddRating.text = "$progress/10"
        value.element = progress
    }

    override fun getProgressOnActionUp(
        bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float
    ) {
    }

}
