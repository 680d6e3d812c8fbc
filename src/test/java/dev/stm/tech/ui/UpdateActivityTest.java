/*
 * Drives the forced-update path from start to finish. A stored catalog raises version_code and
 * points link at a file on the test server, and Main then finishes and starts UpdateActivity.
 * Clicking that screen's download button fetches the file and starts an install intent. The
 * download helper records each text the button shows and waits until the button is enabled again,
 * which marks the end of the task. The tests check the install intent and the stored file for a
 * good download, and how a download without a size and one of a missing file end.
 */
package dev.stm.tech.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.gson.JsonObject;

import dev.stm.tech.Main;
import dev.stm.tech.R;
import dev.stm.tech.TestHost;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** The forced update: Main hands over to UpdateActivity, which downloads app.link and installs it. */
@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {
    @Rule
    public final TestHost.Server server = new TestHost.Server();

    @Before
    public void startServer() throws Exception {
        // FileProvider keeps each authority's folders in a static cache; every test has new ones.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Stores a catalog listing a newer version at link and opens Main, which must give way to the update screen. */
    private UpdateActivity updateFromMain(String link) throws Exception {
        TestHost.storeCatalog(data -> {
            JsonObject app = data.getAsJsonObject("app");
            // Raising version_code to 2 is what makes Main hand over here, as the asserts below
            // check.
            app.addProperty("version_code", 2);
            app.addProperty("link", link);
        });
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Main finishes as it starts UpdateActivity, and the update screen is then built from that
        // very intent, so it receives Main's extras.
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(UpdateActivity.class, next).setup().get();
    }

    /** Clicks Download, waits for the task's end and returns the texts the button showed meanwhile. */
    private static List<String> download(UpdateActivity update) {
        Button button = update.findViewById(R.id.download_button);
        List<String> texts = new ArrayList<>();
        // Each text change is recorded, so callers can check what the button showed while the
        // download ran.
        button.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                texts.add(s.toString());
            }
        });
        button.performClick();
        // Waiting for the button to be enabled again marks the end of the task, whether it
        // succeeded or failed.
        TestHost.await(button::isEnabled);
        return texts;
    }

    @Test
    public void newerVersionOpensUpdateAndInstallsTheDownload() throws Exception {
        UpdateActivity update = updateFromMain(TestHost.served("api/app.apk"));
        assertEquals("A new version is available.", ((TextView) update.findViewById(R.id.message_text)).getText().toString());

        download(update);
        Intent install = shadowOf(update).getNextStartedActivity();
        // The install intent opens the file through the FileProvider content URI with the
        // package-archive type, not as a plain file path.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://dev.stm.tech.provider/files/app.apk", install.getData().toString());
        // The stored file must open as a zip containing AndroidManifest.xml, which shows the
        // served bytes arrived whole.
        try (ZipFile stored = new ZipFile(new File(update.getFilesDir(), "app.apk"))) {
            assertNotNull(stored.getEntry("AndroidManifest.xml"));
        }
    }

    @Test
    public void unsizedAndFailedDownloads() throws Exception {
        UpdateActivity update = updateFromMain(TestHost.served("api/app-unsized.apk"));
        List<String> texts = download(update);
        // Without a size from the server, no text the button showed may contain "-". The texts
        // form the failure message, and the install still starts.
        assertFalse(texts.toString(), texts.toString().contains("-"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(update).getNextStartedActivity().getAction());

        // A link to a file the server lacks starts no install and ends with the errors_occurred
        // toast.
        update = updateFromMain(TestHost.served("api/missing.apk"));
        download(update);
        assertNull(shadowOf(update).getNextStartedActivity());
        assertEquals(update.getString(R.string.errors_occurred), ShadowToast.getTextOfLatestToast());
    }
}
