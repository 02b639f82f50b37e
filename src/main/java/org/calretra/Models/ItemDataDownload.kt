/*
 * Room entity for rows of views_table, keyed by a string id.
 */
package org.calretra.Models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The column defaults act in SQL only, so Kotlin callers must pass every field.
 */
@Entity(tableName = "views_table")
data class ItemDataDownload(
    @PrimaryKey val id: String,
    val name: String,
    @ColumnInfo(defaultValue = "") val url: String,
    @ColumnInfo(defaultValue = "0") val idEpisode: Int,
    val image: String,
    @ColumnInfo(defaultValue = "0") val type: Int
)
