/*
 * Checks, under Robolectric, that SupportGate hands a stored outcome to a waiting listener, and
 * that the two BroadcastActions channels register unexported receivers and send only
 * package-addressed intents. Each test runs after api.init.
 */
package landara.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;


/** The SDK's support gate and its broadcast channels, with the SDK set up as api.init sets it up. */
@RunWith(RobolectricTestRunner.class)
public class SupportGateTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void initSdk() {
        // The activity goes through its full start-up sequence before api.init receives it.
        api.init(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @Test
    public void aFreshStartWaitsForTheOutcomeAndReportsHowLongItTook() {
        List<String> answers = new ArrayList<>();
        SupportGate.whenReady(new api.on_ready_listener() {
            @Override
            public void on_supported() {
                answers.add("supported");
            }

            @Override
            public void on_unsupported(String reason) {
                answers.add(reason);
            }
        });
        // nothing stored yet: the listener waits
        assertEquals(List.of(), answers);

        // No looper is idled before the next assertion, so the outcome must reach the listener on
        // this thread.
        SupportGate.notifyUnsupported("restricted");
        assertEquals(List.of("restricted"), answers);
        // the start was timed, so the wait went out as an error report
        String logs = util.m_zerr.get_recent_logs();
        // Only the last log line is checked; with no newline, lastIndexOf gives -1 and
        // substring(0) checks the whole log.
        assertTrue(logs, logs.substring(logs.lastIndexOf('\n') + 1).contains(" perr "));
    }

    @Test
    public void theChannelsListenAndSendOnlyWithinThisApp() {
        // The handler bodies are not exercised; constructing the channel is what registers and
        // sends.
        new BroadcastActions.RequestChannel(app, null) {
            @Override
            Bundle process(Bundle bundle) {
                return bundle;
            }

            @Override
            boolean accept(Bundle bundle) {
                return true;
            }
        };
        new BroadcastActions.SessionClient(app);

        int receivers = 0;
        for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
            // Prefix matching also catches nested and anonymous classes, named
            // BroadcastActions$..., while other code's receivers are skipped.
            if (receiver.broadcastReceiver.getClass().getName().startsWith(BroadcastActions.class.getName())) {
                receivers++;
                assertTrue((receiver.flags & Context.RECEIVER_NOT_EXPORTED) != 0);
            }
        }
        assertEquals(2, receivers);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // A lower bound, not an exact count: every sent intent, however many, must name this
        // package.
        assertTrue(sent.size() >= 2);
        for (Intent intent : sent) {
            assertEquals(app.getPackageName(), intent.getPackage());
        }
    }
}
