package dev.stm.tech.di;

import com.google.gson.Gson;

public final class GsonProvider implements f.a.a {
    public static Gson create() {
        return d.b.c_2.c(ProvidersModule.INSTANCE.provideGson());
    }
}
