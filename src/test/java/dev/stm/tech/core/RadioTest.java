/*
 * Tests radio playback in AudioService, started either from Main by tapping a radio card or from
 * the intent that StreamLauncher builds. The served catalog is stored in setUp. Robolectric only
 * records a service start, so start builds the service from that intent with create and a first
 * startCommand. Later intents reach the same instance through withIntent.
 * AudioService.currentChannel is static state that tests read and that destroy clears.
 * awaitPlaying polls notification 1 until its indeterminate progress flag turns off, moving the
 * clock so the player's work runs.
 */
package dev.stm.tech.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import dev.stm.tech.Main;
import dev.stm.tech.R;
import dev.stm.tech.TestHost;
import dev.stm.tech.model.Channel;
import dev.stm.tech.utils.PrefsUtil;
import dev.stm.tech.utils.StreamLauncher;
import dev.stm.tech.utils.UrlUtil;
import dev.stm.tech.utils.VolleyRequester;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


/** Radio in AudioService, from Main behind the licence check. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RadioTest {
    /**
     * The same application context is used for the launcher, the prefs and the notification
     * manager.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    @Rule
    public final TestHost.Server server = new TestHost.Server();

    @Before
    public void setUp() throws Exception {
        TestHost.storeCatalog();
    }

    @Test
    public void tappedRadioPlaysInTheBackgroundWithThePlayerBar() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        View screen = main.getWindow().getDecorView();
        // Switches Main to the Radio tab by tapping its label.
        TestHost.tap(screen, "Radio");
        // Retries with the clock moving until the radio list has a "Music FM" card to tap.
        TestHost.awaitMovingClock(() -> TestHost.tap(screen, "Music FM"));
        // The tap only recorded a service start, and start builds the service from that intent.
        ServiceController<AudioService> service = start(shadowOf(main).getNextStartedService());
        assertEquals(200, AudioService.currentChannel.getId());
        // The service has gone foreground under notification id 1, the id awaitPlaying reads.
        assertEquals(1, shadowOf(service.get()).getLastForegroundNotificationId());
        Notification shown = awaitPlaying();
        assertEquals("You're listening to \"Music FM\"", shown.extras.getString(Notification.EXTRA_TEXT));
        // The notification's first action is the one that stops playback.
        assertEquals("STOP", shown.actions[0].title);

        // the "radio" broadcast slid the bar in
        View bar = main.findViewById(R.id.radio_player2);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("Music FM", ((TextView) main.findViewById(R.id.rp_title)).getText().toString());
        main.findViewById(R.id.btn_rp_stop).performClick();
        // The bar's stop button asks the system to stop the service. Robolectric records the stop
        // and does not run it, hence the explicit destroy.
        assertEquals(AudioService.class.getName(), shadowOf(main).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        // Destroying the service clears the static current channel.
        assertNull(AudioService.currentChannel);
        // The bar's hiding is timed, so the clock has to move before it turns GONE.
        TestHost.awaitMovingClock(() -> bar.getVisibility() == View.GONE);
    }

    @Test
    public void notificationStopEndsTheService() {
        ServiceController<AudioService> service = start(launch(radio(201), 1));
        Notification shown = awaitPlaying();
        // Replays the stop action's own pending intent on the same service, as the second start
        // with startId 2.
        service.withIntent(shadowOf(shown.actions[0].actionIntent).getSavedIntent()).startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        assertNull(AudioService.currentChannel);
        // Destroy also ends the foreground state.
        assertTrue(shadowOf(service.get()).isForegroundStopped());
    }

    @Test
    public void stopBeforeTheAnswerArrivesPlaysNothing() throws Exception {
        ServiceController<AudioService> service = start(launch(radio(201), 1));
        // Sends the stop action right after the start, before the stream details have come back.
        service.withIntent(new Intent(app, AudioService.class).setAction("stop")).startCommand(0, 2);
        service.destroy();
        // the stream details answer comes in after the service has gone
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls for three seconds, moving the clock 20 ms per round. On every pass notification 1
        // is absent or still indeterminate, so the player never reaches the playing state.
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Notification shown = shadowOf(notifications).getNotification(1);
            assertTrue(shown == null || shown.extras.getBoolean(Notification.EXTRA_PROGRESS_INDETERMINATE));
        }
    }

    @Test
    public void failedDetailsStopTheServiceWithAMessage() {
        // Radio id 999 is not in the served catalog, so the details request fails.
        Channel unknown = new Channel(999, "Gone FM", "", "[\"64k\"]", "", 3, "", 10, "", "r", "yes", "", List.of(0));
        ServiceController<AudioService> service = start(launch(unknown, 0));
        // The service stops itself, and the toast then names the general error.
        TestHost.await(() -> shadowOf(service.get()).isStoppedBySelf());
        assertEquals(app.getString(R.string.errors_occurred), ShadowToast.getTextOfLatestToast());

        // a link that the server does not have: status "error"
        ServiceController<AudioService> noLink = start(launch(radio(200), 3));
        TestHost.await(() -> shadowOf(noLink.get()).isStoppedBySelf());
        // A server answer of "error" gets the no-data toast, unlike the failed request above.
        assertEquals(app.getString(R.string.no_data_found), ShadowToast.getTextOfLatestToast());
        service.destroy();
        noLink.destroy();
    }

    /** Starts the service as the system does for the intent that the app sent. */
    private static ServiceController<AudioService> start(Intent intent) {
        assertEquals(AudioService.class.getName(), intent.getComponent().getClassName());
        // Runs onCreate, then the first onStartCommand with flags 0 and startId 1, as the system
        // does for a first start.
        return Robolectric.buildService(AudioService.class, intent).create().startCommand(0, 1);
    }

    /** The intent with which the app's StreamLauncher starts the service. */
    private Intent launch(Channel channel, int link) {
        Gson gson = new Gson();
        new StreamLauncher(app, new UrlUtil(app, gson), new PrefsUtil(app, gson), new VolleyRequester(app, gson))
                .startAudioService(channel, link, 0);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    private Channel radio(long id) {
        // get throws if the stored catalog has no channel with this id.
        return new PrefsUtil(app, new Gson()).getConfig().getChannels().stream().filter(c -> c.getId() == id).findFirst().get();
    }

    /** The foreground notification once its progress bar has gone: the player has started. */
    private Notification awaitPlaying() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification starts out indeterminate while details load. Once the flag is off,
        // playback has begun.
        TestHost.awaitMovingClock(() -> !shadowOf(notifications).getNotification(1).extras.getBoolean(Notification.EXTRA_PROGRESS_INDETERMINATE));
        return shadowOf(notifications).getNotification(1);
    }
}
