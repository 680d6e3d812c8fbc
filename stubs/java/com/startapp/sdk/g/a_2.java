/*
 * Stand-in for an internal part of the StartApp SDK (com.startapp), which no Maven registry serves:
 * what the SDK pieces copied under src/main/java/com/startapp/sdk/g call.
 */
package com.startapp.sdk.g;

/** Receives the events that the triggers emit. */
public interface a_2 {
  void a(Object event);
}
