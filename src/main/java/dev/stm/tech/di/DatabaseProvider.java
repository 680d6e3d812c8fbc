package dev.stm.tech.di;

import android.content.Context;

import dev.stm.tech.data.db.AppDB;

public final class DatabaseProvider implements f.a.a {
    public static AppDB create(Context context) {
        return d.b.c_2.c(DatabaseModule.INSTANCE.provideDatabase(context));
    }
}
