/*
 * Interface the activity component is cast to when injecting an HDPlayer.
 */
package dev.stm.tech;

public interface HDPlayerInjector {
    void inject(HDPlayer hDPlayer);
}
