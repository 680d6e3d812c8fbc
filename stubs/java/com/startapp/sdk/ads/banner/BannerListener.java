/*
 * Stand-in for the StartApp SDK (com.startapp), which no Maven registry serves. It fetches no ads:
 * an interstitial loads at once and showing it reports displayed and hidden, and a banner shows a
 * placeholder labelled "Ad".
 */
package com.startapp.sdk.ads.banner;

import android.view.View;

/** Banner events. */
public interface BannerListener {
  void onReceiveAd(View banner);

  void onFailedToReceiveAd(View banner);

  void onImpression(View banner);

  void onClick(View banner);
}
