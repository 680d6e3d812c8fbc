/*
 * Stand-in for the StartApp SDK (com.startapp), which no Maven registry serves. It fetches no ads:
 * an interstitial loads at once and showing it reports displayed and hidden, and a banner shows a
 * placeholder labelled "Ad".
 */
package com.startapp.sdk.adsbase.adlisteners;

import com.startapp.sdk.adsbase.Ad;

/** Events of StartAppAd.showAd. */
public interface AdDisplayListener {
  void adHidden(Ad ad);

  void adDisplayed(Ad ad);

  void adClicked(Ad ad);

  void adNotDisplayed(Ad ad);
}
