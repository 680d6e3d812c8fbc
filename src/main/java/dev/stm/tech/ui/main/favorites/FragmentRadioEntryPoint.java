package dev.stm.tech.ui.main.favorites;

/**
 * Injects the dependencies of {@link FragmentRadio}.
 */
public interface FragmentRadioEntryPoint {

    /**
     * HiltFragmentRadio casts the result of its generatedComponent() to this interface.
     */
    void inject(final FragmentRadio fragment);
}
