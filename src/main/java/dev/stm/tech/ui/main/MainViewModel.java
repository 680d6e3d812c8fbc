/*
 * Builds the paged stream of favorites for the main screen. A Pager with a page size of 50 asks
 * PagingSourceFactory for a source from the favorites DAO. cachedIn keeps the loaded pages in the
 * view-model scope, so collectors that subscribe again share them instead of reloading.
 */
package dev.stm.tech.ui.main;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import androidx.paging.CachedPagingDataKt;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingData;

import dev.stm.tech.data.db.dao.FavoriteDao;
import dev.stm.tech.data.db.entity.FavoriteEntity;

import kotlinx.coroutines.flow.Flow;

import org.jetbrains.annotations.NotNull;

public final class MainViewModel extends ViewModel {

    @NotNull
    private final Flow<PagingData<FavoriteEntity>> pagingData;

    public MainViewModel(@NotNull FavoriteDao favDao) {
        super();
        // Built once in the constructor; getPagingData returns this same cached flow on every
        // call.
        pagingData = CachedPagingDataKt.cachedIn(new Pager(
                new PagingConfig(50),
                null, new PagingSourceFactory(favDao)).getFlow(),
                ViewModelKt.getViewModelScope(this)
        );
    }

    @NotNull
    public final Flow<PagingData<FavoriteEntity>> getPagingData() {
        return pagingData;
    }
}
