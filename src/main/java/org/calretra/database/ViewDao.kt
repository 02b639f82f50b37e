/*
 * Declares the Room queries for views_table, read as ItemDataDownload rows, and for watches_table,
 * which holds WatchedEpisode rows. Room generates the implementation. Every method blocks its
 * caller except the LiveData list, which Room re-emits whenever views_table changes.
 */
package org.calretra.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import org.calretra.Models.EntityViews
import org.calretra.Models.ItemDataDownload
import org.calretra.Models.WatchedEpisode

@Dao
interface ViewDao {
    @Query("Select * from views_table order by name ASC")
    fun getAlphabetizedDownloads(): LiveData<List<ItemDataDownload>>

    /**
     * IGNORE keeps the existing row when the primary key is already present, and the new row is
     * silently dropped.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertDownload(download: ItemDataDownload)

    @Delete
    fun deleteDownload(download: ItemDataDownload)

    @Update
    fun update(download: ItemDataDownload)

    /**
     * This is a partial insert: the fields of EntityViews are written into the ItemDataDownload
     * table, so they must map onto that entity's columns.
     */
    @Insert(entity = ItemDataDownload::class, onConflict = OnConflictStrategy.IGNORE)
    fun insert(view: EntityViews)

    /**
     * Returns true if any views_table row has this id and false otherwise, without loading the
     * row.
     */
    @Query("Select EXISTS(SELECT * FROM views_table WHERE id = :id)")
    fun check(id: String): Boolean

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun watchesInsert(view: WatchedEpisode)

    /**
     * Matches on id_episode, so it reports whether that episode has a watched record at all.
     */
    @Query("Select EXISTS(SELECT * FROM watches_table WHERE id_episode = :id)")
    fun checkWatched(id: String): Boolean

    /**
     * delete and deleteById run the same statement. An unknown id deletes nothing and raises no
     * error.
     */
    @Query("DELETE FROM views_table WHERE id = :id")
    fun delete(id: String)

    /**
     * Clears every row of views_table and leaves watches_table untouched.
     */
    @Query("DELETE FROM views_table")
    fun deleteAll()

    @Query("DELETE FROM views_table WHERE id = :id")
    fun deleteById(id: String)

}
