/*
 * Builds the Room database named "app" and returns its FavoriteDao through one shared INSTANCE,
 * which the provider classes call into.
 */
package dev.stm.tech.di;

import android.content.Context;

import androidx.room.Room;

import dev.stm.tech.data.db.AppDB;
import dev.stm.tech.data.db.dao.FavoriteDao;

import org.jetbrains.annotations.NotNull;

public final class DatabaseModule {
    @NotNull
    public static final DatabaseModule INSTANCE = new DatabaseModule();

    private DatabaseModule() {
    }

    @NotNull
    public final AppDB provideDatabase(@NotNull Context context) {
        // fallbackToDestructiveMigration makes Room drop and recreate the tables when no migration
        // path fits a schema change, so stored rows are lost instead of the app crashing.
        return Room.databaseBuilder(context, AppDB.class, "app").fallbackToDestructiveMigration().build();
    }

    @NotNull
    public final FavoriteDao provideDao(@NotNull AppDB db) {
        return db.favoriteDao();
    }
}
