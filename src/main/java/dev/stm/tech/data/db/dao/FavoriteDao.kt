/*
 * Room access to the favorite table: an existence check by id, single and batch inserts that
 * replace any row with the same id, deletes matched by primary key, and a paging source over all
 * rows.
 */
package dev.stm.tech.data.db.dao

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import dev.stm.tech.data.db.entity.FavoriteEntity

@Dao
interface FavoriteDao {
    @Query("SELECT EXISTS(SELECT 1 FROM favorite WHERE id = :id)")
    suspend fun isFavorite(id: Long): Boolean

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(favorite: FavoriteEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(favorites: Array<FavoriteEntity>)

    @Delete
    suspend fun delete(favorite: FavoriteEntity)

    @Delete
    suspend fun delete(favorites: Array<FavoriteEntity>)

    /**
     * There is no ORDER BY, so the paging order is whatever order SQLite returns the rows in.
     */
    @Query("SELECT * FROM favorite")
    fun pagingSource(): PagingSource<Int, FavoriteEntity>
}
