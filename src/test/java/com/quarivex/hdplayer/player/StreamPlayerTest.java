package com.quarivex.hdplayer.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.net.Uri;

import dev.stm.tech.TestHost;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class StreamPlayerTest {
    @Rule
    public final TestHost.Server server = new TestHost.Server();
    private final StreamPlayer player = new StreamPlayer(RuntimeEnvironment.getApplication());
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        player.setListener(new PlayerListener() {
            @Override public void onError(StreamPlayer p, Exception error) { events.add("error"); }
            @Override public void onPlaybackStarted(StreamPlayer p) { events.add("started"); }
            @Override public void onPlaybackEnded(StreamPlayer p) { events.add("ended"); }
        });
    }

    @After
    public void tearDown() {
        player.stop();
    }

    @Test
    public void unplayableStreamReportsAnError() {
        player.play(Uri.parse(TestHost.served("api/catalog")), "", Map.of());
        TestHost.awaitMovingClock(() -> !events.isEmpty());
        assertEquals(List.of("error"), events);
        assertFalse(player.isPlaying());
    }
}
