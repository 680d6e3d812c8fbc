/*
 * Stand-in for the StartApp SDK (com.startapp), which no Maven registry serves. It fetches no ads:
 * an interstitial loads at once and showing it reports displayed and hidden, and a banner shows a
 * placeholder labelled "Ad".
 */
package com.startapp.sdk.ads.banner;

import android.app.Activity;

/** A standard banner. */
public class Banner extends BannerBase {
  public Banner(Activity activity, BannerListener listener) {
    super(activity, listener);
  }
}
