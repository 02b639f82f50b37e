/*
 * Defines the Room database that stores WatchedEpisode and ItemDataDownload rows. getDatabase
 * builds one shared instance lazily on its first call, and callers then reach the tables through
 * viewDao.
 */
package org.calretra.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import org.calretra.Models.ItemDataDownload
import org.calretra.Models.WatchedEpisode

/**
 * Version 2 combined with fallbackToDestructiveMigration means a schema change drops and recreates
 * the tables, so stored downloads and watched records are lost. exportSchema is false, so no
 * schema file is written.
 */
@Database(
    entities = [WatchedEpisode::class, ItemDataDownload::class],
    version = 2,
    exportSchema = false
)
abstract class MyListRoomDb : RoomDatabase() {
    abstract fun viewDao(): ViewDao

    companion object {
        @Volatile
        private var INSTANCE: MyListRoomDb? = null

        fun getDatabase(context: Context): MyListRoomDb {
            // The volatile field is read first without a lock and then re-read inside
            // synchronized. This way two threads racing on the first call still build only one
            // database.
            return INSTANCE ?: synchronized(this) {
                val instance = INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    MyListRoomDb::class.java,
                    "views_database"
                )
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .build()
                INSTANCE = instance
                instance
            }
        }

    }
}
