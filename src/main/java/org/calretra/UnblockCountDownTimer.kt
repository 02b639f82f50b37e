package org.calretra

import android.os.CountDownTimer
import android.util.Log
import androidx.appcompat.app.AlertDialog
import org.calretra.Utils.Common
import org.calretra.databinding.LayoutBlockedBinding

/**
 * Ticks once per second and counts down to the unblock time.
 */
internal class UnblockCountDownTimer(
    millisInFuture: Long,
    private val timeLeft: String,
    private val mView: LayoutBlockedBinding,
    private val activity: MainActivity,
    private val dialog: AlertDialog
) : CountDownTimer(millisInFuture, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        // Calculate the number of days, hours, minutes, and seconds
        val days = millisUntilFinished / (1000 * 60 * 60 * 24)
        // Example: 90061000 ms gives 1 day, 1 hour, 1 minute, 1 second; integer division drops
        // leftover milliseconds.
        val hours = (millisUntilFinished % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60)
        val minutes = ((millisUntilFinished % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60)) / (1000 * 60)
        val seconds = (((millisUntilFinished % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60)) % (1000 * 60)) / 1000

        // Build the remaining time string
        val remainingTime = "$days يوم $hours ساعة $minutes دقيقة $seconds ثانية"

        // Set the remaining time to the TextView
        val timeString = "$timeLeft\n$remainingTime"
        mView.tvTimeBlock.text = timeString

        // Log the remaining time
        Log.d(activity.TAG, "$days يوم $hours ساعة $minutes دقيقة $seconds ثانية")
    }

    /**
     * At zero, the user is marked unblocked and the blocking dialog closes.
     */
    override fun onFinish() {
        Common.userBlocked = false
        dialog.dismiss()
    }
}

/**
 * The countdown shown in this blocking dialog; the caller starts it and cancels it in onDestroy.
 */
internal fun AlertDialog.timeLeftUnblockTimer(
    millisInFuture: Long,
    timeLeft: String,
    mView: LayoutBlockedBinding,
    activity: MainActivity
) = UnblockCountDownTimer(millisInFuture, timeLeft, mView, activity, this)
