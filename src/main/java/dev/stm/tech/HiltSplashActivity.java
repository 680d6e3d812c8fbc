/*
 * Base activity that wires Hilt field injection into Splash. The constructor registers a listener
 * that calls injectIfNeeded once a context is available. That method casts the generated activity
 * component to SplashInjector and injects this instance. The component manager is created lazily,
 * and a volatile field plus a locked second null check stop concurrent callers from making two.
 * View models use Hilt's activity factory wrapped around the superclass default.
 */
package dev.stm.tech;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

abstract class HiltSplashActivity extends NightModeActivity implements GeneratedComponentManager<Object> {
    private volatile ActivityComponentManager componentManager;
    private final Object lock = new Object();
    private boolean injected = false;

    HiltSplashActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                HiltSplashActivity.this.injectIfNeeded();
            }
        });
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final ActivityComponentManager componentManager() {
        if (this.componentManager == null) {
            synchronized (this.lock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void injectIfNeeded() {
        if (!this.injected) {
            // The flag flips before injection, so later context callbacks skip it and fields are
            // never assigned twice.
            this.injected = true;
            ((SplashInjector) generatedComponent()).inject((Splash) UnsafeCasts.<Splash>unsafeCast(this));
        }
    }
}
