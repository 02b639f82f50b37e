package org.calretra.ui.details

import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import java.util.ArrayList
import java.util.Calendar
import org.calretra.AdaptersCharacters.CharactersMainAdapter
import org.calretra.Models.Character
import org.calretra.Models.ItemDetails
import org.calretra.Models.Watched
import org.calretra.Utils.Common
import org.calretra.databinding.ActivityDetailsMovieBinding

class DetailsMovieActivity : AppCompatActivity() {
    lateinit var binding: ActivityDetailsMovieBinding
    lateinit var itemsDetails: ArrayList<ItemDetails>
    private lateinit var adapterCharacters: CharactersMainAdapter
    private val db: FirebaseFirestore = FirebaseFirestore.getInstance()
    private lateinit var auth: FirebaseAuth
    private var id: String? = null
    private var isLoadedCharacters = false
    /**
     * The shared empty message is shown only when main, supporting and staff are all empty. Each
     * loader checks the other two flags, so whichever finishes last shows it.
     */
    private var isEmptyCharactersMain = false
    private var isEmptyCharactersSupporting = false
    private var isEmptyStaff = false

    private val TAG = "DetailsMovieActivity"

    /**
     * These mirror the user's MyList entry and are loaded by checkMyWatched. saveWatchedMyList
     * reads them to decide between writing and deleting.
     */
    private var watchingNow = false
    private var WLWI = false
    private var watchedDone = false
    private var completeItLater = false

    //Add to My list
    private fun saveWatchedMyList(type: String, value: Boolean) {
        // Any exception in here is swallowed: a null currentUser from !!, a bad id, or an empty
        // itemsDetails. Nothing is retried or reported.
        try {
            // The caller flips the flag before calling, so this checks the new state. If any flag
            // is still set, the entry is kept and the counter moves by value. Otherwise the entry
            // is deleted.
            if (watchedDone || WLWI || watchingNow || completeItLater) {
                when (type) {
                    "watchingNow" -> {
                        if (value) {
                            // Each change moves two counters, one on the anime document and one on
                            // the user document. FieldValue.increment runs on the server, so
                            // concurrent users don't overwrite each other. These writes have no
                            // listeners, so their results are never checked.
                            db.collection(Common.ANIME)
                                .document(id.toString())
                                .update("watchingNow", FieldValue.increment(1))
                            db.collection("users")
                                .document(auth.currentUser!!.uid)
                                .update("watchingNow", FieldValue.increment(1))
                        } else {
                            db.collection(Common.ANIME)
                                .document(id.toString())
                                .update("watchingNow", FieldValue.increment(-1))
                            db.collection("users")
                                .document(auth.currentUser!!.uid)
                                .update("watchingNow", FieldValue.increment(-1))
                        }
                    }
                    "watchedDone" -> {
                        if (value) {
                            db.collection(Common.ANIME)
                                .document(id.toString())
                                .update("watchedDone", FieldValue.increment(1))
                            db.collection("users")
                                .document(auth.currentUser!!.uid)
                                .update("watchedDone", FieldValue.increment(1))
                        } else {
                            db.collection(Common.ANIME)
                                .document(id.toString())
                                .update("watchedDone", FieldValue.increment(-1))
                            db.collection("users")
                                .document(auth.currentUser!!.uid)
                                .update("watchedDone", FieldValue.increment(-1))
                        }
                    }
                    "WLWI" -> {
                        if (value) {
                            db.collection(Common.ANIME)
                                .document(id.toString())
                                .update("WLWI", FieldValue.increment(1))
                            db.collection("users")
                                .document(auth.currentUser!!.uid)
                                .update("WLWI", FieldValue.increment(1))
                        } else {
                            db.collection(Common.ANIME)
                                .document(id.toString())
                                .update("WLWI", FieldValue.increment(-1))
                            db.collection("users")
                                .document(auth.currentUser!!.uid)
                                .update("WLWI", FieldValue.increment(-1))
                        }
                    }
                    "complete_it_later" -> {
                        if (value) {
                            db.collection(Common.ANIME)
                                .document(id.toString())
                                .update("complete_it_later", FieldValue.increment(1))
                            db.collection("users")
                                .document(auth.currentUser!!.uid)
                                .update("complete_it_later", FieldValue.increment(1))
                        } else {
                            db.collection(Common.ANIME)
                                .document(id.toString())
                                .update("complete_it_later", FieldValue.increment(-1))
                            db.collection("users")
                                .document(auth.currentUser!!.uid)
                                .update("complete_it_later", FieldValue.increment(-1))
                        }
                    }
                }

                // itemsDetails must hold at least one item, and id must parse as an Int. The
                // counter updates above are already sent by the time this runs, so an exception
                // here leaves the counters changed and MyList unwritten.
                val saveUpdate = itemsDetails!![0]
                val currentDateTime = Calendar.getInstance().time
                val watched = Watched(
                    id!!.toInt(), saveUpdate.name, saveUpdate.image_url,
                    saveUpdate.type, saveUpdate.genres, watchingNow, WLWI, watchedDone,
                    completeItLater, currentDateTime, saveUpdate.year
                )
                // set() replaces the whole entry, so all four flags and the timestamp are written
                // together on every change.
                db.collection("MyList")
                    .document(auth.currentUser!!.uid)
                    .collection("myList")
                    .document(id.toString())
                    .set(watched)
                    .addOnSuccessListener { saveWatchedMyListLambda43(it) }
            } else {
                // Nothing is marked any more: drop the entry and take back the counter for this type
                db.collection("MyList")
                    .document(auth.currentUser!!.uid)
                    .collection("myList")
                    .document(id.toString())
                    .delete()
                    .addOnSuccessListener {
                        Log.d(TAG, "save watched is success")
                        // In this branch value is ignored and the counter only goes down. It runs
                        // only after the delete succeeds, so a failed delete leaves the counters
                        // untouched.
                        when (type) {
                            "complete_it_later" -> {
                                db.collection(Common.ANIME)
                                    .document(id.toString())
                                    .update("complete_it_later", FieldValue.increment(-1))
                                db.collection("users")
                                    .document(auth.currentUser!!.uid)
                                    .update("complete_it_later", FieldValue.increment(-1))
                            }
                            "WLWI" -> {
                                db.collection(Common.ANIME)
                                    .document(id.toString())
                                    .update("WLWI", FieldValue.increment(-1))
                                db.collection("users")
                                    .document(auth.currentUser!!.uid)
                                    .update("WLWI", FieldValue.increment(-1))
                            }
                            "watchedDone" -> {
                                db.collection(Common.ANIME)
                                    .document(id.toString())
                                    .update("watchedDone", FieldValue.increment(-1))
                                db.collection("users")
                                    .document(auth.currentUser!!.uid)
                                    .update("watchedDone", FieldValue.increment(-1))
                            }
                            "watchingNow" -> {
                                db.collection(Common.ANIME)
                                    .document(id.toString())
                                    .update("watchingNow", FieldValue.increment(-1))
                                db.collection("users")
                                    .document(auth.currentUser!!.uid)
                                    .update("watchingNow", FieldValue.increment(-1))
                            }
                        }
                    }
            }
        } catch (ignored: Exception) {
        }
    }
    private fun checkMyWatched() {
        db.collection("MyList")
            .document(auth.currentUser!!.uid)
            .collection("myList")
            .document(id.toString())
            .get()
            .addOnSuccessListener { snapshot: DocumentSnapshot ->
                if (snapshot.exists()) {
                    // A missing field gives the string "null", which toBoolean reads as false. If
                    // the document does not exist, the flags keep their current values.
                    val watchedNow = snapshot["watching_now"].toString()
                    watchingNow = watchedNow.toBoolean()

                    val wi = snapshot["would_like_watch_it"].toString()
                    WLWI = wi.toBoolean()

                    val wd = snapshot["watched_done"].toString()
                    watchedDone = wd.toBoolean()

                    val dl = snapshot["complete_it_later"].toString()
                    completeItLater = dl.toBoolean()
                }
            }
    }

