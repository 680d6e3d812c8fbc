/*
 * Returns the AppDB that DatabaseModule builds for the given context, throwing
 * NullPointerException if the module returns null.
 */
package dev.stm.tech.di;

import android.content.Context;

import dev.stm.tech.data.db.AppDB;

public final class DatabaseProvider {
    public static AppDB provideDatabase(Context context) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideDatabase(context));
    }
}
