package dev.stm.tech;

import static org.junit.Assert.fail;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import dev.stm.tech.model.CacheResponse;
import dev.stm.tech.utils.PrefsUtil;
import dev.stm.tech.utils.UrlUtil;
import dev.stm.tech.utils.VolleyRequester;

import stub.server.CatalogServer;

import java.net.URI;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Waits in the Robolectric host for work that other threads (Volley, the player) hand back. */
public final class TestHost {
    private TestHost() {
    }

    /** Runs the catalog server stand-in around each test: {@code @Rule public final TestHost.Server server = new TestHost.Server();} */
    public static final class Server extends ExternalResource {
        private CatalogServer server;

        @Override
        protected void before() throws Throwable {
            server = CatalogServer.start();
        }

        @Override
        protected void after() {
            server.stop();
        }
    }

    /**
     * Does what Splash does behind the licence check: loads the catalog that the server stand-in
     * serves through the app's UrlUtil and VolleyRequester and stores it with PrefsUtil, after edit
     * has changed its "data" object.
     */
    public static PrefsUtil storeCatalog(Consumer<JsonObject> edit) {
        Gson gson = new Gson();
        UrlUtil urlUtil = new UrlUtil(RuntimeEnvironment.getApplication(), gson);
        AtomicReference<String> body = new AtomicReference<>();
        new VolleyRequester(RuntimeEnvironment.getApplication(), gson)
                .addRequest(new StringRequest(urlUtil.getUrl(0), body::set, error -> body.set("")));
        await(() -> body.get() != null);
        JsonObject served = gson.fromJson(body.get(), JsonObject.class);
        edit.accept(served.getAsJsonObject("data"));
        PrefsUtil prefs = new PrefsUtil(RuntimeEnvironment.getApplication(), gson);
        prefs.setConfig(gson.fromJson(served, CacheResponse.class).getData());
        return prefs;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** As await, moving the host's clock on: the players' threads run on it. */
    public static void awaitMovingClock(BooleanSupplier condition) {
        await(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    /** Stores the served catalog as it is served. */
    public static void storeCatalog() {
        storeCatalog(data -> { });
    }

    /** The address of a path on the catalog server stand-in, e.g. "media/clip.mp4". */
    public static String served(String path) {
        return URI.create(new UrlUtil(RuntimeEnvironment.getApplication(), new Gson()).getUrl(0)).resolve("/" + path).toString();
    }

    /** A private field of the view or screen under test, e.g. the player that HDPlayerView holds. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        try {
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the first view under root that shows the text, as the user taps its item. */
    public static boolean tap(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            View item = root;
            while (!item.isClickable()) {
                item = (View) item.getParent();
            }
            return item.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (tap(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
