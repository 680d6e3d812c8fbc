package d.a.b.c.d;

import android.content.Context;

import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;

public final class c_2 {
  public static Context a(ApplicationContextModule holder) {
    // Returns the module's context, checked not null by the real factory.
    return ApplicationContextModule_ProvideContextFactory.provideContext(holder);
  }
}
