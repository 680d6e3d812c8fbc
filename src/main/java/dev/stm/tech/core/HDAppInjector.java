/*
 * Inject contract for the application object; InjectableApplication calls it from onCreate.
 */
package dev.stm.tech.core;

public interface HDAppInjector {
  void inject(HDApp hdApp);
}
