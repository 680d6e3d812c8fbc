/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which no Maven
 * registry serves. It fetches no ads: banners show a placeholder labelled "Ad", interstitials load
 * at once and report shown and dismissed when shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** The SDK's set-up; the stand-in has nothing to set up or configure. */
public final class MobileAds {
  private MobileAds() {
  }

  public static void initialize(Context context) {
  }

  public static void setRequestConfiguration(RequestConfiguration configuration) {
  }
}