    companion object {
        /**
         * This is kept in the companion, so the activity is passed in explicitly and every field
         * is reached through it.
         */
        private fun onCharactersMainLoaded(
            activity: DetailsMovieActivity,
            queryDocumentSnapshots: QuerySnapshot,
        ) {
            Log.d(activity.TAG, "loadCharactersMain success")
            // This is set even when the query returns nothing, so it only means the load finished.
            activity.isLoadedCharacters = true
            if (queryDocumentSnapshots.isEmpty) {
                activity.isEmptyCharactersMain = true
                if (activity.isEmptyCharactersSupporting && activity.isEmptyStaff) {
                    activity.binding.noCharactersMovie.visibility = View.VISIBLE
                }
                activity.binding.noCharacterMain.visibility = View.GONE
                activity.binding.frameLayoutCharacterMain.visibility = View.GONE
                activity.binding.recyclerViewCharacterMain.visibility = View.GONE
            }

            // With 10 or more results the more button is shown. INVISIBLE keeps its layout space,
            // unlike GONE.
            if (queryDocumentSnapshots.documents.size < 10) {
                activity.binding.btnMoreCharacterMain.visibility = View.INVISIBLE
            } else {
                activity.binding.btnMoreCharacterMain.visibility = View.VISIBLE
            }
            try {
                val characters: MutableList<Character> = ArrayList()
                for (snapshot in queryDocumentSnapshots) {
                    val character = snapshot.toObject(Character::class.java)
                    characters.add(character)
                }
                // A non-empty query always yields a non-empty list here, so in practice this
                // repeats the isEmpty branch above.
                if (characters.isEmpty()) {
                    activity.binding.noCharacterMain.visibility = View.GONE
                    activity.binding.frameLayoutCharacterMain.visibility = View.GONE
                    activity.binding.recyclerViewCharacterMain.visibility = View.GONE
                }
                activity.adapterCharacters = CharactersMainAdapter(activity, characters, false, false, false)
                activity.binding.progressBarCharacterMain.visibility = View.GONE
                activity.binding.recyclerViewCharacterMain.adapter = activity.adapterCharacters
                activity.adapterCharacters.notifyDataSetChanged()
            } catch (e: Exception) {
                Log.d(activity.TAG, "error: " + e.message)
                activity.binding.progressBarCharacterMain.visibility = View.VISIBLE
            }
        }

        private fun onCharactersMainFailed(
            activity: DetailsMovieActivity,
            e: Exception,
        ) {
            activity.binding.progressBarCharacterMain.visibility = View.VISIBLE
            Log.d(activity.TAG, "error: " + e.message)
        }
    }
}
