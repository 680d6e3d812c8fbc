/*
 * Stand-in for Google Analytics (com.google.android.gms:play-services-analytics), which no Maven
 * registry serves. It sends nothing anywhere: each tracker logs the hits it is given.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/** Logs each hit, with the screen name set last, under the tag "Analytics". */
public class Tracker {
  private final String trackingId;
  private String screenName;

  Tracker(String trackingId) {
    this.trackingId = trackingId;
  }

  public void setScreenName(String screenName) {
    this.screenName = screenName;
  }

  public void send(Map<String, String> hit) {
    Map<String, String> logged = new TreeMap<>(hit);
    if (screenName != null) {
      logged.put("screen", screenName);
    }
    Log.i("Analytics", trackingId + " " + logged);
  }
}
