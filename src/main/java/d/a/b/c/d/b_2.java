package d.a.b.c.d;

import android.app.Application;

import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;

public final class b_2 {
  /**
   * Returns the module's application, checked not null by the real factory.
   */
  public static Application a(ApplicationContextModule holder) {
    return ApplicationContextModule_ProvideApplicationFactory.provideApplication(holder);
  }
}
