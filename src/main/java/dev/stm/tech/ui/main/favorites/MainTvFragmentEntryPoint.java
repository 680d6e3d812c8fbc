package dev.stm.tech.ui.main.favorites;

/**
 * Injects the dependencies of {@link MainTvFragment}.
 */
public interface MainTvFragmentEntryPoint {

    /**
     * HiltMainTvFragment casts the result of its generatedComponent() to this interface.
     */
    void inject(final MainTvFragment mainTvFragment);
}
