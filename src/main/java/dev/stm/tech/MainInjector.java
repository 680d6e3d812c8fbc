/*
 * Interface the activity component is cast to when injecting Main.
 */
package dev.stm.tech;

public interface MainInjector {
    void inject(Main main);
}
