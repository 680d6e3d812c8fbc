package dev.stm.tech.ui.main;

import dagger.internal.Preconditions;

public final class MainViewModelKey {

    /**
     * Applies checkNotNullFromProvides to the fixed class name on every call; nothing is cached.
     */
    public static String getViewModelName() {
        String viewModelClassName = MainViewModelClassName.getViewModelClassName();
        return Preconditions.checkNotNullFromProvides(viewModelClassName);
    }
}
