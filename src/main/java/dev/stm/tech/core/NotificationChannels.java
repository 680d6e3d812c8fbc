package dev.stm.tech.core;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import dev.stm.tech.R;

/**
 * The notification channel that AudioService posts its foreground notification to
 * (R.string.notification_channel_id_r). The app creates it when it starts (HDApp.onCreate), before
 * any notification; creating it again changes nothing.
 */
public final class NotificationChannels {
  private NotificationChannels() {
  }

  public static void create(Context context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationChannel radio = new NotificationChannel(context.getString(R.string.notification_channel_id_r),
          context.getString(R.string.notification_channel_name_r), NotificationManager.IMPORTANCE_LOW);
      context.getSystemService(NotificationManager.class).createNotificationChannel(radio);
    }
  }
}
