package dev.stm.tech.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;
import androidx.preference.PreferenceManager;

import com.google.gson.Gson;

import dev.stm.tech.model.ConfigData;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The app's stored state: the catalog fetched at the start (as JSON), the install's user id and
 * the settings. It uses the default shared preferences, so the Settings screen writes where this
 * reads.
 */
public final class PrefsUtil {
    public static final String KEY_CONFIG = "config";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_NIGHT_MODE = "night_mode";

    @NotNull
    private final SharedPreferences prefs;
    @NotNull
    private final Gson gson;
    @Nullable
    private ConfigData config;
    @Nullable
    private String configJson;

    public PrefsUtil(@NotNull Context context, @NotNull Gson gson) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.gson = gson;
    }

    /**
     * The stored catalog, or null before the first one is stored.
     */
    @Nullable
    public synchronized ConfigData getConfig() {
        String json = prefs.getString(KEY_CONFIG, null);
        if (json == null) {
            return null;
        }
        if (!json.equals(configJson)) {
            config = gson.fromJson(json, ConfigData.class);
            configJson = json;
        }
        return config;
    }

    public synchronized void setConfig(@NotNull ConfigData config) {
        prefs.edit().putString(KEY_CONFIG, gson.toJson(config)).apply();
    }

    /**
     * A VPN counts as a connection only when the catalog allows it (app.n = 1).
     */
    public boolean isVpnAllowed() {
        ConfigData config = getConfig();
        return config != null && config.getApp().getVpnEnable() == 1;
    }

    /**
     * One id per install, made on first use and kept.
     */
    @NotNull
    public synchronized String getUserId() {
        String id = prefs.getString(KEY_USER_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_USER_ID, id).apply();
        }
        return id;
    }

    public void putInt(@NotNull String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public int getInt(@NotNull String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void putLong(@NotNull String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public long getLong(@NotNull String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    /**
     * The stored night mode (an AppCompatDelegate mode as a string), updated whenever the setting
     * changes; null when none is stored.
     */
    @NotNull
    public LiveData<String> getNightMode() {
        return new StringPreferenceLiveData(prefs, KEY_NIGHT_MODE);
    }

    private static final class StringPreferenceLiveData extends LiveData<String>
            implements SharedPreferences.OnSharedPreferenceChangeListener {
        private final SharedPreferences prefs;
        private final String key;

        StringPreferenceLiveData(SharedPreferences prefs, String key) {
            this.prefs = prefs;
            this.key = key;
        }

        @Override
        protected void onActive() {
            setValue(prefs.getString(key, null));
            prefs.registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        protected void onInactive() {
            prefs.unregisterOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String changed) {
            if (key.equals(changed)) {
                setValue(sharedPreferences.getString(key, null));
            }
        }
    }
}
