/*
 * Inject contract for HDPlayerService; LegacyInjectableService casts its component to it.
 */
package dev.stm.tech.core;

public interface HDPlayerServiceInjector {
  void inject(HDPlayerService hdPlayerService);
}
