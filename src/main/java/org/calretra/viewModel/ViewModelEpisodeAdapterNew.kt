/*
 * Keeps the record of watched episodes both in a local Room-backed repository and in Firestore for
 * the signed-in user. The delete and watchesInsert calls run on the IO dispatcher inside
 * viewModelScope, while checkWatched calls the repository on the caller's thread. addEpisode and
 * removeEpisode edit an "episode_ids" array in one document per id under the user's
 * watched-episodes collection. Each entry is a "<id>-<idEpisode>" key, and the same key is
 * mirrored into the shared EpisodesFragment.watchedEpisodes list.
 */
package org.calretra.viewModel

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

import org.calretra.Models.WatchedEpisode
import org.calretra.Utils.Common
import org.calretra.database.MyListRoomDb
import org.calretra.database.ViewRepository
import org.calretra.ui.episodes.EpisodesFragment

class ViewModelEpisodeAdapterNew(application: Application) :
    AndroidViewModel(application) {

    private var repository: ViewRepository = ViewRepository(MyListRoomDb.getDatabase(application).viewDao())
    private val db = FirebaseFirestore.getInstance()
    private val auth = FirebaseAuth.getInstance()
    var exists : Boolean? = null

    fun delete(id : String) = viewModelScope.launch(Dispatchers.IO) {
        repository.delete(id)
    }

    fun watchesInsert(id : WatchedEpisode) = viewModelScope.launch(Dispatchers.IO) {
        repository.watchesInsert(id)
    }

    fun checkWatched(id : String) : Boolean = repository.checkWatched(id)

    fun addEpisode(id: String, idEpisode: String) = viewModelScope.launch(Dispatchers.IO) {
        // With no signed-in user, nothing is written and only a log line is emitted.
        if(auth.currentUser!= null) {
            val doc = db.collection(Common.USERS_COLLECTION)
                .document(auth.currentUser!!.uid)
                .collection(Common.WATCHED_EPISODES_COLLECTION)
                .document(id)

            // arrayUnion adds the key only if it is absent, so with id "42" and idEpisode "7",
            // adding twice still leaves a single "42-7".
            doc.update("episode_ids", FieldValue.arrayUnion("$id-$idEpisode"))
                .addOnFailureListener {
                    Log.d("addEpisode", it.message.toString())
                    // The document doesn't exist yet, so create it
                    if (it.message.toString().contains("NOT_FOUND")) {
                        // Creating the document also stores the id field next to the array.
                        doc.set(mapOf("episode_ids" to FieldValue.arrayUnion("$id-$idEpisode"), "id" to id))
                    }
                }
            try {
                // The shared list changes at once, before the asynchronous Firestore write
                // settles, and any exception here is swallowed.
                EpisodesFragment.watchedEpisodes?.add("$id-$idEpisode")
            }catch (e : Exception){}
        }else{
            Log.d("addEpisode", "return")
        }
    }

    fun removeEpisode(id: String, idEpisode: String) = viewModelScope.launch(Dispatchers.IO) {
        if(auth.currentUser!= null) {
            // arrayRemove drops every copy of the key, and no failure listener is attached here.
            db.collection(Common.USERS_COLLECTION)
                .document(auth.currentUser!!.uid)
                .collection(Common.WATCHED_EPISODES_COLLECTION)
                .document(id)
                .update("episode_ids", FieldValue.arrayRemove("$id-$idEpisode"))
            try {
                // List removal takes out the first matching key string.
                EpisodesFragment.watchedEpisodes?.remove("$id-$idEpisode")
            }catch (e : Exception){}
        }
    }
}
