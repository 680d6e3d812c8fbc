/*
 * Feeds MessagingService a hand-built push payload and inspects what Robolectric's
 * NotificationManager shadow recorded. The posted notification must carry the payload's title and
 * body. Its tap intent must open Main.
 */
package dev.stm.tech.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import dev.stm.tech.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessagingServiceTest {
    @Test
    public void pushMessageBecomesANotificationThatOpensMain() {
        // setupService creates the service and runs its onCreate, so prefsUtil must already be set
        // when the assertion below runs.
        MessagingService service = Robolectric.setupService(MessagingService.class);
        assertNotNull("injected through the service component", service.prefsUtil);
        Bundle data = new Bundle();
        // The keys carry the gcm.n. prefix that RemoteMessage reads as notification fields, which
        // is how the title and body reach the posted notification.
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.title", "New channel");
        data.putString("gcm.n.body", "Sports Three is on air");
        service.onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Taking item 0 relies on this being the only notification posted during the test.
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New channel", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Sports Three is on air", posted.extras.getString(Notification.EXTRA_TEXT));
        // The content PendingIntent's shadow returns the Intent it was built from, and that
        // Intent's component names the screen a tap opens.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(Main.class.getName(), tap.getComponent().getClassName());
    }
}
