/*
 * Base activity that follows a stored night-mode preference. In onCreate it observes the PrefsUtil
 * night-mode value, using this activity as lifecycle owner. Each non-null value is applied as the
 * delegate's local night mode.
 */
package dev.stm.tech;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import dev.stm.tech.utils.PrefsUtil;

public abstract class NightModeActivity extends AppCompatActivity {

    /**
     * onCreate dereferences this field, so it has to be assigned before the activity is created.
     */
    PrefsUtil preferences;

    private void applyNightMode(@Nullable String nightMode) {

        if (nightMode != null) {

            AppCompatDelegate delegate = getDelegate();
            // The value must be a numeric string; anything else throws NumberFormatException.
            delegate.setLocalNightMode(Integer.parseInt(nightMode));
        }
    }

    @Override
    protected void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences.getNightMode().observe(this, nightMode -> {
            applyNightMode(nightMode);
        });
    }
}
