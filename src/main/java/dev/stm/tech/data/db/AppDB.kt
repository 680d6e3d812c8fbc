package dev.stm.tech.data.db

import androidx.room.Database
import androidx.room.RoomDatabase

import dev.stm.tech.data.db.dao.FavoriteDao
import dev.stm.tech.data.db.entity.FavoriteEntity

/**
 * The app's database ("app", built by di.DatabaseModule): the saved channels.
 */
@Database(entities = [FavoriteEntity::class], version = 1, exportSchema = false)
abstract class AppDB : RoomDatabase() {
    abstract fun favoriteDao(): FavoriteDao
}
