/*
 * Base application that owns the app-level component and injects itself before the rest of
 * startup. The component manager gets a supplier that builds an AppComponent around this
 * application. The manager runs that supplier on the first generatedComponent() request and keeps
 * the result. onCreate fetches the component, runs the HDApp injection, and only then calls the
 * superclass onCreate.
 */
package dev.stm.tech.core;

import androidx.annotation.CallSuper;
import androidx.multidex.MultiDexApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class InjectableApplication extends MultiDexApplication implements GeneratedComponentManager {
  private final ApplicationComponentManager componentManager =
      new ApplicationComponentManager(
          new ComponentSupplier() {
            @Override
            public Object get() {
              return AppComponent.newBuilder()
                  .appModule(new ApplicationContextModule(InjectableApplication.this))
                  .build();
            }
          });


  public final ApplicationComponentManager getComponentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  /**
   * Subclasses that override onCreate must call this, or the injection never runs.
   */
  @CallSuper
  @Override
  public void onCreate() {
    ((HDAppInjector) generatedComponent()).inject(UnsafeCasts.<HDApp>unsafeCast(this));
    super.onCreate();
  }
}
