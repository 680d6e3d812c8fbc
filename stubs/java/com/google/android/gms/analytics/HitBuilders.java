/*
 * Stand-in for Google Analytics (com.google.android.gms:play-services-analytics), which no Maven
 * registry serves. It sends nothing anywhere: each tracker logs the hits it is given.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/** Builds the parameter maps of hits. */
public class HitBuilders {
  public static class EventBuilder {
    private final Map<String, String> hit = new HashMap<>();

    public EventBuilder() {
      hit.put("type", "event");
    }

    public EventBuilder setCategory(String category) {
      hit.put("category", category);
      return this;
    }

    public EventBuilder setAction(String action) {
      hit.put("action", action);
      return this;
    }

    public EventBuilder setLabel(String label) {
      hit.put("label", label);
      return this;
    }

    public Map<String, String> build() {
      return new HashMap<>(hit);
    }
  }

  public static class ScreenViewBuilder {
    public Map<String, String> build() {
      Map<String, String> hit = new HashMap<>();
      hit.put("type", "screenview");
      return hit;
    }
  }
}
