package org.calretra

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import org.calretra.TestSupport.resetStandIns
import org.calretra.TestSupport.signIn
import org.calretra.Utils.Common

/** Shared steps of the sign-in, account and profile tests (seeded account test@example.com, uid TestSupport.UID). */
object Acct {
    /** The seeded store again, and the seeded user signed in (or nobody); the user state the app keeps in Common is cleared. */
    fun freshStart(signedIn: Boolean = true) {
        resetStandIns()
        Common.name = "null"
        Common.username = "null"
        Common.token = "null"
        Common.isLoadedBannedList = false
        Common.deleteAccountEnable = false
        Common.userBlocked = false
        Common.bannedThem = ArrayList()
        Common.bannedMe = ArrayList()
        if (signedIn) signIn()
    }

    fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

    /** True when a TextView shown in this activity's window holds exactly [text] (e.g. a row of a list). */
    fun Activity.shows(text: String): Boolean = views(window.decorView).any { it is TextView && it.isShown && it.text.toString() == text }

    private fun views(v: View): Sequence<View> = sequenceOf(v) + ((v as? ViewGroup)?.children?.flatMap { views(it) } ?: emptySequence())
}
