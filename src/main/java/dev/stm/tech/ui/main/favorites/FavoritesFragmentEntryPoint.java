package dev.stm.tech.ui.main.favorites;

/**
 * Injects the dependencies of {@link FavoritesFragment}.
 */
public interface FavoritesFragmentEntryPoint {

    /**
     * HiltViewModelFragmentA casts the result of its generatedComponent() to this interface.
     */
    void inject(final FavoritesFragment fragment);
}
