package dev.stm.tech.core;

/**
 * The application: InjectableApplication builds its root component; the notification channel
 * exists before the first notification.
 */
public class HDApp extends InjectableApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        NotificationChannels.create(this);
    }
}
