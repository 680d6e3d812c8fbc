package dev.stm.tech.core;

/**
 * InjectableService casts its component to this interface to inject the AudioService.
 */
public interface AudioServiceInjector {
  void inject(AudioService audioService);
}
