/*
 * Fetches the catalog from the test server with the app's own UrlUtil and VolleyRequester and
 * stores its data part through PrefsUtil. It then reads the data back with a new PrefsUtil and
 * compares it, as a JSON tree, with the data object of stubs/server/catalog.json. Equal trees show
 * that no field is lost or altered on the way through Gson and the prefs.
 */
package dev.stm.tech.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import dev.stm.tech.TestHost;
import dev.stm.tech.model.CacheResponse;
import dev.stm.tech.model.Channel;
import dev.stm.tech.model.ConfigData;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class CatalogTest {
    @Rule
    public final TestHost.Server server = new TestHost.Server();

    @Test
    public void servedCatalogArrivesInPrefsIntact() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Gson gson = new Gson();
        PrefsUtil prefs = new PrefsUtil(app, gson);
        UrlUtil urlUtil = new UrlUtil(app, gson);
        VolleyRequester requester = new VolleyRequester(app, gson);
        // Prefs start empty, so the config read later can only come from this fetch.
        assertNull(prefs.getConfig());

        AtomicReference<String> body = new AtomicReference<>();
        // Errors are also stored, prefixed with "error ", so the wait below ends on failure as
        // well as on success.
        requester.addRequest(new StringRequest(urlUtil.getUrl(0), body::set, error -> body.set("error " + error)));
        TestHost.await(() -> body.get() != null);
        prefs.setConfig(gson.fromJson(body.get(), CacheResponse.class).getData());

        // A new PrefsUtil reads what was persisted rather than any state held by the first
        // instance.
        ConfigData stored = new PrefsUtil(app, gson).getConfig();
        JsonObject served = gson.fromJson(Files.readString(Paths.get("stubs/server/catalog.json")), JsonObject.class)
                .getAsJsonObject("data");
        assertNotNull(stored);
        assertEquals(gson.toJsonTree(stored), served);
        Channel first = stored.getChannels().get(0);
        // quality stays the raw JSON string it is served as, not a parsed list.
        assertEquals("[\"HD\",\"SD\"]", first.getQuality());
        assertEquals(served.getAsJsonObject("app").get("share").getAsString(), stored.getApp().getShare());
    }
}
