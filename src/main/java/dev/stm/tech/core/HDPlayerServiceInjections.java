/*
 * Writes app-level objects straight into an HDPlayerService's fields. AppComponent's service
 * component calls all three setters for each HDPlayerService it injects. Nothing is checked, so a
 * null argument leaves the field null.
 */
package dev.stm.tech.core;

import dev.stm.tech.utils.PrefsUtil;
import dev.stm.tech.utils.UrlUtil;

/**
 * Static setters for the HDPlayerService fields. Each assigns its field directly.
 */
public final class HDPlayerServiceInjections {
  public static void injectAnalyticsTracker(HDPlayerService instance,
      com.google.android.gms.analytics.Tracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }

  public static void injectSettings(HDPlayerService instance, PrefsUtil settings) {
    instance.settings = settings;
  }

  public static void injectUrlBuilder(HDPlayerService instance, UrlUtil urlBuilder) {
    instance.urlBuilder = urlBuilder;
  }
}
