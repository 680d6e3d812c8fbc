package dev.stm.tech.utils;

import static org.junit.Assert.assertEquals;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.CatalogServer;

/** Links signed by C against the stream server of the stand-in, which checks the signature. */
@RunWith(RobolectricTestRunner.class)
public class SignedLinkTest {
    private static final String BASE = "http://127.0.0.1:8089/secure/";
    private CatalogServer server;

    @Before
    public void startServer() throws Exception {
        server = CatalogServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void signedLinksAreServedOnlyWithTheRightKey() throws Exception {
        assertEquals(200, status(C.instance.getWithWmsAuth(BASE + "101/clip.mp4", "wms-key-101", "127.0.0.1", "20", "client-1")));
        assertEquals(200, status(C.instance.getStmAuth(BASE + "103/clip.mp4", "hd-key-103", "127.0.0.1", "30", "client-1")));
        assertEquals(403, status(C.instance.getWithWmsAuth(BASE + "101/clip.mp4", "other-key", "127.0.0.1", "20", "client-1")));
        assertEquals(403, status(C.instance.getStmAuth(BASE + "103/clip.mp4", "hd-key-103", "10.0.0.9", "30", "client-1")));
    }

    private static int status(String link) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(link).openConnection();
        try {
            return c.getResponseCode();
        } finally {
            c.disconnect();
        }
    }
}
