/*
 * Pairs a header and list type with a Firestore query result; only headerTitle has a default.
 */
package org.calretra.Models

import com.google.firebase.firestore.QuerySnapshot

data class ItemGroup(var headerTitle:String = "" , var listType : Int , var querySnapshot: QuerySnapshot)
