package com.quarivex.hdplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import dev.stm.tech.R;
import dev.stm.tech.TestHost;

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
        view.onSurfaceTextureAvailable(new SurfaceTexture(false), 320, 240);
    }

    @Test
    public void unplayableStreamShowsTapToRetry() {
        // the catalog is no media
        view.prepare2(Uri.parse(TestHost.served("api/catalog")), "", "", new HashMap<>(), false, "");
        TestHost.awaitMovingClock(() -> !events.isEmpty());
        assertEquals(List.of("error"), events);
        TextView errorText = view.findViewById(R.id.hdp_error_text);
        assertTrue(view.isErrorShown());
        assertTrue(errorText.getText().toString().endsWith("Tap to Retry."));
        errorText.performClick();
        assertEquals(List.of("error", "retry"), events);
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
