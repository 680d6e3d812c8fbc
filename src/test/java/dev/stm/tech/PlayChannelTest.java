/*
 * Follows channels from Main's list into HDPlayer and checks the stream URL the player hands its
 * HDPlayerView for each link method the catalog serves. It also covers the error text shown on
 * failed answers and the typed-URL dialog. setUp stores the catalog, and channel reads channels
 * back from the same stored config. open builds HDPlayer straight from an "stm" intent, and
 * handedUrl waits for the view's private uri field. status makes a real HTTP request, so a signed
 * link is checked against the server rather than only by its form.
 */
package dev.stm.tech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.quarivex.hdplayer.HDPlayerView;

import dev.stm.tech.model.Channel;
import dev.stm.tech.utils.PrefsUtil;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


/** TV and VOD channels and typed URLs in HDPlayer, from Main behind the licence check. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlayChannelTest {
    @Rule
    public final TestHost.Server server = new TestHost.Server();

    @Before
    public void setUp() throws Exception {
        // Both Main and the channel helper read this stored config.
        TestHost.storeCatalog();
    }

    @Test
    public void tappingAChannelOpensThePlayerOnItsLink() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // tap returns false until the row exists, so await keeps running the looper until the list
        // has loaded.
        TestHost.await(() -> TestHost.tap(main.getWindow().getDecorView(), "News Two"));
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(HDPlayer.class.getName(), player.getComponent().getClassName());
        assertEquals("stm", player.getAction());
        assertEquals(101, player.<Channel>getParcelableExtra("data").getId());
        // A channel with one link starts the player without a picker, on link 0.
        assertEquals(0, player.getIntExtra("quality", -1));
        // full screen, on the signed wms link that the stand-in accepts
        HDPlayer screen = Robolectric.buildActivity(HDPlayer.class, player).setup().get();
        // Full screen is read as the FLAG_FULLSCREEN bit of the window attributes.
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        String wms = handedUrl(screen);
        // The URL is passed as the message, so a failure shows the whole link.
        assertTrue(wms, wms.startsWith(TestHost.served("secure/101/clip.mp4?wmsAuthSign=")));
        assertEquals(200, status(wms));

        // two links: the user picks the second
        TestHost.tap(main.getWindow().getDecorView(), "News One");
        AlertDialog links = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picking row 1 of the link list gives quality 1: the extra carries the chosen row's
        // index.
        shadowOf(links.getListView()).performItemClick(1);
        player = shadowOf(main).getNextStartedActivity();
        assertEquals(100, player.<Channel>getParcelableExtra("data").getId());
        assertEquals(1, player.getIntExtra("quality", -1));
    }

    @Test
    public void playerBuildsTheUrlByTheServedMethod() throws Exception {
        // plain: the link as given
        assertEquals(TestHost.served("media/clip.mp4"), handedUrl(open(channel(100), 1)));
        // hd (wms: above): a signed link that the stand-in accepts
        String hd = handedUrl(open(channel(103), 0));
        // Channel 103's signed link carries stmAuthSign, while channel 101's carries wmsAuthSign.
        assertTrue(hd, hd.startsWith(TestHost.served("secure/103/clip.mp4?stmAuthSign=")));
        // A 200 from a real request shows the server accepts this signature too.
        assertEquals(200, status(hd));
        // self: the link at the end of the key chain
        assertEquals(TestHost.served("media/clip.mp4"), handedUrl(open(channel(102), 0)));
    }

    @Test
    public void failedAnswersShowTapToRetry() {
        // Link index 5 of channel 100 ends in the no-data message.
        HDPlayerView view = open(channel(100), 5).findViewById(R.id.player);
        TestHost.await(view::isErrorShown);
        TextView error = view.findViewById(R.id.hdp_error_text);
        assertEquals(string(R.string.no_data_found_tap), error.getText().toString());
        // Tapping the error text starts a retry, which announces itself with a toast.
        error.performClick();
        assertEquals("Retrying", ShadowToast.getTextOfLatestToast());

        // Id 999 is not in the served catalog, and it gets the connection-error text rather than
        // the no-data one.
        Channel unknown = new Channel(999, "Gone", "", "[\"HD\"]", "", 1, "", 10, "", "t", "yes", "", List.of(0));
        view = open(unknown, 0).findViewById(R.id.player);
        TestHost.await(view::isErrorShown);
        assertEquals(string(R.string.conn_error_tap), ((TextView) view.findViewById(R.id.hdp_error_text)).getText().toString());
    }

    @Test
    public void streamDialogPlaysTheTypedUrl() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.stream);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String url = TestHost.served("media/clip.mp4");
        ((EditText) dialog.findViewById(R.id.stream_url)).setText(url);
        ((EditText) dialog.findViewById(R.id.user_agent)).setText("StandIn/2.0");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent local = shadowOf(main).getNextStartedActivity();
        // Typed URLs use the "local" action, with the URL as the data and the user agent in "ua".
        assertEquals("local", local.getAction());
        assertEquals(Uri.parse(url), local.getData());
        assertEquals("StandIn/2.0", local.getStringExtra("ua"));

        HDPlayer player = Robolectric.buildActivity(HDPlayer.class, local).setup().get();
        HDPlayerView view = player.findViewById(R.id.player);
        assertEquals(url, handedUrl(player));
        // Gives the view a 320 by 240 surface directly, so the player has something to render to.
        view.onSurfaceTextureAvailable(new SurfaceTexture(false), 320, 240);
        // Reads the view's private ExoPlayer so its state can be polled.
        SimpleExoPlayer exo = TestHost.field(view, "player");
        // The clock moves 20 ms per round, because the player's work runs on the looper's clock.
        // STATE_READY means it can start playing.
        TestHost.awaitMovingClock(() -> exo.getPlaybackState() == Player.STATE_READY);
    }

    private static HDPlayer open(Channel channel, int link) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HDPlayer.class).setAction("stm")
                .putExtra("data", channel).putExtra("quality", link).putExtra("type", 0);
        return Robolectric.buildActivity(HDPlayer.class, intent).setup().get();
    }

    /** The URL that the player screen handed its view, once it has one. */
    private static String handedUrl(HDPlayer player) throws Exception {
        HDPlayerView view = player.findViewById(R.id.player);
        // Stops waiting once either a URL is set or the view shows an error.
        TestHost.await(() -> TestHost.field(view, "uri") != null || view.isErrorShown());
        // The cast selects String.valueOf(Object), so a null field yields "null" instead of
        // throwing.
        return String.valueOf((Object) TestHost.field(view, "uri"));
    }

    private static Channel channel(long id) {
        // get throws if the stored catalog has no channel with this id.
        return new PrefsUtil(RuntimeEnvironment.getApplication(), new com.google.gson.Gson()).getConfig().getChannels()
                .stream().filter(c -> c.getId() == id).findFirst().get();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static int status(String link) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(link).openConnection();
        try {
            // getResponseCode sends the request and blocks until the status arrives. The finally
            // block closes the connection either way.
            return c.getResponseCode();
        } finally {
            c.disconnect();
        }
    }
}
