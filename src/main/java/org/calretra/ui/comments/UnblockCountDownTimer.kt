/*
 * Counts down to an unblock time once per second, showing the remaining days, hours, minutes and
 * seconds in the blocked layout, then dismisses the dialog.
 */
package org.calretra.ui.comments

import android.os.CountDownTimer
import android.util.Log
import androidx.appcompat.app.AlertDialog
import org.calretra.databinding.LayoutBlockedBinding

class UnblockCountDownTimer(
    millisInFuture: Long,
    private val timeLeft:String,
    private val mView: LayoutBlockedBinding,
    private val fragment: CommentsFragment,
    private val dialog: AlertDialog
): CountDownTimer(millisInFuture, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        // Each unit is the remainder after the larger unit; for example, 90061000 ms gives 1 day,
        // 1 hour, 1 minute and 1 second.
        val days = millisUntilFinished / (1000 * 60 * 60 * 24)
        val hours = millisUntilFinished % (1000 * 60 * 60 * 24) / (1000 * 60 * 60)
        val minutes = millisUntilFinished % (1000 * 60 * 60) / (1000 * 60)
        val seconds = millisUntilFinished % (1000 * 60) / 1000

        val timeBlock = "$days يوم $hours ساعة $minutes دقيقة $seconds ثانية"
        // The fixed timeLeft text stays on the first line and the countdown goes under it.
        mView.tvTimeBlock.setText("$timeLeft\n$timeBlock")
        Log.d(fragment.TAG,timeBlock)
    }

    override fun onFinish() {
        // Closes the block dialog when the countdown reaches zero.
        dialog.dismiss()
    }

}
