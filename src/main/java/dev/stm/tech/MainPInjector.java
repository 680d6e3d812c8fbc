/*
 * Interface the activity component is cast to when injecting MainP.
 */
package dev.stm.tech;

public interface MainPInjector {
    void inject(MainP mainP);
}
