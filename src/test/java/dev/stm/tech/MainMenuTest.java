/*
 * Drives Main through its options menu in Robolectric and checks the intents and screen changes
 * that follow. Each test starts with the served catalog stored unchanged and Main built through
 * its full lifecycle. choose clicks an item and returns the activity it started. clickSetting
 * builds Settings from Main's own intent and clicks one preference. The effect is then read back
 * on Main, or on an HDPlayer built from Main's next intent.
 */
package dev.stm.tech;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;



import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTrafficStats;

/** What Main's menu opens: the app's links and the Settings screen, whose choices reach the open screens. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    @Rule
    public final TestHost.Server server = new TestHost.Server();
    private Main main;

    @Before
    public void openMain() throws Exception {
        // The no-op edit stores the catalog exactly as served. It must be stored before Main is
        // built so the screen has a catalog to read.
        TestHost.storeCatalog(data -> {
        });
        main = Robolectric.buildActivity(Main.class).setup().get();
    }

    /**
     * Clicks the item through the activity's menu handling, runs the work that posted, then takes
     * the next started intent off Robolectric's queue. The result is null if nothing started.
     */
    private Intent choose(int item) {
        shadowOf(main).clickMenuItem(item);
        ShadowLooper.idleMainLooper();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void shareSendsTheShareTextAndGroupOpensTheGroup() {
        Intent chooser = choose(R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Watch TV and radio: https://stm.example/app", send.getStringExtra(Intent.EXTRA_TEXT));
        // Each choose call consumes one started intent, so this reads the group link rather than
        // the earlier chooser.
        assertEquals("fb://group/stmgroup", choose(R.id.facebook_group).getData().toString());
    }

    /** Opens Settings from Main's menu and clicks the preference with this key. */
    private void clickSetting(String key) {
        Intent intent = choose(R.id.settings);
        assertEquals(Settings.class.getName(), intent.getComponent().getClassName());
        Settings settings = Robolectric.buildActivity(Settings.class, intent).setup().get();
        // The fragment is looked up by the id of the container that holds it.
        Settings.SettingsFragment fragment = (Settings.SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.settings);
        Preference preference = fragment.findPreference(key);
        preference.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void darkChosenInSettingsTurnsTheOpenScreenDark() {
        clickSetting("night_mode");
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the third row (position 2) of the night-mode list. No row view is passed.
        choices.getListView().performItemClick(null, 2, 2);
        ShadowLooper.idleMainLooper();
        // Masking uiMode keeps only the night bits. Reading them on Main, which was built before
        // Settings opened, shows that the choice changed a screen that was already open.
        assertEquals(Configuration.UI_MODE_NIGHT_YES, main.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
    }

    @Test
    public void dataUsageOnShowsThePlayersCounter() throws Exception {
        clickSetting("display_data_usage");
        // Gives TrafficStats a received total of one byte before the player opens.
        ShadowTrafficStats.setTotalRxBytes(1);
        shadowOf(main).clickMenuItem(R.id.stream);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.stream_url)).setText(TestHost.served("media/clip.mp4"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HDPlayer player = Robolectric.buildActivity(HDPlayer.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Runs the player's posted work before the counter's visibility is read.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, player.findViewById(R.id.hdp_data_usage).getVisibility());
    }
}
