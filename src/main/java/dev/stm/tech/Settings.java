/*
 * Builds a toolbar screen that hosts SettingsFragment, which builds its preference list from
 * R.xml.settings. The toolbar's navigation button finishes the activity.
 */
package dev.stm.tech;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import dev.stm.tech.utils.PrefsUtil;

/**
 * The settings screen: the night mode and the player options, kept in the default shared
 * preferences where PrefsUtil and Preferences read them.
 */
public class Settings extends HiltSettingsActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores it, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.settings, new SettingsFragment())
                    .commit();
        }
    }

    public static class SettingsFragment extends HiltPreferenceFragment {
        PrefsUtil prefs;

        @Override
        public void onCreatePreferences(@Nullable Bundle savedInstanceState, @Nullable String rootKey) {
            setPreferencesFromResource(R.xml.settings, rootKey);
        }
    }
}
