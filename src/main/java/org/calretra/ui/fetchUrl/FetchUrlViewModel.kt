/*
 * Connects the fetch-URL screen to two stores: a local Room repository reached through
 * ViewRepository, and a per-user Firestore document that lists watched episode ids. Inserts and
 * updates run in viewModelScope on the IO dispatcher, so they are cancelled together with the
 * ViewModel. checkWatched instead queries directly on the caller's thread. The Firestore write
 * happens only when a user is signed in.
 */
package org.calretra.ui.fetchUrl

import android.app.Application
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.calretra.Models.ItemDataDownload
import org.calretra.Models.WatchedEpisode
import org.calretra.Utils.Common
import org.calretra.database.MyListRoomDb
import org.calretra.database.ViewRepository

class FetchUrlViewModel(application: Application) : AndroidViewModel(application) {
    private val TAG = "fetchUrlServers"

    private val auth: FirebaseAuth = FirebaseAuth.getInstance()
    private val db = FirebaseFirestore.getInstance()

    private val repository: ViewRepository = ViewRepository(MyListRoomDb.getDatabase(application).viewDao())

    var exists: Boolean? = null
    fun watchesInsert(id: WatchedEpisode) = viewModelScope.launch(Dispatchers.IO) {
        repository.watchesInsert(id)
    }

    /**
     * This is not launched in a coroutine, so the repository call runs on whichever thread calls
     * this method.
     */
    fun checkWatched(id: String): Boolean? {
        return repository.checkWatched(id)
    }


    fun update(download: ItemDataDownload) = viewModelScope.launch(Dispatchers.IO) {
        repository.update(download)
    }


    fun addToWatchedEpisodes(idEpisode: String) = viewModelScope.launch(Dispatchers.IO) {
        if (auth.currentUser == null)
            return@launch
        Log.d(TAG, "addToWatchedEpisodes: addToWatchedEpisodes")
        val watchedEpisodesRef = db.collection(Common.USERS_COLLECTION).document(auth.currentUser!!.uid)
            .collection(Common.ALL_WATCHED_EPISODES_COLLECTION).document("episodes")

        // arrayUnion adds the id only if it is not already in the array, so repeated calls still
        // leave a single copy; the server sets last_updated.
        watchedEpisodesRef.update(
            "episodes", FieldValue.arrayUnion(idEpisode), "last_updated", FieldValue.serverTimestamp()
        ).addOnFailureListener { exception ->
            Log.d(TAG, "addToWatchedEpisodes: NOT_FOUND")
            // The document does not exist yet, so create it
            if (exception.message.toString().contains("NOT_FOUND")) {
                // On a new document, arrayUnion produces a one-element list; set replaces whatever
                // the document reference held.
                watchedEpisodesRef.set(
                    mapOf("episodes" to FieldValue.arrayUnion(idEpisode),
                        "last_updated" to FieldValue.serverTimestamp()))
            }
        }
    }
}
