/*
 * Resolves a username to a user profile and opens it in ActivityFragment with fragment code 22.
 * Outcomes are cached in two in-memory lists that this singleton keeps for the life of the
 * process.
 */
package org.calretra.Utils

import android.content.Context
import android.content.Intent
import android.util.Log
import com.google.firebase.firestore.FirebaseFirestore
import org.calretra.ui.fragmentsActivity.ActivityFragment

object GetUserByUsername {


    var userNamesSuccess = ArrayList<String>()
    var userNamesErrors = ArrayList<String>()

    fun getUsername(username:String,context: Context){
        // A name already known to have no match returns silently, and a name already resolved
        // skips the query but passes the username instead of the uid.
        if(userNamesErrors.contains(username))return
        if(userNamesSuccess.contains(username)) {
            val intent = Intent(context, ActivityFragment::class.java)
            intent.putExtra("fragment", 22)
            intent.putExtra("username", username)
            context.startActivity(intent)
            return
        }
        val db = FirebaseFirestore.getInstance()
        db.collection("users")
            .whereEqualTo("username", username)
            .limit(1)
            .get()
            .addOnSuccessListener {
                if(!it.isEmpty){
                    try {
                        val uid = it.documents[0]["uid"].toString()
                        // toString turns a missing uid field into the string "null", in which case
                        // nothing opens and nothing is cached.
                        if(uid == "null")return@addOnSuccessListener
                        userNamesSuccess.add(username)
                        val intent = Intent(context, ActivityFragment::class.java)
                        intent.putExtra("fragment", 22)
                        intent.putExtra("uid", uid)
                        context.startActivity(intent)
                    }catch (e: Exception){
                        Log.e("GetUserByUsername", "Could not open profile for $username", e)
                    }
                }else {
                    // Only an empty result is cached as an error; a failed query is just logged,
                    // so the next call queries again.
                    userNamesErrors.add(username)
                }
            }
            .addOnFailureListener { e ->
                Log.e("GetUserByUsername", "Lookup failed for $username", e)
            }
    }
}
