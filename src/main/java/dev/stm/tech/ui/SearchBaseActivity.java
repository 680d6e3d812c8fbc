/*
 * Base for SearchActivity that hooks it into Hilt. Injection is triggered by a context-available
 * listener added in the constructor, so it runs during onCreate, before subclass code after
 * super.onCreate. injectActivity casts the component from the lazily built
 * ActivityComponentManager to SearchActivityInjector. getDefaultViewModelProviderFactory routes
 * ViewModel creation through Hilt.
 */
package dev.stm.tech.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import dev.stm.tech.ui.base.BaseActivity;

public abstract class SearchBaseActivity<T extends ViewDataBinding> extends BaseActivity<T> implements GeneratedComponentManager<Object> {
    /**
     * Volatile so that the unlocked first read in getComponentManager never sees a half-built
     * manager.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Keeps the injector from running more than once on this instance.
     */
    private boolean injected = false;

    SearchBaseActivity(int layoutId) {
        super(layoutId);
        // Must happen in the constructor; registering after onCreate begins would miss the
        // context-available event.
        setupInjectionListener();
    }

    private void setupInjectionListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                SearchBaseActivity.this.injectActivity();
            }
        });
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's activity factory, with the superclass factory as its delegate.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final ActivityComponentManager getComponentManager() {
        // The outer check avoids locking once the manager exists. The inner check stops a racing
        // thread from building a second one.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates {@code ComponentManager} instance. Override for custom {@code ComponentManager} implementations.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void injectActivity() {
        if (!injected) {
            // Flipped before injecting, so a re-entrant call sees it and skips.
            injected = true;
            ((SearchActivityInjector) generatedComponent()).injectSearchActivity(UnsafeCasts.<SearchActivity>unsafeCast(this));
        }
    }
}
