package landara.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import dev.stm.tech.utils.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PopupTest {
    @Test
    public void adsPopupLeavesTheAppRunningAndTheChoiceReachesTheListener() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity activity = controller.get();
        PrefsUtil prefs = new PrefsUtil(activity, new Gson());

        // AppUtils.showAdsPopup's calls, in its order
        api.set_tos_link("https://tvportal.example/terms/");
        api.set_btn_not_peer_txt(api.BTN_NOT_PEER_TXT.ADS);
        api.set_jobid_range(1, 1000);
        api.set_cancellable(true);
        api.set_selection_listener(index -> prefs.putInt("lp", index));
        api.init(activity);
        api.popup(activity, true);

        ShadowLooper.idleMainLooper();
        controller.recreate(); // a half-built dialog left in the activity would throw here
        assertFalse(controller.get().isFinishing());

        // The dialog is not built (peer_dialog_e1 parses a blank colour), so its button's handler
        // is driven as a click would drive it, with each radio choice.
        peer_dialog_e1 dialog = new peer_dialog_e1();
        dialog.m_radio_choice = 1;
        dialog.opt_in(null);
        assertEquals(1, prefs.getInt("lp", 0));
        dialog.m_radio_choice = 4;
        dialog.opt_in(null);
        assertEquals(4, prefs.getInt("lp", 0));
    }
}
