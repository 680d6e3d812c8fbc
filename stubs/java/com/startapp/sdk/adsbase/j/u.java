/*
 * Stand-in for an internal part of the StartApp SDK (com.startapp), which no Maven registry serves:
 * what the SDK pieces copied under src/main/java/com/startapp/sdk/g call.
 */
package com.startapp.sdk.adsbase.j;

/** The SDK's hidden strings: the stand-in decodes none. */
public final class u {
  private u() {
  }

  /** Gives an empty string in place of the hidden text. */
  public static String a(int[] codes) {
    return "";
  }
}
