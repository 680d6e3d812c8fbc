/*
 * Stand-in for the StartApp SDK (com.startapp), which no Maven registry serves. It fetches no ads:
 * an interstitial loads at once and showing it reports displayed and hidden, and a banner shows a
 * placeholder labelled "Ad".
 */
package com.startapp.sdk.adsbase;

import android.content.Context;

/** The SDK's set-up; the stand-in has nothing to set up. */
public final class StartAppSDK {
  private StartAppSDK() {
  }

  public static void init(Context context, String appId, boolean returnAdsEnabled) {
  }
}
