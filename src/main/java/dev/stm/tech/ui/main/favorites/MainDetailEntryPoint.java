package dev.stm.tech.ui.main.favorites;

/**
 * Injects the dependencies of {@link MainTvFragment}.
 */
public interface MainDetailEntryPoint {

    /**
     * HiltViewModelFragmentC casts the result of its b() to this interface.
     */
    void inject(final MainTvFragment mainTvFragment);
}
