package dev.stm.tech.ui.main;

/**
 * Holds the class name used as the key of the main view model.
 */
public final class MainViewModelClassName {

    /**
     * The literal does not follow a rename or move of MainViewModel.
     */
    public static String getViewModelClassName() {
        return "dev.stm.tech.ui.main.MainViewModel";
    }
}
