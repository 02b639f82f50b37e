package org.calretra.database

import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.calretra.Models.WatchedEpisode
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ViewRepositoryTest {
    @Test
    fun watchedEpisodeIsFoundAndAnotherIsNot() = runBlocking {
        val repository = ViewRepository(MyListRoomDb.getDatabase(ApplicationProvider.getApplicationContext()).viewDao())
        repository.watchesInsert(WatchedEpisode("anime1+3"))
        assertTrue(repository.checkWatched("anime1+3"))
        assertFalse(repository.checkWatched("anime1+4"))
    }
}
