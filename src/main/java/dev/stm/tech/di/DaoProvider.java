/*
 * Hands out the FavoriteDao from DatabaseModule, throwing NullPointerException if the module
 * returns null.
 */
package dev.stm.tech.di;

import dev.stm.tech.data.db.AppDB;
import dev.stm.tech.data.db.dao.FavoriteDao;

public final class DaoProvider {
    public static FavoriteDao provideDao(AppDB db) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideDao(db));
    }
}
