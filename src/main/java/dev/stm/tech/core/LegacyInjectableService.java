/*
 * Package-private base service with the same lifecycle as InjectableService, but it injects itself
 * as an HDPlayerService. Its manager is made once behind a double-checked lock on componentLock,
 * and createComponentManager is the override point for that. onCreate injects before calling the
 * superclass onCreate. The injected flag makes every later injectIfNecessary call a no-op.
 */
package dev.stm.tech.core;

import android.app.Service;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class LegacyInjectableService extends Service implements GeneratedComponentManager {
  private final Object componentLock = new Object();

  private volatile ServiceComponentManager componentManager;

  private boolean injected = false;

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public final ServiceComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Create the {@link ServiceComponentManager}. Override to provide your own manager.
   */
  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  /**
   * The flag is set before injecting, so a repeat call, even one made during injection, injects
   * nothing. It is not guarded by componentLock.
   */
  protected void injectIfNecessary() {
    if (!injected) {
      injected = true;
      ((HDPlayerServiceInjector) generatedComponent()).inject(
          UnsafeCasts.<HDPlayerService>unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onCreate() {
    injectIfNecessary();
    super.onCreate();
  }
}
