/*
 * Stand-in for Google Analytics (com.google.android.gms:play-services-analytics), which no Maven
 * registry serves. It sends nothing anywhere: each tracker logs the hits it is given.
 */
package com.google.android.gms.analytics;

import android.content.Context;

/** Makes trackers, one for a tracking id or for an XML configuration resource. */
public final class GoogleAnalytics {
  private static GoogleAnalytics instance;

  private GoogleAnalytics() {
  }

  public static synchronized GoogleAnalytics getInstance(Context context) {
    if (instance == null) {
      instance = new GoogleAnalytics();
    }
    return instance;
  }

  public Tracker newTracker(String trackingId) {
    return new Tracker(trackingId);
  }

  public Tracker newTracker(int configResId) {
    return new Tracker("xml:" + configResId);
  }
}
