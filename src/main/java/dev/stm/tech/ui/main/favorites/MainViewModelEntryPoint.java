package dev.stm.tech.ui.main.favorites;

/**
 * Injects the dependencies of {@link FavoritesFragment}.
 */
public interface MainViewModelEntryPoint {

    /**
     * HiltViewModelFragmentA casts the result of its b() to this interface.
     */
    void inject(final FavoritesFragment fragment);
}
