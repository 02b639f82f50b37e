/*
 * Converts a Firebase Timestamp to a Date and passes it, with three string references, to
 * timeLeftUnblock.
 */
package org.calretra.ui.comments

import com.google.firebase.Timestamp
import java.util.Date
import kotlin.jvm.internal.Ref

internal fun CommentsFragment.showTimeLeftUnblock(
    theDateOfUnblocking: Timestamp,
    title: Ref.ObjectRef<String>,
    text: Ref.ObjectRef<String>,
    timeLeft:  Ref.ObjectRef<String>
) {
    val date = theDateOfUnblocking.toDate()
    // Only the strings each reference holds at call time are passed, so timeLeftUnblock cannot
    // reassign the references.
    timeLeftUnblock(date, title.element, text.element,timeLeft.element)
}
