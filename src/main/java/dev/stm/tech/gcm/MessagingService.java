/*
 * Turns each incoming push message into a notification that opens Main when tapped. Its text comes
 * from the notification payload if there is one, and otherwise from the data map. Before that,
 * onCreate builds the generated component lazily and has it inject urlUtil and prefsUtil, once per
 * instance.
 */
package dev.stm.tech.gcm;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import dev.stm.tech.Main;
import dev.stm.tech.R;
import dev.stm.tech.utils.PrefsUtil;
import dev.stm.tech.utils.UrlUtil;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Receives the app's push messages and shows each as a notification that opens Main. It injects
 * itself from the service component in onCreate, as InjectableService does.
 */
public class MessagingService extends FirebaseMessagingService implements GeneratedComponentManager<Object> {
    /**
     * Shared by every instance. incrementAndGet gives 101 to the first message and 102 to the
     * next, so notifications stack instead of replacing one another.
     */
    private static final AtomicInteger NOTIFICATION_IDS = new AtomicInteger(100);

    UrlUtil urlUtil;
    PrefsUtil prefsUtil;

    private final Object componentLock = new Object();
    private volatile ServiceComponentManager componentManager;
    private boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // Double-checked creation: the volatile field lets later calls skip the lock, and at most
        // one manager is built.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ServiceComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public void onCreate() {
        // The flag keeps a repeated onCreate from injecting twice. Injection comes before
        // super.onCreate, so the fields are set before the base class starts.
        if (!injected) {
            injected = true;
            ((ServiceInjector) generatedComponent()).inject(UnsafeCasts.<MessagingService>unsafeCast(this));
        }
        super.onCreate();
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        RemoteMessage.Notification notification = message.getNotification();
        // When a notification payload exists, its title and body are used even if null, and the
        // data map is not read. For example, a data-only message with title "A" and no body shows
        // "A" with empty text.
        String title = notification != null ? notification.getTitle() : message.getData().get("title");
        String body = notification != null ? notification.getBody() : message.getData().get("body");
        if (title == null && body == null) {
            return;
        }
        Intent open = new Intent(this, Main.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent. FLAG_IMMUTABLE exists only from API 23 and is required on newer releases.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        PendingIntent tap = PendingIntent.getActivity(this, 0, open, flags);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getString(R.string.notification_channel_id_r))
                .setSmallIcon(R.drawable.ic_noti_hd)
                .setColor(ContextCompat.getColor(this, R.color.primaryColor))
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setContentIntent(tap)
                .setAutoCancel(true);
        NotificationManagerCompat.from(this).notify(NOTIFICATION_IDS.incrementAndGet(), builder.build());
    }
}
