/*
 * Runs a 20-second countdown in the delete-account dialog and rewrites the counter text once per
 * second. When it runs out, it sets the shared BooleanRef, closes the dialog and asks the fragment
 * to delete the account.
 */
package org.calretra.ui.account

import android.os.CountDownTimer
import android.util.Log
import androidx.appcompat.app.AlertDialog
import kotlin.jvm.internal.Ref
import org.calretra.databinding.LayoutDeleteAccountBinding

// Counts down 20 seconds, ticking every second, before deleting the account.
class DeleteAccountCountDownTimer(
    private val binding: LayoutDeleteAccountBinding,
    private val noteText: String,
    private val fragment: AccountFragment,
    private val accountDeleted: Ref.BooleanRef,
    private val dialogDeleteAccount: AlertDialog
) : CountDownTimer(20000, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        // Integer division drops the remainder, so 19400 ms left shows as 19.
        val countDown = millisUntilFinished / 1000
        binding.tvDeleteAccountCounter.text = "سيتم حذف حسابك بعد $countDown ثانية\n$noteText"
    }

    override fun onFinish() {
        Log.d(fragment.TAG, "onFinish")
        accountDeleted.element = true
        dialogDeleteAccount.dismiss()
        fragment.deleteMyAccount()
    }

}
