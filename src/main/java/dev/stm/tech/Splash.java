/*
 * Runs the activity and licence guards, records a screen view, then requests the catalog. If the
 * reply parses, its data is stored and Main replaces this screen. If it fails, a toast is shown
 * and the splash stays open.
 */
package dev.stm.tech;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import dev.stm.tech.extension.ContextExtensionsKt;
import dev.stm.tech.model.CacheResponse;
import dev.stm.tech.utils.PrefsUtil;
import dev.stm.tech.utils.UrlUtil;
import dev.stm.tech.utils.VolleyRequester;

/**
 * The launcher screen: checks the app's licence and manifest, loads the catalog from the server,
 * stores it and opens Main.
 */
public class Splash extends HiltSplashActivity {
    Tracker tracker;
    VolleyRequester requestHelper;
    PrefsUtil prefs;
    UrlUtil urlUtil;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guards run before any layout or network work, so a failing check stops the app
        // before the catalog is requested.
        ActivityGuard.verifyActivities(this);
        LicenseGuard.verifyLicense(this);
        setContentView(R.layout.activity_splash);
        tracker.setScreenName("Splash");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        loadCatalog();
    }

    private void loadCatalog() {
        requestHelper.addRequest(new StringRequest(urlUtil.getUrl(0), response -> {
            try {
                // Any parse failure lands in the catch. For example, an empty response makes Gson
                // return null, and getData then throws a NullPointerException, so the toast shows
                // and Main is not opened.
                prefs.setConfig(requestHelper.getGson().fromJson(response, CacheResponse.class).getData());
            } catch (RuntimeException e) {
                ContextExtensionsKt.showToast(this, R.string.conn_error, Toast.LENGTH_SHORT);
                return;
            }
            // finish removes the splash, so pressing back in Main does not return here.
            startActivity(new Intent(this, Main.class));
            finish();
        }, error -> {
            // The generic toast shows only when handleSslError returns false, so an SSL failure
            // that handleSslError reports is not reported twice.
            if (!requestHelper.handleSslError(error)) {
                ContextExtensionsKt.showToast(this, R.string.conn_error, Toast.LENGTH_SHORT);
            }
        }));
    }
}
