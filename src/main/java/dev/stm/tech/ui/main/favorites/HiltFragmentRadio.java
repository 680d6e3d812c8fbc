package dev.stm.tech.ui.main.favorites;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dev.stm.tech.ui.base.BaseFragment;

/**
 * Base fragment that sets up Hilt injection for {@link FragmentRadio}.
 *
 * @param <T> Your ViewBinding class reference
 */

public abstract class HiltFragmentRadio<T extends ViewDataBinding> extends BaseFragment<T> implements GeneratedComponentManager<Object> {

    /**
     * Private, so only getComponentManager can synchronize on it.
     */
    private final Object componentLock = new Object();

    /**
     * Volatile so the unlocked first read in getComponentManager sees a fully built manager from
     * other threads.
     */
    private volatile FragmentComponentManager componentManager;

    private ContextWrapper contextWrapper;

    /**
     * Kept apart from contextWrapper so injectFragment, which subclasses may override or call,
     * still injects at most once.
     */
    private boolean injected = false;

    /**
     * Creates a new instance of BaseFragment object
     *
     * @param layoutId The layout resource ID of your view
     */
    HiltFragmentRadio(int layoutId) {
        super(layoutId);
    }

    /**
     * Only the first call does work, because contextWrapper is never cleared. Re-attaching the
     * same instance therefore skips both wrapping and injection. The wrapper is stored before
     * injecting, so getContext() is already non-null during injection.
     */
    private void injectIfNeeded() {
        if(contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            injectFragment();
        }
    }

    /**
     * @return The generated component of this fragment's component manager
     */
    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * @return The context wrapper created when the fragment was attached
     */
    @Override
    public Context getContext() {
        // Null before the first attach. After detach it still returns the old wrapper, since the
        // field is never reset.
        return contextWrapper;
    }

    /**
     * @return The default {@link ViewModelProvider.Factory} wrapped for injection
     */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Lazily creates the component manager, using double-checked locking.
     *
     * @return Fragment implementation of component manager
     */
    public final FragmentComponentManager getComponentManager() {
        // The manager is created at most once, lazily, on the first generatedComponent() call.
        if(componentManager == null) {
            synchronized(componentLock) {
                if(componentManager == null) { componentManager = createComponentManager(); }
            }
        }
        return componentManager;
    }

    /**
     * Internal method for {@link HiltFragmentRadio#getComponentManager()}.
     *
     * @return Fragment class implementation of component manager
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * Injects the fragment's fields once.
     */
    protected void injectFragment() {
        if(!injected) {
            // The flag is set before injecting, so a failing inject is not retried. The cast
            // throws ClassCastException unless the concrete fragment is a FragmentRadio.
            injected = true;
            ((FragmentRadioEntryPoint) generatedComponent()).inject(UnsafeCasts.<FragmentRadio>unsafeCast(this));
        }
    }

    /**
     * Need to override this method so we can inject our components from data binding
     *
     * @param activity the fragment's host activity
     */
    @MainThread
    @CallSuper
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper context = contextWrapper;
        // The condition holds on first attach, when no wrapper exists yet, or when FragmentComponentManager.findActivity of the
        // stored wrapper is this same activity.
        Preconditions.checkState(context == null || FragmentComponentManager.findActivity(context) == activity, "onAttach called multiple times with different Context! " + "Hilt Fragments should not be retained.");
        injectIfNeeded();
    }

    /**
     * Need to override this method so we can inject our components from data binding
     *
     * @param context the context of the caller
     */
    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // androidx Fragment.onAttach(Context) also calls onAttach(Activity) when hosted by an
        // activity, so this call usually finds the wrapper set and does nothing.
        injectIfNeeded();
    }

    /**
     * Wraps the layout inflater so that inflated views use the fragment's context wrapper.
     *
     * @param savedInstanceState store instance of a saved state to use in view inflation
     *
     * @return The wrapped layout inflater
     *
     */
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated for this fragment get the result of FragmentComponentManager.createContextWrapper as their context, not the plain
        // inflater's.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }
}
