package dev.stm.tech.ui.main.favorites;

/**
 * Injects the dependencies of {@link FavoritesFragment}.
 */
public interface FavoritesFragmentEntryPoint {

    /**
     * HiltFavoritesFragment casts the result of its generatedComponent() to this interface.
     */
    void inject(final FavoritesFragment fragment);
}
