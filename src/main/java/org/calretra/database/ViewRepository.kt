/*
 * Wraps ViewDao with one method per DAO call and exposes the sorted download list as allDownloads.
 * Each method forwards straight to the DAO with no extra logic. The suspend modifier does not
 * switch threads, so the blocking query runs on whatever thread the calling coroutine uses.
 */
package org.calretra.database

import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import org.calretra.Models.EntityViews
import org.calretra.Models.ItemDataDownload
import org.calretra.Models.WatchedEpisode

class ViewRepository internal constructor(private val viewDao: ViewDao) {
    /**
     * The LiveData is fetched once at construction and keeps emitting as views_table changes, so
     * observers never need to query again.
     */
    val allDownloads: LiveData<List<ItemDataDownload>> = viewDao.getAlphabetizedDownloads()

    @WorkerThread
    suspend fun insert(view: EntityViews) {
        viewDao.insert(view);
    }

    @WorkerThread
    suspend fun check(id: String): Boolean {
        return viewDao.check(id)
    }

    suspend fun watchesInsert(id: WatchedEpisode) {
        viewDao.watchesInsert(id)
    }

    suspend fun delete(id: String) {
        viewDao.delete(id)
    }

    /**
     * Unlike check, this method is not suspend, so it can be called outside a coroutine and blocks
     * until the query returns.
     */
    @WorkerThread
    fun checkWatched(id: String): Boolean {
        return viewDao.checkWatched(id)
    }

    @WorkerThread
    suspend fun insertDownload(download: ItemDataDownload) {
        viewDao.insertDownload(download)
    }

    @WorkerThread
    suspend fun deleteDownload(download: ItemDataDownload) {
        viewDao.deleteDownload(download)
    }

    /**
     * The DAO runs the same statement as delete for this method.
     */
    suspend fun deleteById(id: String) {
        viewDao.deleteById(id)
    }

    @WorkerThread
    suspend fun update(download: ItemDataDownload) {
        viewDao.update(download)
    }

    @WorkerThread
    suspend fun deleteAllDownloads() {
        viewDao.deleteAll()
    }
}
