/*
 * Holds one reported comment: its text, sender, report type and count, spoiler flag, Firestore
 * document reference and timestamps.
 */
package org.calretra.ui.supervisor

import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentReference

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor for this
 * class.
 */
data class CommentReportModel(
    val id: String="",
    val comment: String="",
    val senderId: String="",
    val report_type: String="",
    val reports: Int=0,
    val spoiler: Boolean=false,
    val documentReference: DocumentReference?=null,
    val timestamp: Timestamp?=null,
    val last_reported_at: Timestamp?=null,
)
