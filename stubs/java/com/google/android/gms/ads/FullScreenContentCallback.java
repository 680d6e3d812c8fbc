/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which no Maven
 * registry serves. It fetches no ads: banners show a placeholder labelled "Ad", interstitials load
 * at once and report shown and dismissed when shown.
 */
package com.google.android.gms.ads;

/** Events of a full-screen ad. */
public abstract class FullScreenContentCallback {
  public void onAdShowedFullScreenContent() {
  }

  public void onAdDismissedFullScreenContent() {
  }

  public void onAdFailedToShowFullScreenContent(AdError adError) {
  }
}
