package dev.stm.tech.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import d.a.c.d_2;

import dagger.hilt.android.internal.managers.a;

import dev.stm.tech.ui.base.BaseActivity;

public abstract class UpdateBaseActivity<T extends ViewDataBinding> extends BaseActivity<T> implements d.a.c.b_2 {
    private volatile a componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    UpdateBaseActivity(int i2) {
        super(i2);
        setupInjectionListener();
    }

    private void setupInjectionListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override // androidx.activity.contextaware.OnContextAvailableListener
            public void onContextAvailable(Context context) {
                UpdateBaseActivity.this.injectActivity();
            }
        });
    }

    @Override
    public final Object b() {
        return getComponentManager().b();
    }

    @Override // androidx.activity.ComponentActivity, androidx.lifecycle.HasDefaultViewModelProviderFactory
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return d.a.b.c.c.a.a(this, super.getDefaultViewModelProviderFactory());
    }

    public final a getComponentManager() {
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
    protected a createComponentManager() {
        return new a(this);
    }

    protected void injectActivity() {
        if (!injected) {
            injected = true;
            ((UpdateActivityInjector) b()).injectUpdateActivity((UpdateActivity) d_2.a(this));
        }
    }
}
