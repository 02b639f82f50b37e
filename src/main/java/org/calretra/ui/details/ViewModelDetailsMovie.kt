/*
 * Holds a repository built on the Room list database. Writes run in viewModelScope on the IO
 * dispatcher, so they stay off the main thread and are cancelled when the view model is cleared.
 */
package org.calretra.ui.details

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.calretra.Models.WatchedEpisode
import org.calretra.database.MyListRoomDb
import org.calretra.database.ViewRepository

class ViewModelDetailsMovie(application: Application) : AndroidViewModel(application) {
    private val repository = MyListRoomDb.getDatabase(application).viewDao().let { ViewRepository(it) }

    var exists: Boolean? = null

    /**
     * Returns the launched Job, so callers can join or cancel it.
     */
    fun delete(id: String) = viewModelScope.launch(Dispatchers.IO) {
        repository.delete(id)
    }

    fun watchesInsert(id: WatchedEpisode) = viewModelScope.launch(Dispatchers.IO) {
        repository.watchesInsert(id)
    }
    /**
     * Not launched, so this runs on the caller's thread.
     */
    fun checkWatched(id: String) = repository.checkWatched(id)
}
