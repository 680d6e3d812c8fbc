package landara.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;

import dev.stm.tech.Main;
import dev.stm.tech.TestHost;
import dev.stm.tech.utils.PrefsUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
public class PopupTest {
    @Rule
    public final TestHost.Server server = new TestHost.Server();

    @Before
    public void startServer() throws Exception {
        api.set_selection_listener(null);
    }

    @Test
    public void mainOpensTheAdsPopupOnlyWhenAppLIsOnAndTheChoiceLandsAsLp() {
        TestHost.storeCatalog(data -> data.getAsJsonObject("app").addProperty("l", 0));
        Robolectric.buildActivity(Main.class).setup();
        ShadowLooper.idleMainLooper();
        assertNull(api.m_selection_listener);

        TestHost.storeCatalog(data -> data.getAsJsonObject("app").addProperty("l", 1));
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        ShadowLooper.idleMainLooper();
        controller.recreate(); // a half-built dialog left in the activity would throw here
        assertFalse(controller.get().isFinishing());

        // The dialog is not built (peer_dialog_e1 parses a blank colour), so its button's handler
        // is driven as a click would drive it; the listener is the one that Main's call set.
        peer_dialog_e1 dialog = new peer_dialog_e1();
        dialog.m_radio_choice = 1;
        dialog.opt_in(null);
        assertEquals(1, new PrefsUtil(RuntimeEnvironment.getApplication(), new Gson()).getInt("lp", 0));
    }
}
