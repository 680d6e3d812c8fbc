/*
 * Checks the favourites DAO on a database built by the app's providers and run under Robolectric.
 * Rows are written both singly and as arrays, and both insert and delete match a row by channel
 * id. The paging source must hand back each saved Channel equal to the one stored, every field
 * included.
 */
package dev.stm.tech.data.db

import androidx.paging.PagingSource

import dev.stm.tech.data.db.entity.FavoriteEntity
import dev.stm.tech.di.DaoProvider
import dev.stm.tech.di.DatabaseProvider
import dev.stm.tech.model.Channel

import kotlinx.coroutines.runBlocking

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FavoriteDaoTest {
    /**
     * The database and DAO are built when the test instance is created, and close shuts the
     * database after each test.
     */
    private val db = DatabaseProvider.provideDatabase(RuntimeEnvironment.getApplication())
    private val dao = DaoProvider.provideDao(db)

    @After
    fun close() = db.close()

    /**
     * Only the id and title vary and every other field is fixed, so equality between saved and
     * expected channels turns on these two.
     */
    private fun channel(id: Long, title: String) =
        Channel(id, title, "about $title", "[\"HD\",\"SD\"]", "ch/$id.png", 1, "News", 10, null, "t", "yes", "", listOf(0, 2))

    /**
     * Loads one refresh page of up to 50 rows with no key and collects the channels into a set, so
     * row order doesn't matter. The cast fails the test if the source returns anything other than
     * a page.
     */
    private suspend fun saved() =
        (dao.pagingSource().load(PagingSource.LoadParams.Refresh(null, 50, false)) as PagingSource.LoadResult.Page)
            .data.map { it.channel }.toSet()

    @Test
    fun favouritesAreKeptOncePerChannelIdAndComeBackWhole() = runBlocking {
        val one = channel(100, "One")
        val two = channel(101, "Two")
        dao.insert(FavoriteEntity(one))
        // Inserting id 100 again with a new title replaces the saved row rather than adding a
        // second one, so the set afterwards holds the renamed One and Two.
        dao.insert(arrayOf(FavoriteEntity(one.copy(title = "One, renamed")), FavoriteEntity(two)))
        assertTrue(dao.isFavorite(100))
        assertEquals(setOf(one.copy(title = "One, renamed"), two), saved())

        // A fresh entity of the same channel finds the saved row, whatever else changed.
        dao.delete(FavoriteEntity(one))
        assertFalse(dao.isFavorite(100))
        dao.delete(arrayOf(FavoriteEntity(two)))
        assertEquals(emptySet<Channel>(), saved())
    }
}
