package dev.stm.tech.ui.main.favorites;

/**
 * Injects the dependencies of {@link VodFragment}.
 */
public interface ChannelListEntryPoint {

    /**
     * HiltViewModelFragmentD casts the result of its b() to this interface.
     */
    void inject(final VodFragment vodFragment);
}
