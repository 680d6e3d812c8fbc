package dev.stm.tech;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import d.a.c.b_2;
import d.a.c.d_2;

import dagger.hilt.android.internal.managers.a;

/**
 * Base for the MainP screen. Fields are injected when the context becomes available, before
 * onCreate code that follows super.onCreate.
 */
abstract class HiltMainPActivity extends NightModeActivity implements b_2 {
    private volatile a componentManager;
    private final Object lock = new Object();
    private boolean injected = false;

    /**
     * Registered in the constructor so the listener is already in place when the context becomes
     * available.
     */
    HiltMainPActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() { // from class: dev.stm.tech.HiltMainPActivity.1
            @Override // androidx.activity.contextaware.OnContextAvailableListener
            public void onContextAvailable(Context context) {
                HiltMainPActivity.this.injectIfNeeded();
            }
        });
    }

    @Override // d.a.c.b_2
    public final Object b() {
        return componentManager().b();
    }

    @Override // androidx.activity.ComponentActivity, androidx.lifecycle.HasDefaultViewModelProviderFactory
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return d.a.b.c.c.a.a(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Lazy creation with a double check. The volatile field keeps readers outside the lock from
     * seeing a partly built manager.
     */
    public final a componentManager() {
        if (this.componentManager == null) {
            synchronized (this.lock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected a createComponentManager() {
        return new a(this);
    }

    /**
     * The flag is set first, so injection runs at most once for each instance.
     */
    protected void injectIfNeeded() {
        if (!this.injected) {
            this.injected = true;
            ((MainPInjector) b()).inject((MainP) d_2.a(this));
        }
    }
}
