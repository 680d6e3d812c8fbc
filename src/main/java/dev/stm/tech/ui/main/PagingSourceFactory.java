/*
 * Gives the Pager a PagingSource taken from the favorites DAO each time it asks for one.
 */
package dev.stm.tech.ui.main;

import androidx.paging.PagingSource;

import dev.stm.tech.data.db.dao.FavoriteDao;
import dev.stm.tech.data.db.entity.FavoriteEntity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

final class PagingSourceFactory extends Lambda<PagingSource<Integer, FavoriteEntity>>
        implements Function0<PagingSource<Integer, FavoriteEntity>> {
    final FavoriteDao favDao;

    PagingSourceFactory(FavoriteDao favDao) {
        super(0);
        this.favDao = favDao;
    }

    @Override
    @NotNull
    public final PagingSource<Integer, FavoriteEntity> invoke() {
        // The Pager calls this whenever it needs a source, for example after the current one is
        // invalidated. An invalidated PagingSource cannot be reused, so this call must return a
        // new one.
        return this.favDao.pagingSource();
    }
}
