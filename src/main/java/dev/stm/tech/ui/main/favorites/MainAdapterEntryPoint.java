package dev.stm.tech.ui.main.favorites;

/**
 * Injects the dependencies of {@link FragmentRadio}.
 */
public interface MainAdapterEntryPoint {

    /**
     * HiltViewModelFragmentB casts the result of its b() to this interface.
     */
    void inject(final FragmentRadio fragment);
}
