package dev.stm.tech.core;

import dev.stm.tech.utils.PrefsUtil;
import dev.stm.tech.utils.UrlUtil;

/**
 * The setters assign fields directly. A setter's name need not match its field, so
 * injectNetworkHelper fills settings.
 */
public final class HDPlayerServiceInjections {
  public static void injectAnalyticsTracker(HDPlayerService instance,
      com.google.android.gms.analytics.Tracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }

  public static void injectNetworkHelper(HDPlayerService instance, PrefsUtil settings) {
    instance.settings = settings;
  }

  public static void injectPlayerHelper(HDPlayerService instance, UrlUtil urlBuilder) {
    instance.urlBuilder = urlBuilder;
  }
}
