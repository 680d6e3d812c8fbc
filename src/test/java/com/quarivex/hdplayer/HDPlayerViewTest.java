package com.quarivex.hdplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import dev.stm.tech.R;
import dev.stm.tech.TestHost;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** The player view as the player screens inflate it (layout vp), with a recording host. */
@RunWith(RobolectricTestRunner.class)
public class HDPlayerViewTest {
    @Rule
    public final TestHost.Server server = new TestHost.Server();
    private HDPlayerView view;
    private SurfaceTexture texture;
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setContentView(R.layout.vp);
        view = activity.findViewById(R.id.player);
        view.setCallback(new PlayerCallback() {
            @Override public void onPrepared(HDPlayerView v) { events.add("prepared"); }
            @Override public void onError(HDPlayerView v, Exception e) { events.add("error"); }
            @Override public void onBrightnessChange(float offset) { events.add("brightness " + (offset > 0)); }
            @Override public void onFullscreenChanged(boolean fullscreen) { events.add("fullscreen " + fullscreen); }
            @Override public void onCloseRequested() { events.add("close"); }
            @Override public void onRetry(HDPlayerView v) { events.add("retry"); }
            @Override public void onDoubleTap() { }
            @Override public void onPlaybackStarted(HDPlayerView v) { }
            @Override public void onPlaybackPaused(HDPlayerView v) { }
        });
        texture = new SurfaceTexture(false);
        view.onSurfaceTextureAvailable(texture, 320, 240);
    }

    @Test
    public void unplayableStreamShowsTapToRetry() {
        // the catalog is no media
        view.prepare(Uri.parse(TestHost.served("api/catalog")), "", "", new HashMap<>(), false, "");
        TestHost.awaitMovingClock(() -> !events.isEmpty());
        assertEquals(List.of("error"), events);
        TextView errorText = view.findViewById(R.id.hdp_error_text);
        assertTrue(view.isErrorShown());
        assertTrue(errorText.getText().toString().endsWith("Tap to Retry."));
        errorText.performClick();
        assertEquals(List.of("error", "retry"), events);
    }

    @Test
    public void retryAfterAnErrorGoesOnFromWhereItStopped() {
        Uri tone = Uri.parse(TestHost.served("media/tone.wav"));
        view.prepare(tone, "", "", new HashMap<>(), false, "");
        SimpleExoPlayer player = TestHost.field(view, "player");
        TestHost.awaitMovingClock(() -> player.getPlaybackState() == Player.STATE_READY);
        player.seekTo(1500);
        view.onPlayerError(ExoPlaybackException.createForSource(new IOException("connection lost")));
        assertTrue(view.isErrorShown());
        // as the host's onRetry prepares the same stream again
        view.prepare(tone, "", "", new HashMap<>(), false, "");
        assertEquals(1500, player.getCurrentPosition());
    }

    @Test
    public void aDestroyedSurfaceIsReleasedAndLeftToTheView() {
        view.prepare(Uri.parse(TestHost.served("media/tone.wav")), "", "", new HashMap<>(), false, "");
        Surface surface = TestHost.field(view, "surface");
        // true: the TextureView frees its SurfaceTexture
        assertTrue(view.onSurfaceTextureDestroyed(texture));
        assertFalse(surface.isValid());
    }

    @Test
    public void controlsAndSwipesReachTheHost() {
        view.setIsFloating(false);
        view.findViewById(R.id.hdp_fullscreen).performClick();
        view.findViewById(R.id.hdp_close).performClick();
        // an upward swipe on the left half: brightness up
        swipe(10, 200, 10, 100);
        assertEquals(List.of("fullscreen true", "close", "brightness true"), events);
    }

    private void swipe(float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x1, y1, 0));
    }
}
