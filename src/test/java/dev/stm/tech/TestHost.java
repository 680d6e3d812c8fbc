package dev.stm.tech;

import static org.junit.Assert.fail;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import dev.stm.tech.model.ConfigData;
import dev.stm.tech.utils.PrefsUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** Waits in the Robolectric host for work that other threads (Volley, the player) hand back. */
public final class TestHost {
    private TestHost() {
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

    /** Stores the served catalog (stubs/server/catalog.json) as Splash does, once edit has changed its data. */
    public static PrefsUtil storeCatalog(Consumer<JsonObject> edit) throws IOException {
        Gson gson = new Gson();
        JsonObject data = gson.fromJson(Files.readString(Paths.get("stubs/server/catalog.json")), JsonObject.class)
                .getAsJsonObject("data");
        edit.accept(data);
        PrefsUtil prefs = new PrefsUtil(RuntimeEnvironment.getApplication(), gson);
        prefs.setConfig(gson.fromJson(data, ConfigData.class));
        return prefs;
    }
}
