/*
 * Interface the activity component is cast to when injecting Splash.
 */
package dev.stm.tech;

public interface SplashInjector {
    void inject(Splash splash);
}
