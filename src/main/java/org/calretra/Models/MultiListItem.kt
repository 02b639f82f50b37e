/*
 * Pairs a titled, typed list with a Firestore Query and its optional fetched results.
 */
package org.calretra.Models

import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot

/**
 * Despite the names, query holds the fetched QuerySnapshot and may be null, while reference holds
 * the Query itself.
 */
data class MultiListItem(
    val id: Int,
    val title: String,
    val type: String,
    var query: QuerySnapshot?,
    var reference: com.google.firebase.firestore.Query
)
