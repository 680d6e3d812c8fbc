package dev.stm.tech.di;

import dev.stm.tech.data.db.AppDB;
import dev.stm.tech.data.db.dao.FavoriteDao;

public final class DaoProvider implements f.a.a {
    public static FavoriteDao create(AppDB db) {
        return d.b.c_2.c(DatabaseModule.INSTANCE.provideDao(db));
    }
}
