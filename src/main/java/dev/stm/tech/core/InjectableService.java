/*
 * Base service that lazily creates one ServiceComponentManager per instance and injects itself as
 * an AudioService in onCreate, before the superclass onCreate runs. generatedComponent() goes
 * through getComponentManager(). There, a double-checked lock on componentLock creates the manager
 * at most once, even with concurrent callers. The injected flag turns every later
 * injectIfNecessary call into a no-op.
 */
package dev.stm.tech.core;

import android.app.Service;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class InjectableService extends Service implements GeneratedComponentManager {
  private final Object componentLock = new Object();

  private volatile ServiceComponentManager componentManager;

  private boolean injected = false;

  /**
   * Package-private, so only classes in this package can extend it.
   */
  InjectableService() {
  }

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
   * The flag is set before the inject call, so a nested call during injection does nothing. It is
   * a plain field, read and written outside componentLock.
   */
  protected void injectIfNecessary() {
    if (!injected) {
      injected = true;
      ((AudioServiceInjector) generatedComponent()).inject(
          UnsafeCasts.<AudioService>unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onCreate() {
    injectIfNecessary();
    super.onCreate();
  }
}
