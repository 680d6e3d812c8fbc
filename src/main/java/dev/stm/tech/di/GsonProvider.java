/*
 * Supplies a default-configured Gson from ProvidersModule and rejects a null result with
 * NullPointerException.
 */
package dev.stm.tech.di;

import com.google.gson.Gson;

public final class GsonProvider {
    public static Gson provideGson() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(ProvidersModule.INSTANCE.provideGson());
    }
}
