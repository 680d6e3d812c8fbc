/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which no Maven
 * registry serves. It fetches no ads: banners show a placeholder labelled "Ad", interstitials load
 * at once and report shown and dismissed when shown, or failed to show over a finishing screen.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * An interstitial: it loads at once, and showing it reports shown and then dismissed, or, over a
 * screen that is finishing, that it failed to show.
 */
public final class InterstitialAd {
  private FullScreenContentCallback callback;

  private InterstitialAd() {
  }

  public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
    loadCallback.onAdLoaded(new InterstitialAd());
  }

  public void setFullScreenContentCallback(FullScreenContentCallback callback) {
    this.callback = callback;
  }

  public void show(Activity activity) {
    if (callback != null && activity.isFinishing()) {
      callback.onAdFailedToShowFullScreenContent(new AdError());
    } else if (callback != null) {
      callback.onAdShowedFullScreenContent();
      callback.onAdDismissedFullScreenContent();
    }
  }
}
