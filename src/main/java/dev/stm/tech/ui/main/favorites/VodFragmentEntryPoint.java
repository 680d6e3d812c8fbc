package dev.stm.tech.ui.main.favorites;

/**
 * Injects the dependencies of {@link VodFragment}.
 */
public interface VodFragmentEntryPoint {

    /**
     * HiltVodFragment casts the result of its generatedComponent() to this interface.
     */
    void inject(final VodFragment vodFragment);
}
