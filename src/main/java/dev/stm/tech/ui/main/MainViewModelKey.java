package dev.stm.tech.ui.main;

import app.di.scope.c_2;

import f.a.a;

public final class MainViewModelKey implements a {

    /**
     * Applies c_2.c to the fixed class name on every call; nothing is cached.
     */
    public static String getViewModelName() {
        String viewModelClassName = MainViewModelClassName.getViewModelClassName();
        return c_2.c(viewModelClassName);
    }
}
