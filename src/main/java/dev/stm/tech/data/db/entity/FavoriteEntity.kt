package dev.stm.tech.data.db.entity

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.TypeConverter
import androidx.room.TypeConverters

import dev.stm.tech.model.Channel

/**
 * A saved channel. Its row is keyed by the channel id, so a channel is saved at most once and
 * FavoriteEntity(channel) finds its row again.
 */
@Entity(tableName = "favorite", primaryKeys = ["id"])
@TypeConverters(FavoriteEntity.Converters::class)
data class FavoriteEntity(@Embedded val channel: Channel) {

    /** Channel.player, a list of ints, is stored as comma-separated text. */
    class Converters {
        @TypeConverter
        fun fromList(list: List<Int>): String = list.joinToString(",")

        @TypeConverter
        fun toList(text: String): List<Int> = if (text.isEmpty()) emptyList() else text.split(",").map { it.toInt() }
    }
}
