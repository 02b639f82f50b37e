package org.calretra.Models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A watched-episode mark: "$animeId+$idEpisode", or the episode document id.
 */
@Entity(tableName = "watches_table")
data class WatchedEpisode(@PrimaryKey @ColumnInfo(name = "id_episode") val id: String)
