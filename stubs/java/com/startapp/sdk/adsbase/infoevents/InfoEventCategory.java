/*
 * Stand-in for an internal part of the StartApp SDK (com.startapp), which no Maven registry serves:
 * what the SDK pieces copied under src/main/java/com/startapp/sdk/g call.
 */
package com.startapp.sdk.adsbase.infoevents;

/** The SDK's info-event categories; they are its own and unknown here, so none is listed. */
public enum InfoEventCategory {
  ;

  /** The category of that name, or null. */
  public static InfoEventCategory a(String name) {
    for (InfoEventCategory category : values()) {
      if (category.name().equals(name)) {
        return category;
      }
    }
    return null;
  }
}
